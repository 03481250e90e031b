/*
 * Loads comments on a background thread through GlobalTools and posts the result back with
 * runOnUiThread. The result replaces the contents of commentList, and the adapter wraps that same
 * list. Sending first checks sign-in and non-empty text on the UI thread, then posts on another
 * thread and reports back on the UI thread. A successful send clears the input and starts a fresh
 * load. Each load passes "1" and PAGESIZE and replaces the whole list.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.SubscribeCommentRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommentDao;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页：extras 中 id 为所评内容的 key，type 为内容类别；列出它的评论，底部写评论。
 * 未登录先去登录，空评论不发送；发表成功后重新加载评论
 */
public class CommentActivity extends BaseActivity {
    /**
     * A string because getCommentByIdOrinfokey takes its paging arguments as strings.
     */
    private static final String PAGESIZE = "50";
    private String id;
    private String type;
    private GlobalTools globalTools;
    /**
     * Final and shared with commentAdapter, so it is cleared and refilled, never reassigned.
     */
    private final List<CommentDao> commentList = new ArrayList<>();
    private SubscribeCommentRecyAdapter commentAdapter;
    private TextView tvNocomment;
    private EditText edtInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initTitleBar("评论", 0, null);
        setStateBar();
        // Read once at creation. A missing extra gives null, which is handed to both requests
        // unchanged.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        globalTools = new GlobalTools(this);
        tvNocomment = (TextView) findViewById(R.id.tv_nocomment);
        edtInput = (EditText) findViewById(R.id.edt_input);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new SubscribeCommentRecyAdapter(this, commentList);
        recyclerView.setAdapter(commentAdapter);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The first load starts only after the adapter and tvNocomment exist, because its callback
        // touches both.
        getCommentList();
    }

    private boolean isLogin() {
        // A guest keeps an empty openid, so an empty id counts as signed out, just as a null user
        // does.
        return HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid());
    }

    //取评论
    private void getCommentList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread because the call blocks. An exception is only logged,
                    // so the list and the empty-state text stay as they were.
                    final List<CommentDao> list = globalTools.getCommentByIdOrinfokey(false, id, type, "1", PAGESIZE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commentList.clear();
                            // A null result counts as no comments, so the empty-state text is
                            // shown.
                            if (list != null) {
                                commentList.addAll(list);
                            }
                            commentAdapter.notifyDataSetChanged();
                            tvNocomment.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //发表评论
    private void send() {
        if (!isLogin()) {
            WarnUtils.toast(this, "请先登录！");
            ActivityUtils.to(this, LoginActivity.class);
            return;
        }
        // Trimmed, so input of only spaces counts as empty and is not sent.
        final String content = edtInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            WarnUtils.toast(this, "评论不能为空！");
            return;
        }
        hideKeyborder();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultDao result = null;
                try {
                    // Reads the openid off HandApplication.user on the worker thread, after the
                    // sign-in check has passed.
                    result = globalTools.ToComment2(id, content, HandApplication.user.getOpenid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the UI-thread runnable can read it. An exception
                // leaves it null, which leads to the failure branch.
                final ResultDao answer = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing as "1".equals(...) makes a null state count as failure instead
                        // of throwing.
                        if (answer != null && "1".equals(answer.getState())) {
                            edtInput.setText("");
                            WarnUtils.toast(CommentActivity.this, "评论成功");
                            // Reloads the whole list rather than inserting the new comment, so the
                            // view shows what the server returns.
                            getCommentList();
                        } else {
                            // Falls back to a fixed text when there is no answer or the answer has
                            // no message.
                            WarnUtils.toast(CommentActivity.this, answer == null || answer.getMessage() == null ? "提交失败" : answer.getMessage());
                        }
                    }
                });
            }
        }).start();
    }
}
