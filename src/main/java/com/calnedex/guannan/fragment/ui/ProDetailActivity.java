/*
 * Hosts the topic detail fragment for the topic key passed in, titled by the "title" extra or a
 * default string. It repaints its own title bar when the fragment reports the topic's colors. Of
 * the colors passed in, only the background color and the title text color are applied.
 */
package com.calnedex.guannan.fragment.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.ProjectDelsFragment;

/**
 * 专题详情（推送打开）：传入专题的 "key"（另可带 "title"），专题图片、导语和按栏目分页的文章
 * 由 ProjectDelsFragment 显示；它可按专题的配色改变标题栏。
 */
public class ProDetailActivity extends BaseActivity implements ProjectDelsFragment.ChangRightIcListeners {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_container);
        setStateBar();
        String title = getIntent().getStringExtra("title");
        initTitleBar(TextUtils.isEmpty(title) ? getString(R.string.specials_detail) : title, 0, null);
        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pro_container, ProjectDelsFragment.newInstance(getIntent().getStringExtra("key")))
                    .commit();
        }
    }

    /**
     * 标题栏按专题配色：标题文字、背景色、标题文字色；无法解析的颜色保持原样
     */
    @Override
    public void changeTitleIcs(String title, String backColor, String potCollor,
                               String titcolor, String staientcolor, String newslitcolor) {
        TextView titleView = (TextView) findViewById(R.id.title);
        if (title != null) {
            titleView.setText(title);
        }
        // The title bar is taken to be the title view's direct parent, so the layout must keep
        // that nesting.
        View bar = (View) titleView.getParent();
        Integer back = parse(backColor);
        if (back != null) {
            bar.setBackgroundColor(back);
        }
        Integer text = parse(titcolor);
        if (text != null) {
            titleView.setTextColor(text);
        }
    }

    /**
     * Returns null for empty input or anything Color.parseColor rejects, such as "#12", so callers
     * leave that color unchanged. "#FF0000" gives opaque red.
     */
    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
