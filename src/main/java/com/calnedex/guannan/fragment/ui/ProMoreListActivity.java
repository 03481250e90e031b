/*
 * Hosts the paged article list fragment for the column key passed in, titled by the "name" extra
 * or a default string.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.ProjectListFragment;

/**
 * 专题栏目的全部文章：传入栏目的 "key" 和 "name"，列表分页加载（ProjectListFragment）
 */
public class ProMoreListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_container);
        setStateBar();
        String name = getIntent().getStringExtra("name");
        initTitleBar(TextUtils.isEmpty(name) ? getString(R.string.specials_detail) : name, 0, null);
        // Added only on first creation, since the fragment manager restores the fragment after
        // recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pro_container, ProjectListFragment.getInstance(getIntent().getStringExtra("key")))
                    .commit();
        }
    }
}
