package com.calnedex.guannan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnedex.guannan.R;

/**
 * 两行提示文字的对话框（如签到成功），由 Builder 设置文字与按钮；按钮文字为空时不显示该按钮
 */
public class CustomDialog2 extends CustomDialog {

    public CustomDialog2(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String message2;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage2(String message2) {
            this.message2 = message2;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog2 create() {
            final CustomDialog2 dialog = new CustomDialog2(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.mine_dialog, null);
            ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            ((TextView) layout.findViewById(R.id.tv_message2)).setText(message2);
            button(dialog, (Button) layout.findViewById(R.id.btn_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            button(dialog, (Button) layout.findViewById(R.id.btn_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void button(final CustomDialog2 dialog, Button button, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
