/*
 * Shows a code string in a centered dialog, with a share button that hands both the dialog and the
 * code to an optional listener.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnedex.guannan.R;

public class AuthCodeDialog extends Dialog {
    private OnCenterItemClickListener listener;
    private String code;
    private Context context;

    public AuthCodeDialog(Context context,String code) {
        super(context,R.style.CustomDialog);
        this.context=context;
        // Kept until onCreate, which puts it into the layout's text view.
        this.code=code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_auth_code);
        TextView tv_code=(TextView)findViewById(R.id.tv_code);
        Button btn_share=(Button)findViewById(R.id.btn_share);

        tv_code.setText(code);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The dialog is not dismissed here; the listener receives it and closes it if
                    // needed. Without a listener, a tap does nothing.
                    listener.onCenterItemClick(AuthCodeDialog.this,code);
                }

            }
        });


        //点击外边可消失
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Can be set before or after show, because the click handler reads the field at tap time.
     */
    public void setOnCenterItemClickListener( OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        public void onCenterItemClick(AuthCodeDialog dialog, String code);
    }
}
