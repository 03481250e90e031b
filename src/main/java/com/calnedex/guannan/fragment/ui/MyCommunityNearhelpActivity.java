/*
 * Posts a neighbourhood item of the type given in the intent. The submit button trims and checks
 * the content, publish(String) builds the parameter map, and the inherited publish(Map) sends it.
 * The service time fields are shown and sent only when type is "neighbours".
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
 * 发布左邻右舍（type 为 neighbours，求助单另有服务起止时间）或以物换物（exchange）：
 * 在所选社区（Intent 的 key）发一条内容，成功后回到社区页并刷新
 */
public class MyCommunityNearhelpActivity extends CommunityPublishActivity {
    private EditText etContent;
    private EditText etStart;
    private EditText etEnd;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_nearhelp);
        setStateBar();
        type = getIntent().getStringExtra("type");
        // Any type other than "neighbours", including a missing extra, gets the exchange title.
        initTitleBar("neighbours".equals(type) ? "发布左邻右舍" : "发布以物换物", 0, null);
        etContent = (EditText) findViewById(R.id.et_content);
        etStart = (EditText) findViewById(R.id.et_starttime);
        etEnd = (EditText) findViewById(R.id.et_endtime);
        // 服务时间只有求助单才有
        findViewById(R.id.ll_service_time).setVisibility("neighbours".equals(type) ? View.VISIBLE : View.GONE);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // Only the content is required, and text made only of spaces counts as empty once
                // trimmed.
                if (TextUtils.isEmpty(content)) {
                    WarnUtils.toast(MyCommunityNearhelpActivity.this, "内容不能为空！");
                } else {
                    publish(content);
                }
            }
        });
    }

    private void publish(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        // The start and end times are trimmed but not checked, so blank fields are posted as empty
        // strings; for exchange posts these keys are left out entirely.
        if ("neighbours".equals(type)) {
            params.put("starttime", etStart.getText().toString().trim());
            params.put("endtime", etEnd.getText().toString().trim());
        }
        publish(params);
    }
}
