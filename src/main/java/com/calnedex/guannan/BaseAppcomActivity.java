package com.calnedex.guannan;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the screens built on AppCompat widgets.
 */
public class BaseAppcomActivity extends AppCompatActivity {

    /** Colours the status bar with the theme colour. */
    protected void setStateBar() {
        // Below API 21 the call does not exist and the status bar keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme_color));
        }
    }

    /**
     * Fills the common title bar (activity_title_common): the title, the left button closing the
     * screen, and the right button showing rightRes with the listener (hidden for 0).
     */
    protected void initTitleBar(String title, int rightRes, View.OnClickListener rightListener) {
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
            // Unlike BaseActivity, a negative rightRes has no special meaning here; only 0 hides
            // the button.
            if (rightRes == 0) {
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setVisibility(View.VISIBLE);
                // rightRes is a drawable set as the background, not a label.
                rightBtn.setBackgroundResource(rightRes);
                rightBtn.setOnClickListener(rightListener);
            }
        }
    }
}
