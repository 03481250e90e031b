/*
 * Shows a fixed privacy policy in the layout shared with the registration agreement, by rendering
 * an HTML string with line breaks into a text view.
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
 * 隐私政策，与注册协议同一版式
 */

public class PrivacyActivity extends BaseDetailActivity {
    /**
     * Not looked up with findViewById here; the annotation names the view it stands for, and it
     * must be bound before the setText call in onCreate.
     */
    @ViewInject(id = R.id.tv_secret_detail)
    TextView tvSecretDetail;
    /**
     * 以 HTML 保存，"<br>" 换行
     */
    private String detail = "1、我们收集的信息<br>" +
            "您注册和使用本APP时，我们会收集您提供的手机号、昵称和头像，以及您发布的爆料、评论、投稿等内容。<br>" +
            "2、信息的使用<br>" +
            "我们使用这些信息为您提供登录、签到积分、收藏、评论、订阅等服务，并在您的同意下向您推送资讯。<br>" +
            "3、位置信息<br>" +
            "在您使用问政、爆料等需要定位的功能时，经您授权后我们会获取您的位置，仅用于该功能。<br>" +
            "4、信息的共享与披露<br>" +
            "未经您的同意，我们不会向第三方提供您的个人信息，法律法规另有规定或司法机关依法要求的除外。<br>" +
            "5、信息的存储与安全<br>" +
            "您的信息存储于中华人民共和国境内，我们采取合理的安全措施保护您的信息，防止丢失、泄露或被滥用。<br>" +
            "6、您的权利<br>" +
            "您可以在个人资料中查看和修改您的昵称与手机号，也可以随时退出登录或联系我们注销账号。<br>" +
            "7、政策的修改<br>" +
            "本政策修改时将在APP内公布，您继续使用即视为接受修改后的政策。<br>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_us);
        initTitleBar("隐私政策", 0, null);
        setStateBar();
        StatusBarUtil.setDarkMode(this);
        // Html.fromHtml turns each <br> into a line break; plain newlines in the string would not
        // show.
        tvSecretDetail.setText(Html.fromHtml(detail));
    }
}
