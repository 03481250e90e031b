/*
 * Shows a fixed help text in the same screen layout used for the privacy notice: onCreate sets the
 * layout, the title bar and a dark status bar, then renders the built-in HTML string into the
 * injected text view.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.calnedex.guannan.BaseDetailActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.utils.StatusBarUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 帮助与反馈，与隐私政策同一版式
 */
public class HelpActivity extends BaseDetailActivity {
    @ViewInject(id = R.id.tv_secret_detail)
    TextView tvSecretDetail;
    /**
     * 以 HTML 保存，"<br>" 换行
     */
    private String detail = "1、如何登录？<br>" +
            "在“我的”页点击“登录”，输入注册时的手机号和密码即可；没有账号请先点击“注册”。<br>" +
            "2、如何获得积分？<br>" +
            "登录后在“我的”页点击“签到”，每天可签到一次并获得积分。<br>" +
            "3、如何收藏与评论？<br>" +
            "在文章详情页可收藏或评论，收藏与评论可在“我的收藏”“我的评论”中查看。<br>" +
            "4、如何投稿与爆料？<br>" +
            "在“我的投稿”中选择文章或视频投稿；爆料可在“我的爆料”中查看处理状态。<br>" +
            "5、意见反馈<br>" +
            "如有问题或建议，请在“关于我们”中找到联系方式与我们联系。<br>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_us);
        initTitleBar("帮助与反馈", 0, null);
        setStateBar();
        StatusBarUtil.setDarkMode(this);
        // Html.fromHtml turns each <br> into a line break, so every numbered question and its
        // answer sit on separate lines.
        tvSecretDetail.setText(Html.fromHtml(detail));
    }
}
