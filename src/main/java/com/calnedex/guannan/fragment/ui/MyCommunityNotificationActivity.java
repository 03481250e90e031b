/*
 * Posts a notice with a title and content. The submit button checks the title first, then the
 * content, and passes a map with type "notification" to the inherited publish method.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.HashMap;

/**
 * 发布通知公告：在所选社区（Intent 的 key）发一条带标题和内容的通知，成功后回到社区页并刷新
 */
public class MyCommunityNotificationActivity extends CommunityPublishActivity {
    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_notification);
        setStateBar();
        initTitleBar("发布通知公告", 0, null);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                // The checks run in order, so with both fields blank only the title warning shows;
                // both values are trimmed first, so spaces alone count as empty.
                if (TextUtils.isEmpty(title)) {
                    WarnUtils.toast(MyCommunityNotificationActivity.this, "标题不能为空！");
                } else if (TextUtils.isEmpty(content)) {
                    WarnUtils.toast(MyCommunityNotificationActivity.this, "内容不能为空！");
                } else {
                    publish(title, content);
                }
            }
        });
    }

    private void publish(String title, String content) {
        HashMap<String, String> params = new HashMap<>();
        // The type is fixed here, whereas the neighbourhood posting screen reads it from the
        // intent.
        params.put("type", "notification");
        params.put("title", title);
        params.put("content", content);
        publish(params);
    }
}
