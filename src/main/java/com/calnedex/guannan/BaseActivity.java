package com.calnedex.guannan;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnedex.guannan.interfases.DialogControl;
import com.calnedex.guannan.utils.DialogHelper;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.view.ProgressDialog;

/**
 * Base of the app's screens: the progress dialog, the common title bar (left_btn, title,
 * right_btn), the status bar colour and helpers for html content and the keyboard.
 */
public class BaseActivity extends FragmentActivity implements DialogControl {
    /**
     * One dialog per activity, created on first use and reused by every later call.
     */
    private ProgressDialog progressDialog;

    @Override
    public ProgressDialog showProgressDialog() {
        return showProgressDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showProgressDialog(int msg) {
        return showProgressDialog(getString(msg));
    }

    @Override
    public ProgressDialog showProgressDialog(String msg) {
        // The result is checked for null below, so callers must accept a null return.
        if (progressDialog == null) {
            progressDialog = DialogHelper.getProgressDialog(this, msg);
        }
        if (progressDialog != null) {
            // The message is set on every call because the reused dialog still holds the message
            // it was first built with.
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
        return progressDialog;
    }

    @Override
    public ProgressDialog showProgressDialog(String title, String msg) {
        ProgressDialog dialog = showProgressDialog(msg);
        if (dialog != null) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the title bar: the left button closes the screen; the right button shows rightRes
     * with the listener, is hidden for 0, and is left to the screen for a negative value.
     */
    protected void initTitleBar(String title, int rightRes, View.OnClickListener rightListener) {
        // This also hides right_btn, so with a negative rightRes the button stays hidden unless
        // the screen shows it itself.
        initTitleBarForLeft(title);
        Button rightBtn = (Button) findViewById(R.id.right_btn);
        if (rightBtn == null || rightRes < 0) {
            return;
        }
        if (rightRes == 0) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            // rightRes is a drawable used as the button background, not a label.
            rightBtn.setBackgroundResource(rightRes);
            rightBtn.setOnClickListener(rightListener);
        }
    }

    /** A title bar with the title and the back button only. */
    protected void initTitleBarForLeft(String title) {
        TextView titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
        View leftBtn = findViewById(R.id.left_btn);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View rightBtn = findViewById(R.id.right_btn);
        if (rightBtn != null) {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /** Colours the status bar with the theme colour. */
    protected void setStateBar() {
        // Window.setStatusBarColor exists from API 21; older systems keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme_color));
        }
    }

    /**
     * Wraps an html fragment from the server in a page that fits images to the screen width. Where
     * the screen adds a JavaScript bridge named "imagelistner", tapping a picture calls its
     * openImage with all the pictures' addresses (comma-separated) and the tapped one's index.
     */
    protected String wrapHtml(String content) {
        // A null content gives an empty body. The script comes after the content so the images
        // exist when it runs. The inner function copies i into n because var is function-scoped;
        // otherwise every handler would see imgs.length.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto}body{word-wrap:break-word}</style></head><body>"
                + (content == null ? "" : content)
                + "<script>(function(){var imgs=document.getElementsByTagName('img'),urls=[];"
                + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);(function(n){imgs[n].onclick=function(){"
                + "if(window.imagelistner){window.imagelistner.openImage(urls.join(','),n);}};})(i);}})();</script>"
                + "</body></html>";
    }

    protected void hideKeyborder() {
        // Without a focused view there is nothing to hide the keyboard from, so nothing is done.
        View focus = getCurrentFocus();
        if (focus != null) {
            TDevice.hideSoftKeyboard(focus);
        }
    }
}
