/*
 * Shows one of two web pages in a WebView, chosen by the linkname extra: "看电视" loads linkhttp and
 * "文明实践" loads linkhttp2, each with its matching title bar. onCreate reads the three extras before
 * initView runs. initView configures the WebView, installs a client that sends any link containing
 * "sina.cn" back to the chosen start page, and then loads that page. The back key walks the
 * WebView history before leaving the activity.
 */
package com.calnedex.guannan.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;

public class WmsjWebActivity extends BaseActivity {
    /**
     * Start URLs for the two named pages and the name that selects between them, read once from
     * the intent in onCreate.
     */
    private String linkhttp,linkhttp2,linkname;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wmsj_web);
        if (getIntent() != null) {
            linkhttp =  getIntent().getStringExtra("linkhttp");
            linkhttp2 = getIntent().getStringExtra("linkhttp2");
            linkname =  getIntent().getStringExtra("linkname");
        }
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.web_view_wmsj);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);// 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
        // The wide viewport, together with overview mode below, scales the page to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);//自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is by substring, so a URL with sina.cn anywhere, even in its query
                // string, is caught. The chosen start page is loaded again, and returning true
                // keeps the WebView from opening the tapped URL. Every other URL returns false and
                // loads normally.
                String Url=url.toString();
                if (Url.contains("sina.cn")){
                    if(linkname.equals("看电视")){
                        initTitleBar("看电视", 0 , null);
                        webView.loadUrl(linkhttp);
                    }else if(linkname.equals("文明实践")){
                        initTitleBar("文明实践", 0 , null);
                        webView.loadUrl(linkhttp2);
                    }

                    return  true ;
                }else {
                    return  false ;
                }

            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Applies the same rule as the String overload to the request URL; below Lollipop
                // this overload returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String Url=request.getUrl().toString();
                    if (Url.contains("sina.cn")){
                        if(linkname.equals("看电视")){
                            initTitleBar("看电视", 0 , null);
                            webView.loadUrl(linkhttp);
                        }else if(linkname.equals("文明实践")){
                            initTitleBar("文明实践", 0 , null);
                            webView.loadUrl(linkhttp2);
                        }
                        return  true ;
                    }else {
                        return  false ;
                    }
                }
                return false;
            }
        });
        // A linkname that matches neither name sets no title and loads nothing.
        if(linkname.equals("看电视")){
            initTitleBar("看电视", 0 , null);
            webView.loadUrl(linkhttp);
        }else if(linkname.equals("文明实践")){
            initTitleBar("文明实践", 0 , null);
            webView.loadUrl(linkhttp2);
        }
    }
    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page while there is one; only after that does the
        // activity handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
