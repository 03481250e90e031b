/*
 * Builds a confirm dialog in two shapes. With no user set, it asks for a free-text reason; with a
 * CommunityUserBean, it shows that user's name and avatar instead. The type "MyPolitics" also
 * shows a department field and routes confirm to onSure1 with both reason and department; any
 * other type routes it to onSure with the reason alone. The buttons only notify the listener,
 * which owns dismissing the dialog.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CommunityUserBean;
import com.calnedex.guannan.utils.SetThemecolor;

public class CommunityHelpDialog extends Dialog {

  public CommunityHelpDialog(Context context) {
    super(context);
  }

  public CommunityHelpDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private ClickListenerInterface click;
    private String title;
    private String sure;
    private String reason;
    private CommunityUserBean userBean;
    /**
     * Empty by default, so a dialog built with the one-argument constructor never takes the
     * "MyPolitics" branches.
     */
    private String type="";

    public Builder(Context context) {
      this.context = context;
    }

    public Builder(Context context,String type) {
      this.type=type;
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Setting a user switches the dialog from reason input to the user header.
     */
    public Builder setUserBean(CommunityUserBean userBean) {
      this.userBean = userBean;
      return this;
    }

    /**
     * Used as the hint of the reason field, not as its text, and only when no user is set.
     */
    public Builder setReason(String reason) {
      this.reason = reason;
      return this;
    }

    /**
     * Replaces the confirm button label only when non-empty; otherwise the layout's label stays.
     */
    public Builder setSure(String sure) {
      this.sure = sure;
      return this;
    }

    public Builder setOnClick(ClickListenerInterface infterface) {
      click = infterface;
      return this;
    }

    public CommunityHelpDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // instantiate the dialog with the custom Theme
      final CommunityHelpDialog dialog = new CommunityHelpDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_help_community, null);

      TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
      TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
      final EditText et_department = (EditText) layout.findViewById(R.id.et_department);
      TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
      final EditText et_reason = (EditText) layout.findViewById(R.id.et_reason);
      CircleImageView iv_head = (CircleImageView) layout.findViewById(R.id.iv_head);
      TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
      LinearLayout ll_head=(LinearLayout)layout.findViewById(R.id.ll_head);

      tv_title.setText(title);

      // The department field becomes visible only for this type; the same check further down picks
      // which confirm callback runs.
      if (type.equals("MyPolitics")){
        et_department.setVisibility(View.VISIBLE);
      }
      if (userBean==null){
        et_reason.setVisibility(View.VISIBLE);
        ll_head.setVisibility(View.GONE);
        et_reason.setHint(reason);
      }else {
        // In user mode the reason field is hidden, so confirm passes whatever text it holds, empty
        // unless something filled it.
        et_reason.setVisibility(View.GONE);
        ll_head.setVisibility(View.VISIBLE);
        tv_name.setText(userBean.getName());
        SetThemecolor.setPicThemcolor(iv_head);
        // The login icon shows while the picture loads and stays if the load fails.
        Glide.with(context).load(userBean.getFacepic()).placeholder(R.drawable.ic_login).error(R.drawable.ic_login).into(iv_head);
      }
      if (sure!=null&&!TextUtils.isEmpty(sure)){
        tv_sure.setText(sure);
      }

      tv_cancel.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (click!=null){
            click.onCancel(dialog);
          }

        }
      });

      // Exactly one confirm handler is attached, so only one of onSure and onSure1 can fire for a
      // given dialog.
      if (type.equals("MyPolitics")){
        tv_sure.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            if (click!=null){
              // The department text comes from the field that was made visible for this type.
              click.onSure1(dialog,et_reason.getText().toString(),et_department.getText().toString());
            }
          }
        });
      }else {
        tv_sure.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            if (click!=null){
              // Every type other than "MyPolitics" passes only the reason text.
              click.onSure(dialog,et_reason.getText().toString());
            }
          }
        });
      }

      dialog.setContentView(layout);
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
      dialog.getWindow().setAttributes(params);
      return dialog;

    }
  }

  /**
   * onSure1 is the "MyPolitics" confirm path; onSure serves every other type.
   */
  public interface ClickListenerInterface {
    void onCancel(CommunityHelpDialog dialog);
    void onSure(CommunityHelpDialog dialog, String reason);
    void onSure1(CommunityHelpDialog dialog, String reason,String department);
  }
}
