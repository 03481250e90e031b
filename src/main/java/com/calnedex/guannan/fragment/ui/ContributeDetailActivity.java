package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;

/**
 * Detail screen whose view setup, data loading and rebuild steps are empty; it only sets the title
 * and cancels requests.
 */
public class ContributeDetailActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_detail);
        ButterKnife.bind(this);

        // The returned value is not stored, so "type" has no effect here.
        getIntent().getIntExtra("type", 0);
        initTitleBar("详情", 0, null);
        initView();
        getAuthDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "stringrequest" so their callbacks do not reach a destroyed
        // activity.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }

    private void initView() {

    }

    private void rebuildView() {

    }

    public void getAuthDetail() {

    }

}
