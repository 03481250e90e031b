/*
 * Centered dialog that lets the user choose between an article and a video submission. Each choice
 * is reported to an optional listener, while btn_share simply closes the dialog. Tapping outside
 * the dialog also cancels it.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnedex.guannan.R;

/**
 * 选择投稿类型（文章/视频）的弹窗
 */

public class ContributeSelectDialog extends Dialog {
    private OnCenterItemClickListener listener;
    private Context context;

    public ContributeSelectDialog(Context context) {
        // Styled with R.style.DialogAlert; content and gravity are set later in onCreate.
        super(context,R.style.DialogAlert);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_contribute_select);
        Button btn_share=(Button)findViewById(R.id.btn_share);
        LinearLayout ll_article=(LinearLayout) findViewById(R.id.ll_article);
        LinearLayout ll_video=(LinearLayout) findViewById(R.id.ll_video);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without notifying the listener.
                dismiss();

            }
        });
        ll_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The dialog stays open after a choice; the listener receives it and dismisses
                    // it when done. Without a listener, taps on either option do nothing.
                    listener.onArticleItemClick(ContributeSelectDialog.this);
                }
            }
        });
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // Mirrors the article handler, reporting the video choice instead.
                    listener.onVideoItemClick(ContributeSelectDialog.this);
                }
            }
        });



        //点击外边可消失
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Can be set before or after show, because both option handlers read the field at tap time.
     */
    public void setOnCenterItemClickListener( OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per option, each handed the dialog.
     */
    public interface OnCenterItemClickListener {
        public void onArticleItemClick(ContributeSelectDialog dialog);
        public void onVideoItemClick(ContributeSelectDialog dialog);
    }
}
