/*
 * Shows a description page: the HTML text passed in the "content" intent extra is wrapped by
 * wrapHtml and rendered in the WebView, beneath a title bar that the base class sets up.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;
import com.calnedex.guannan.BaseDetailActivity;
import com.calnedex.guannan.R;

public class VoteDescActivity extends BaseDetailActivity {

    @Bind(R.id.tv_content)
    WebView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_desc);
        ButterKnife.bind(this);
        setStateBar();
        initTitleBar("活动介绍", 0, null);
        initView();
    }

    private void initView() {
        String content = getIntent().getStringExtra("content");
        // With a null base URL, relative links or images in the content have no base to resolve
        // against.
        tv_content.loadDataWithBaseURL(null, wrapHtml(content), "text/html", "utf-8", null);
    }
}
