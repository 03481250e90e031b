/*
 * Builds a two-column picker dialog. The Builder collects a context, a title, a list of ColumnBean
 * and a click callback; create() then inflates the layout and binds the left column to that list
 * and the right column to a separate list of FidBean that the dialog keeps changing. Tapping a
 * left row marks it selected and refills the right list from that row's fid entries. Tapping a
 * right row hands the dialog and the chosen FidBean to the callback. The first entry's fid entries
 * are shown before any tap.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.MyColumnRecyAdapter;
import com.calnedex.guannan.fragment.adapter.MyColumnRecyLowAdapter;
import com.calnedex.guannan.fragment.bean.ColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择社区：左列是镇（街道），右列是所选镇下的社区，点一个社区交给监听
 */
public class SelectCommunityDialog extends Dialog {

  public SelectCommunityDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private ClickListenerInterface click;
    private String title;
    private List<ColumnBean> list;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setList(List<ColumnBean> list) {
      this.list = list;
      return this;
    }

    public Builder setOnClick(ClickListenerInterface infterface) {
      click = infterface;
      return this;
    }

    /**
     * Call the setters before create(): the left adapter is built from the list held at this
     * moment.
     */
    public SelectCommunityDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final SelectCommunityDialog dialog = new SelectCommunityDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_select_community, null);
      ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
      RecyclerView rvColumn = (RecyclerView) layout.findViewById(R.id.rv_column);
      RecyclerView rvCommunity = (RecyclerView) layout.findViewById(R.id.rv_community);
      rvColumn.setLayoutManager(new LinearLayoutManager(context));
      rvCommunity.setLayoutManager(new LinearLayoutManager(context));
      final MyColumnRecyAdapter columnAdapter = new MyColumnRecyAdapter(context, list);
      // 右列的数据在原处替换，适配器一直持有同一个列表
      final List<ColumnBean.FidBean> fids = new ArrayList<>();
      final MyColumnRecyLowAdapter communityAdapter = new MyColumnRecyLowAdapter(context, fids);
      rvColumn.setAdapter(columnAdapter);
      rvCommunity.setAdapter(communityAdapter);
      // A null or empty list, or a first entry with no fid entries, leaves the right column empty
      // at first.
      if (list != null && list.size() > 0 && list.get(0).getFid() != null) {
        fids.addAll(list.get(0).getFid());
      }
      columnAdapter.setOnItemClickListener(new MyColumnRecyAdapter.OnItemClickListener() {
        @Override
        public void onClickListener(int position) {
          columnAdapter.setSelectPosition(position);
          // Clearing before the null check means that a town with no fid entries shows an empty
          // right column instead of the previous town's communities.
          fids.clear();
          if (list.get(position).getFid() != null) {
            fids.addAll(list.get(position).getFid());
          }
          communityAdapter.notifyDataSetChanged();
        }
      });
      communityAdapter.setOnItemClickListener(new MyColumnRecyLowAdapter.OnItemClickListener() {
        @Override
        public void onClickListener(int position) {
          if (click != null) {
            // The position indexes fids as it is currently shown, so it matches the row tapped in
            // the right column.
            click.onClickListener(dialog, fids.get(position));
          }
        }
      });
      dialog.setContentView(layout);
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      // The dialog is 80% of the screen width; on a 1080px-wide screen that is 864px.
      params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
      dialog.getWindow().setAttributes(params);
      return dialog;
    }
  }

  /**
   * The callback receives the dialog, so the caller decides whether to dismiss it after a pick.
   */
  public interface ClickListenerInterface {
    void onClickListener(SelectCommunityDialog dialog, ColumnBean.FidBean bean);
  }
}
