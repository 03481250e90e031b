/*
 * Screen for creating or editing a submission. onCreate inflates the layout and binds the six
 * input fields, then initView reads the intent to choose the title bar text. When the isedit extra
 * is true, initView requests the detail for the intent's key, and the callback stores the bean and
 * copies its values into the fields. The title and content hints get a red last character at 15dp,
 * and onDestroy cancels Volley requests tagged stringrequest.
 */
package com.calnedex.guannan.fragment.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ContributeBean;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;

/**
 * 创建稿件
 * <p/>
 * 1、intent中传过来type，1表示创建视频稿，其他为图文稿
 */
public class CreateArticleActivity extends BaseActivity {

    @Bind(R.id.et_introduction)
    EditText etIntroduction;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_subtitle)
    EditText etSubtitle;
    @Bind(R.id.et_author)
    EditText etAuthor;
    @Bind(R.id.et_theme)
    EditText etTheme;
    @Bind(R.id.et_content)
    EditText etContent;

    private boolean isEdit = false; //判断是否是编辑
    /**
     * Stays null unless the detail callback assigns it, which happens right before rebuildView
     * reads it.
     */
    private ContributeBean contribute; //编辑的稿件

    private void rebuildView() {
        // 编辑界面重建：以稿件详情填入各栏
        etTitle.setText(contribute.getTitle());
        etSubtitle.setText(contribute.getSubtitle());
        etAuthor.setText(contribute.getAuthor());
        etTheme.setText(contribute.getTheme());
        etIntroduction.setText(contribute.getIntroduction());
        etContent.setText(contribute.getContent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_article);
        // Binding has to come after setContentView so the ids resolve, and before initView, which
        // uses the fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        int type = getIntent().getIntExtra("type", 0);
        isEdit = getIntent().getBooleanExtra("isedit", false);
        // A missing type extra defaults to 0, so it gets the image-text title, like any value
        // other than 1.
        if (type == 1) {
            initTitleBar("视频稿", 0, null);
        } else {
            initTitleBar("图文稿", 0, null);
        }
        if (isEdit) {
            getContributeDetail();
        }
        editTextHintColor(etTitle);
        editTextHintColor(etContent);
    }

    public void getContributeDetail() {
        // 请求稿件详情（intent 中的 key），重绘界面
        new ContributeDetailRequest() {
            @Override
            void onContribute(ContributeBean bean) {
                contribute = bean;
                rebuildView();
            }
        }.get(this, getIntent().getStringExtra("key"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }

    // 提示文字最后一个字符标红，整体字号设为15dp
    public void editTextHintColor(EditText et) {
        SpannableString ss = new SpannableString(et.getHint().toString());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        // For a hint of length 4, the red span covers index 3 to 4, which is only the last
        // character, while the size span covers 0 to 4.
        ss.setSpan(new ForegroundColorSpan(Color.RED), et.getHint().toString().length() - 1, et.getHint().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannedString(ss));
    }
}
