/*
 * Collects a community nickname, a description and an identity. The Builder can prefill the text
 * fields from a CommunityDetailBean and offers the identities in a spinner. On confirm, it
 * validates the input before passing it to the listener. The chosen identity is kept in the
 * Builder's identy field: the spinner's selection callback writes it and the confirm handler reads
 * it.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CommunityDetailBean;
import com.calnedex.guannan.utils.WarnUtils;

public class CommunityAddressDialog extends Dialog {

  public CommunityAddressDialog(Context context) {
    super(context);
  }

  public CommunityAddressDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private ClickListenerInterface click;
    private String title;
    /**
     * Holds the current spinner choice. It lives on the Builder, so every dialog created from one
     * Builder shares it.
     */
    private String identy;

    private CommunityDetailBean info;

    /**
     * Index 0 is a prompt, not an identity. The confirm handler rejects it by string comparison,
     * so the text must stay identical in both places.
     */
    final String[] arr={"请选择社区身份","业主","租户","商户","家乡人","职工"};

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setInfo(CommunityDetailBean info) {
      this.info = info;
      return this;
    }

    public Builder setOnClick(ClickListenerInterface infterface) {
      click = infterface;
      return this;
    }

    public CommunityAddressDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // instantiate the dialog with the custom Theme
      final CommunityAddressDialog dialog = new CommunityAddressDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_address_community, null);

      TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
      TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
      TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
      Spinner spinnerCommunity=(Spinner)layout.findViewById(R.id.spinner);
      final EditText et_desc=(EditText)layout.findViewById(R.id.et_desc);
      final EditText et_address=(EditText)layout.findViewById(R.id.et_address);
      if (title!=null){
        tv_title.setText(title);
      }
      if (info!=null){
        // The description field is prefilled from getMessage and the nickname field from getName.
        et_desc.setText(info.getMessage());
        et_address.setText(info.getName());
      }

      ArrayAdapter<String> adapter = new ArrayAdapter<String>(
              context,android.R.layout.simple_spinner_item, arr);
      spinnerCommunity.setAdapter(adapter);
      // Offsets the dropdown 80 px vertically from the spinner.
      spinnerCommunity.setDropDownVerticalOffset(80);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      spinnerCommunity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
          // arg2 is the selected position, which indexes arr directly because the adapter was
          // built from the same array.
          identy =arr[arg2];
        }

        public void onNothingSelected(AdapterView<?> arg0) {

        }
      });
      // 设置默认值
      spinnerCommunity.setSelection(0);


      tv_cancel.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (click!=null){
            click.onCancel(dialog);
          }

        }
      });

      tv_sure.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // The nickname is required, while the description may be left empty.
          if (TextUtils.isEmpty(et_address.getText().toString())){
            WarnUtils.toast(context,"输入的社区昵称为空!");
            return;
          }
          // The empty check covers the case where the selection callback has not run yet; the
          // string check covers the prompt at position 0.
          if (TextUtils.isEmpty(identy)||identy.equals("请选择社区身份")){
            WarnUtils.toast(context,"请选择你的身份!");
            return;
          }
          // The dialog stays open. The listener gets it together with the identity, nickname and
          // description, in that order.
          click.onSure(dialog,identy,et_address.getText().toString(),et_desc.getText().toString());

        }
      });
      dialog.setContentView(layout);
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      // Width is 80% of the screen width in pixels; for example, 1080 px gives 864.
      params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
      dialog.getWindow().setAttributes(params);
      return dialog;
    }
  }

  /**
   * onSure fires only after both checks in the confirm handler pass.
   */
  public interface ClickListenerInterface {
    void onCancel(CommunityAddressDialog dialog);
    void onSure(CommunityAddressDialog dialog, String identy,String address,String desc);
  }
}
