/*
 * Builds a dialog that lists communities in a three-column grid and hands the tapped position to a
 * listener. The Builder stores the list and the listener, and create() wires them into a new
 * dialog sized to 80% of the screen width. A row tap does not close the dialog; only the cancel
 * view dismisses it directly.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityPublishRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommunityBean;

import java.util.List;

/**
 * 发布：列出用户在所选社区能发布的应用（通知公告、左邻右舍、以物换物），点一项交给监听
 */
public class PublishCommunityDialog extends Dialog {

  public PublishCommunityDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private ClickListenerInterface click;
    private List<CommunityBean> list;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * The list is read only when create() runs, so setting it afterwards does not change a dialog
     * that was already built.
     */
    public Builder setList(List<CommunityBean> list) {
      this.list = list;
      return this;
    }

    public Builder setOnClick(ClickListenerInterface infterface) {
      click = infterface;
      return this;
    }

    public PublishCommunityDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final PublishCommunityDialog dialog = new PublishCommunityDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_publish_community, null);
      RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
      // The grid has three columns, so positions 0 to 2 fill the first row.
      recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
      CommunityPublishRecyAdapter adapter = new CommunityPublishRecyAdapter(context, list);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener(new CommunityPublishRecyAdapter.OnItemClickListener() {
        @Override
        public void onClickListener(int position) {
          if (click != null) {
            // The dialog itself is passed along so the listener can decide whether to dismiss it,
            // since the tap leaves it open.
            click.onClickListener(dialog, position);
          }
        }
      });
      layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.setContentView(layout);
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      // For example, a 1080-pixel-wide screen gives a width of 864 pixels. The cast truncates any
      // fraction.
      params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
      dialog.getWindow().setAttributes(params);
      return dialog;
    }
  }

  public interface ClickListenerInterface {
    void onClickListener(PublishCommunityDialog dialog, int position);
  }
}
