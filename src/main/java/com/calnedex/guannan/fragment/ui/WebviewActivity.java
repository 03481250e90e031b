/*
 * Loads the intent's url in a Tencent web view, sending the app token, user and client headers
 * with the loadUrl call. The title bar's right button shares the page. A url starting with a slash
 * is first made absolute against Const.HTTP_HEADKZ. An empty url stops setup after a toast,
 * leaving the web view unconfigured. Inside the page, tel: links go to the system dialer,
 * downloads go to an outside app, and the back key walks the page history before closing. Share
 * results return through onActivityResult into UMShareAPI and are reported by umShareListener.
 */
package com.calnedex.guannan.fragment.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.RoundProgressBar;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页：在 web view 里打开 intent 的 url，标题为 title（无则为“详情”）；
 * 返回键先在网页里后退，右上角分享本网页
 */
public class WebviewActivity extends BaseActivity {
    protected WebView mWebView;
    protected RoundProgressBar roundProgressBar;
    protected String url;
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setStateBar();
        url = getIntent().getStringExtra("url");
        // 配置里的链接可以是服务器上的路径（如数字报的 /plugin/newspaper）
        if (url != null && url.startsWith("/")) {
            // For example, /plugin/newspaper becomes Const.HTTP_HEADKZ followed by
            // /plugin/newspaper; full http links are left as they are.
            url = Const.HTTP_HEADKZ + url;
        }
        title = getIntent().getStringExtra("title");
        mWebView = (WebView) findViewById(R.id.web_view);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        initTitleBar(TextUtils.isEmpty(title) ? getString(R.string.web_detail) : title, R.drawable.img_share,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
        Button shareBtn = (Button) findViewById(R.id.right_btn);
        shareBtn.setText(R.string.share);
        shareBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        shareBtn.setPadding(0, 0, 0, 0);
        // A null or empty url ends setup here: the spinner is hidden and neither initWebView nor
        // loadUrl runs, though the share button stays wired.
        if (TextUtils.isEmpty(url)) {
            WarnUtils.toast(this, getString(R.string.web_no_url));
            roundProgressBar.setVisibility(View.GONE);
            return;
        }
        initWebView();
        mWebView.loadUrl(url, extraHeaders());
    }

    /**
     * 分享本网页
     */
    protected void share() {
        // The page title is passed as both the share title and the text. url is the same, already
        // prefixed address that was loaded.
        ShareUtils.shareSdk(this, title, title, null, url, "onepage", umShareListener);
    }

    /**
     * 网页请求头：应用令牌、登录用户的 openid 与客户端编号
     */
    private Map<String, String> extraHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("TOKEN", Const.APPTOKEN);
        // USEROPENID is sent only for a signed-in user; guests get just TOKEN and the client ids.
        if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
            headers.put("USEROPENID", HandApplication.user.getOpenid());
        }
        AppConfigBean config = HandApplication.getInstance().mSpUtil.getAppConfigBean();
        // The same config id goes out under both CLIENTID and platfrom_id. With no saved config,
        // or a null id, neither header is sent.
        if (config != null && config.getId() != null) {
            headers.put("CLIENTID", config.getId());
            headers.put("platfrom_id", config.getId());
        }
        return headers;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // Scripts and DOM storage are enabled for pages that rely on them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Wide viewport with overview mode lays the page out at its own width and fits it to the
        // screen. Pinch zoom works while the on-screen zoom buttons stay hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                roundProgressBar.setProgress(newProgress);
                // The spinner hides once progress passes 80: 81 hides it while 80 keeps it. It
                // shows again when a later page reports 80 or less.
                roundProgressBar.setVisibility(newProgress > 80 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // 电话链接交给系统拨号
                if (link.startsWith("tel:")) {
                    // Returning true keeps the web view from loading the tel: link itself.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    return true;
                }
                // Every other link loads inside this web view.
                return false;
            }
        });
        // 下载交给系统
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String link, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // The download address is handed to whatever app views it; the web view itself
                // saves nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page in the web view's history while there is one.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can finish its flow and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the web view destroyed before super.onDestroy runs.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reports share success, failure and cancellation with toasts; the start callback does
     * nothing.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            WarnUtils.toast(WebviewActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            WarnUtils.toast(WebviewActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WarnUtils.toast(WebviewActivity.this, "分享取消了");
        }
    };
}
