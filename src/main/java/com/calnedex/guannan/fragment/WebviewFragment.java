/*
 * Shows a web page given by the fragment arguments in the SDK WebView and ties it to the app's
 * login, back navigation and file uploads. onActivityCreated reads the url, initData builds the
 * request headers, and initWebSet syncs the login cookie, configures settings and loads the page;
 * the "android" and "wst" JS bridges and the custom headers go only to pages on the host of
 * Const.HTTP_HEADKZ. The web view client routes each in-page link, infers the media type used for
 * uploads, and after every page load copies a login found in the cookie into HandApplication and
 * saved preferences. A file-input request stores its callback in mUploadMessage or
 * mUploadCallbackAboveL, passes a permission check and a type-based chooser, and onActivityResult
 * answers and clears that callback. While there is web history the fragment is MainActivity's back
 * listener, and onbackForward hands back control once history runs out.
 */
package com.calnedex.guannan.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AddressBean;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.ui.AudioLocalActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.PermissionsActivity;
import com.calnedex.guannan.fragment.ui.WebviewActivity;
import com.calnedex.guannan.interfases.FragmentBackListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.FileUtil;
import com.calnedex.guannan.utils.PermissionsChecker;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.StringConverter;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.ActionSheetDialog;
import com.calnedex.guannan.view.RoundProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The host activity must implement OnePageShareListener; if it is a MainActivity, this fragment
 * also receives its back presses through FragmentBackListener.
 */
public class WebviewFragment extends BaseFragment implements FragmentBackListener {

    @Bind(R.id.forum_context)
    WebView mWebView;
    @Bind(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @Bind(R.id.iv_zhibo)
    ImageView iv_zhibo;

    String TAG = "WebviewFragment";

    /**
     * Reused by onCreateView so the layout is inflated only once per view lifetime; onDestroyView
     * sets it to null.
     */
    private View mView;//缓存view
    private String url ;
    private String title ;
    private String user_openid;
    private String client;
    /**
     * Bound to the thread that constructs the fragment; syncCookie posts its cookie work through
     * it, so that work runs in a later message, not inside initWebSet.
     */
    private Handler mHandler = new Handler();
    /**
     * Built by initData and reused by shouldOverrideUrlLoading for every own-host navigation; it
     * stays null if initData never reached the non-empty url branch.
     */
    private Map<String,String> extraHeaders ;
    /**
     * These request codes route onActivityResult: 1 camera photo, 2 video capture, 4 local audio
     * screen, 5 permission screen; REQ_CHOOSE (3) covers every gallery or file pick.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;//拍照请求码
    private static final int VIDEO_REQUEST = 2;//录制video
    private static final int AUDIO_REQUEST = 4;//选择音频
    private static final int REQUEST_CODE = 5;//权限请求码
    /**
     * Camera and external-storage read are checked as a pair, both before reading device info and
     * before offering upload choices.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};//需要的权限
    /**
     * Only one of the two callbacks is set for a given request: the single-Uri one by the
     * openFileChooser overloads, the array one by onShowFileChooser. Each is answered once and
     * then nulled, so a later result cannot reach a finished request.
     */
    ValueCallback<Uri> mUploadMessage;//上传文件
    private ValueCallback<Uri[]> mUploadCallbackAboveL;//>android5.0  上传文件
    /**
     * FileProvider content Uri the camera writes to in takePhoto; it becomes the upload result for
     * a camera shot on the single-Uri path.
     */
    Uri photoUri;
    /**
     * Media kind taken from the last in-page link ("video", "audio" or "article"). selectImgDialog
     * chooses the upload options from it, and it stays null until a link inside the page is
     * followed.
     */
    private String type;
    /**
     * These hold the toString text last sent to the page by AppCMD's getUserInfo and getAddress
     * replies.
     */
    String userinfoJS;
    String addressJS;
    public OnePageShareListener changRightIcListener;
    String callBack;
    private PermissionsChecker mPermissionsChecker;
    int REQ_CHOOSE = 3;
    /**
     * Absolute path recorded by createImageFile; onActivityResultAboveL builds the upload Uri from
     * it for a camera shot.
     */
    String mCurrentPhotoPath = null;
    /**
     * Subfolder name appended to the storage root from getAvaliableFilePath to form the photo
     * directory.
     */
    String FileName = "forum";

    /**
     * Turns on MainActivity's back interception, so back presses reach onbackForward before the
     * activity acts on them. Attaching to a host that does not implement OnePageShareListener
     * throws a RuntimeException.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.setBackListener(this);
            mainActivity.setInterception(true);
            mainActivity.isInterception();
        }
        //添加监听
        if (context instanceof OnePageShareListener){
            changRightIcListener = (OnePageShareListener) context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Undoes what onAttach set up, so a detached fragment no longer gets back presses and no
     * longer holds the host as its listener.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).setBackListener(null);
            ((MainActivity) getActivity()).setInterception(false);
        }
        changRightIcListener = null;
    }

    /**
     * Goes back one page when there is history. When no history remains, checked before the step
     * or right after it, it unregisters itself and turns interception off, so the next back press
     * is left to MainActivity.
     */
    @Override
    public void onbackForward() {
        Log.d("onbackForward",""+mWebView.canGoBack());
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            if (!mWebView.canGoBack()){
                ((MainActivity)getActivity()).setBackListener(null);
                ((MainActivity) getActivity()).setInterception(false);
            }
        }else {
            ((MainActivity)getActivity()).setBackListener(null);
            ((MainActivity) getActivity()).setInterception(false);
        }
    }

    //解决多次填充view问题
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when nothing is cached; otherwise the same view, with the page it holds,
        // is returned.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        // Binding runs on every call because onDestroyView unbinds and nulls the fields.
        ButterKnife.bind(this, mView);
        return mView;
    }


    /**
     * Reads url and title from the arguments, captures the openid and client id used in the
     * headers, loads the page and asks the host to update its title bar. With no arguments it
     * shows a toast, hides the progress ring and returns, so none of the later setup happens.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG,"onActivityCreated......");
        // Created before the argument check because the upload and device-info paths call it.
        mPermissionsChecker = new PermissionsChecker(getActivity());
        //设置主题颜色
        SetThemecolor.themeColorSet(mWebView,getActivity());
        if (getArguments() == null) {//获取bundle
            WarnUtils.toast(getActivity(), "暂无数据 getIntent() == null");
            roundProgressBar.setVisibility(View.INVISIBLE);
            return;
        }
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        Log.d("报纸网页11","initView: " + url );
        title = bundle.getString("title");
        // Captured once here; initData adds the USEROPENID header only when this captured value is
        // non-empty, even if a user logs in later.
        user_openid = HandApplication.user.getOpenid();
        client =HandApplication.getInstance().mSpUtil.getAppConfigBean().getId();
        //初始化webview
        if (mWebView != null) {
            initData();
        }
        // The url fills both the city-url and the summary argument, and the last argument is null.
        changRightIcListener.changeOnePageTitleIc("onepage",url,title,url,null);
        //用于活动页面跳转的时候添加右侧图标
        if (url != null && url.contains("http://share.example/599a4bb093ff1b0b008b4568--599e2c77dec39806048b4567.html?flag=app")){
            iv_zhibo.setVisibility(View.VISIBLE);
            iv_zhibo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bao));
            iv_zhibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("url","http://news.example:8089/client/zhibo.html");
                    ActivityUtils.to(getActivity(), WebviewActivity.class,bundle1);
                }
            });
        }else {
            iv_zhibo.setVisibility(View.GONE);
        }
        Log.d(TAG,"url:"+url);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,"onStart......");
    }

    /**
     * For a url containing "protectingrights", initData runs again (cookie sync, settings, load)
     * on every resume, as long as no saved account has a non-empty openid.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume......");
        if (url != null && url.contains("protectingrights") && (HandApplication.getInstance().mSpUtil.getAccount() == null||
                HandApplication.getInstance().mSpUtil.getAccount().getOpenid()==null||
                TextUtils.isEmpty(HandApplication.getInstance().mSpUtil.getAccount().getOpenid())))
            initData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG,"onPause......");
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // A null or empty url only hides the progress ring; headers, settings and loading are
        // skipped.
        if (url != null && !"".equals(url)) {//执行
            //设置webview的请求头
            extraHeaders = new HashMap<>();
            // TOKEN, CLIENTID and platfrom_id are always sent, the last two with the same client
            // id. USEROPENID is added when the captured openid is non-empty: a logged-out user
            // gets three headers, a logged-in one four.
            extraHeaders.put("TOKEN", Const.APPTOKEN);//TOKEN
            if (!TextUtils.isEmpty(user_openid)){
                extraHeaders.put("USEROPENID", HandApplication.user.getOpenid());
            }
            extraHeaders.put("CLIENTID", client);//自己platform_id
            extraHeaders.put("platfrom_id", client);
            initWebSet();
        } else {
            roundProgressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 获取手机的信息返回json给H5
     * @return
     */
    private String getJson() {
        // Builds a brace-wrapped list of unquoted key:value pairs in this order: deviceId,
        // devicename, os, devicesys, appversion, devicemodel. For example:
        // {deviceId:…,devicename:…,os:Android,devicesys:…,appversion:1000,devicemodel:…}. It
        // returns null when permissions are missing or a SecurityException is thrown.
        try {//是否具备所需权限,动态权限
            if (!mPermissionsChecker.lacksPermissions(PERMISSIONS)){
                TelephonyManager TelephonyMgr = (TelephonyManager) getActivity().getSystemService(Activity.TELEPHONY_SERVICE);
                //设备号
                String deviceId = "deviceId:"+TelephonyMgr.getDeviceId()+",";
                //设备商
                String devicename = "devicename:"+android.os.Build.MANUFACTURER + ",";
                //设备系统版本
                String devicesys = "devicesys:"+android.os.Build.VERSION.RELEASE + ",";
                //设备操作系统
                String os = "os:Android,";
                //app版本
                String appversion = "appversion:"+loadVersion() + ",";
                //设备型号
                String devicemodel = "devicemodel:"+android.os.Build.MODEL;
                //返回json给H5
                String json = "{" + deviceId + devicename + os + devicesys + appversion + devicemodel + "}";
                return json;
            }else{
                // Starts the permission screen and still returns null, so the caller gets no data
                // on this call.
                PermissionsActivity.startActivityForResult(getActivity(), REQUEST_CODE, PERMISSIONS);
            }
        }catch (SecurityException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 版本号
     * @return
     */
    private String loadVersion() {
        // Stays 1000 when the package lookup throws or returns null, so the result is always a
        // number string.
        int versionCode = 1000;
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = packageInfo != null ? packageInfo.versionCode : versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(versionCode);
    }

    /**
     * Syncs the login cookie, configures settings, attaches the bridges (own host only) and loads
     * the page. It then installs the chrome client (progress ring, file choosers), the web view
     * client (link routing, cookie read-back) and a back-key listener.
     */
    private void initWebSet() {
        //同步cookie
        syncCookie();
        //获取webview设置
        WebSettings settings = mWebView.getSettings();
        //设置是否支持js
        settings.setJavaScriptEnabled(true);
        //开启应用缓存
        settings.setAppCacheEnabled(true);
        //设置支持缩放按钮
        settings.setBuiltInZoomControls(true);
        //设置支持缩放
        settings.setSupportZoom( true );
        settings.setDomStorageEnabled(true);//开启本地存储,不设置该参数会出现数据丢失
        settings.setJavaScriptCanOpenWindowsAutomatically( true );
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不使用缓存，只从网络获取数据
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        //不保存密码
        settings.setSavePassword(false);
        // The one-element array only sizes the class array; setZoomControlGoneX always passes
        // false to setDisplayZoomControls.
        setZoomControlGoneX(settings, new Object[]{false});

        //移除系统自带的js接口
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");
        }
        // From SDK 21, pages may load http content inside an https page.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //添加默认兼容网页js的接口,只给本应用服务器的页面;同名"android"的接口后加的替换先加的,
        //所以接口类一个继承一个,最后加的JsAddress带着全部方法
        if (isOwnServer(url)) {
            mWebView.addJavascriptInterface(new JsInteration(), "android");
            mWebView.addJavascriptInterface(new JsGetUserInfo(), "android");
            mWebView.addJavascriptInterface(new JsLogin(), "android");
            mWebView.addJavascriptInterface(new JsAddress(), "android");
            mWebView.addJavascriptInterface(new JavascriptInter(getActivity(), getActivity()), "wst");
            mWebView.loadUrl(url,extraHeaders);
        } else {
            mWebView.loadUrl(url);
        }
        //处理webView下载链接的问题
        mWebView.setDownloadListener(new MyDownloadListenter());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);// 填充进度条内容
                // Progress runs from 0 to 100. Above 80 the ring is hidden, and nothing in this
                // class makes it visible again.
                roundProgressBar.setProgress(newProgress);
                if (newProgress>80){
                    roundProgressBar.setVisibility(View.GONE);
                }
            }

            // These overloads carry no @Override and take the single-Uri callback. Each stores the
            // callback and starts the same flow as onShowFileChooser; the accept type and capture
            // hints are ignored, because the options come from the type field.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                openFileChooserImpl();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                openFileChooserImpl();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                openFileChooserImpl();
            }

            // Returning true claims the request, so the stored array callback later gets its value
            // from onActivityResult or cancelFilePathCallback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                openFileChooserImplForAndroid5();

                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            //对重定向问题处理
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                //处理tel链接
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        // Handles each in-page navigation. tel: links go to ACTION_VIEW. Own-host links reload
        // with the app headers. Other hosts load bare after both bridges are removed.
        mWebView.setWebViewClient(new WebViewClient(){

            //对重定向问题处理
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                //处理tel链接
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (isOwnServer(url)) {
                    view.loadUrl(url,extraHeaders);
                } else {
                    //外站页面不带应用的请求头,也拿不到js接口(之后返回到本站页面也不再有)
                    view.removeJavascriptInterface("android");
                    view.removeJavascriptInterface("wst");
                    view.loadUrl(url);
                }
                ((MainActivity)getActivity()).setBackListener(WebviewFragment.this);
                ((MainActivity) getActivity()).setInterception(true);
                ((MainActivity) getActivity()).isInterception();
                Log.d("webviewfragment","url:"+url);
                // type keeps its old value when the url contains none of the three words. The
                // order decides overlaps: a url holding both "video" and "audio" counts as video.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("video"))
                        type = "video";
                    else if (url.contains("audio"))
                        type = "audio";
                    else if (url.contains("article"))
                        type ="article";
                    // The icon now acts as a back button: one tap goes back a page and hides the
                    // icon, even if more history remains.
                    iv_zhibo.setVisibility(View.VISIBLE);
                    iv_zhibo.setImageDrawable(getResources().getDrawable(R.drawable.back));
                    iv_zhibo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                                iv_zhibo.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Reads the login back from the cookie that syncCookie writes under the same name. The
            // text after "router-app-h5-userinfo=" is URL-decoded and parsed by Gson, with String
            // fields going through StringConverter, into a Userinfo. That Userinfo can become the
            // global user, set autologin to 1 and be saved; a parse failure is caught and logged.
            @Override
            public void onPageFinished(WebView view, String url) {

                    if (!TextUtils.isEmpty(url)) {
                        String cookieStr = CookieManager.getInstance().getCookie(url);
                        Log.d("同步后","cookie length:"+(cookieStr == null ? 0 : cookieStr.length()));
                        if (!TextUtils.isEmpty(cookieStr) && cookieStr!=null) {
                            // Index 1 is the piece after the first marker; with no marker there is
                            // no second piece and nothing changes.
                            String[] userinfos = StringUtil.split(cookieStr, "router-app-h5-userinfo=");
                            if (userinfos != null && userinfos.length > 1 && userinfos[1] != null) {
                                try {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.registerTypeAdapter(String.class, new StringConverter());
                                    Gson gson = gsonBuilder.create();
                                    String cookie = URLDecoder.decode(userinfos[1].toString());
                                    UserDao.Userinfo userinfo = gson.fromJson(cookie, new TypeToken<UserDao.Userinfo>() {
                                    }.getType());
                                    if (HandApplication.getInstance().mSpUtil.getAccount()==null||
                                            HandApplication.getInstance().mSpUtil.getAccount().getOpenid()!=userinfo.getOpenid()) {
                                        // A user with no likename is shown by mobile number
                                        // instead.
                                        if (userinfo.getLikename() == null || TextUtils.isEmpty(userinfo.getLikename()))
                                            userinfo.setLikename(userinfo.getMobile());
                                        /** 发送单例  **/
                                        HandApplication.user = userinfo;
                                        HandApplication.autologin = 1;
                                        //存入到sp
                                        HandApplication.getInstance().mSpUtil.saveAccount(userinfo);
                                    }
                                } catch (Exception e) {
                                    Log.i("同步后Exception:", e.getMessage().toString());
                                }
                            }
                        }
                    }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
        // A back key pressed on the focused web view steps back through its history; when there is
        // none, returning false lets the event pass on.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {// 按下返回键且可以后退
                    mWebView.goBack(); // 后退
                    return true;// 已处理
                }
                return false;
            }
        });
    }

    /**
     * 是否本应用服务器(Const.HTTP_HEADKZ的主机)上的页面
     */
    private static boolean isOwnServer(String link) {
        // Compares only hosts, ignoring case, against Const.HTTP_HEADKZ, so scheme and port do not
        // matter. A link without a host, such as "about:blank", is not own-server.
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(Const.HTTP_HEADKZ).getHost());
    }

    /**
     * js接口的login
     */
    public class JsLogin extends JsGetUserInfo {
        /**
         * Opens LoginActivity without waiting for a result.
         */
        @JavascriptInterface
        public void Login(){
            ActivityUtils.to(getActivity(), LoginActivity.class);
        }
    }

    /** 样板间获取地址信息的js接口**/
    public class JsAddress extends JsLogin {
        @JavascriptInterface
        public AddressBean getAddress() {
            String address = HandApplication.getInstance().mSpUtil.getDingAddress();
            String longitude = HandApplication.getInstance().mSpUtil.getDingLongitude();
            String latitude = HandApplication.getInstance().mSpUtil.getDingLatitude();
            AddressBean addressBean = new AddressBean(address, longitude, latitude);
            return addressBean;
        }

    }

    /**样板间获取用户登录信息的js接口**/
    public class JsGetUserInfo extends JsInteration {
        /**
         * Returns the global user as it stands, which may have been set from the cookie by
         * onPageFinished.
         */
        @JavascriptInterface
        public UserDao.Userinfo getUserInfo() {
             return HandApplication.user;
        }
    }

    /**
     * 点击标题页面分享
     */
    public class JsInteration  {
        @JavascriptInterface
        public void shareUrl() {
            ShareUtils.shareSdk(getActivity(),title,title,null,url,"onepage",umShareListener);
        }
    }

    /**
     * 设置去除页面的缩放控件
     * @param webSettings
     * @param paramVarArgs
     */
    public void setZoomControlGoneX(WebSettings webSettings, Object[] paramVarArgs)
    {
        // Searches the public methods of the runtime settings class by name only and calls the
        // first setDisplayZoomControls with false, which hides the zoom buttons. If no method
        // matches, the loop ends without effect, and any exception is printed and swallowed.
        Class<?> localClass = webSettings.getClass();//获得WebSettings类
        try
        {
            Class[] arrayOfClass = new Class[paramVarArgs.length];//设置参数
            int j = paramVarArgs.length;
            for (int k = 0;k<j;k++)
            {
                arrayOfClass[k] = paramVarArgs[k].getClass();
            }
            //获得所有方法
            Method[] arrayOfMethod = localClass.getMethods();
            int m = arrayOfMethod.length;
            int n = 0;
            while (n < m)
            {
                if (arrayOfMethod[n].getName().equals("setDisplayZoomControls"))
                {
                    try
                    {
                        arrayOfMethod[n].invoke(webSettings, false);//隐藏缩放控件
                        // Returns after the first match whether or not the call worked, so later
                        // overloads are never tried.
                        return;
                    }catch (Exception localException)
                    {
                        localException.printStackTrace();
                        return;
                    }
                }
                n++;
            }
        } catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * js与android交互
     */
    class JavascriptInter {
        private Activity ac;
        private Context context;
        private String type;
        private String title;
        private String key;
        private String indexpic;

        public JavascriptInter(Context context, Activity activity) {
            this.context =context;
            this.ac = activity;
        }

        /**
         * js调用app命令
         * @param data
         * @param callback
         * @param json
         */
        @JavascriptInterface
        public void AppCMD(String data, final String callback, String json) {
            //保存callback到本地
            callBack = callback;
            // A null or unknown command does nothing. "login" starts LoginActivity for result only
            // when the global openid is empty; its code 1 equals FILECHOOSER_RESULTCODE, so
            // onActivityResult sends that result into the photo branch, which returns early when
            // no upload is pending.
            Log.d("AppCMD", "data:" + data + ";callback:" + callback+";json"+json);
            if (data!=null && data.equals("login")){
                if (StringUtil.isEmpty(HandApplication.user.getOpenid())) {
                    Intent intent = new Intent();
                    intent.setClass(context,LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
            else if (data!= null && data.equals("getUserInfo")){
                // Runs on the UI thread because it calls mWebView. A user with a non-empty openid
                // is sent to the page's callback when a callback name was given; otherwise
                // LoginActivity opens.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userinfoJS = getUserInfo().toString();
                        if (getUserInfo()!=null && !TextUtils.isEmpty(getUserInfo().getOpenid())){
                            final String callBack = callback;
                            if (callback!=null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl(buildCallbackScript(callBack, userinfoJS));
                                    }
                                });
                            }
                        }else{
                            ActivityUtils.to(getActivity(), LoginActivity.class);
                        }
                    }
                });
            }

            //获取用户地址
            else if (data!= null && data.equals("getAddress")){
                // Unlike getUserInfo there is no login check: the saved address text is sent
                // whenever a callback name is given.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addressJS = getAddress().toString();
                        if (callback!=null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(buildCallbackScript(callback, addressJS));
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 生成回调H5的js语句，回调名和参数都按js字符串字面量传入
     */
    private String buildCallbackScript(String callbackName, String value) {
        // Gson writes the name and the value as JSON string literals, so their quotes are escaped.
        // For example, name cb1 and value ab"c give javascript:utils.viewMethodCb["cb1"]("ab\"c");
        // and the page receives a string, not an object.
        Gson gson = new Gson();
        return "javascript:utils.viewMethodCb[" + gson.toJson(callbackName) + "](" + gson.toJson(value) + ");";
    }

    /**
     * Each share outcome only shows a toast; onStart does nothing.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            WarnUtils.toast(getActivity(),"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            WarnUtils.toast(getActivity(),"分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WarnUtils.toast(getActivity(),"分享取消了");
        }
    };
    /**
     * 同步一下cookie
     */
    private void syncCookie() {

        // Posted to mHandler, so it runs after the current call returns.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();
                // With a saved account whose openid is non-empty, the account is written as Gson
                // JSON under router-app-h5-userinfo for the page url, with an explicit sync below
                // SDK 21. Otherwise every cookie is removed, not just this one.
                if (HandApplication.getInstance().mSpUtil.getAccount()!=null&& HandApplication.getInstance().mSpUtil.getAccount().getOpenid()!=null && !TextUtils.isEmpty(HandApplication.getInstance().mSpUtil.getAccount().getOpenid())) {
                    cookieManager.setCookie(url, "router-app-h5-userinfo=" + new Gson().toJson(HandApplication.getInstance().mSpUtil.getAccount()));
                    Log.d("同步前","已写入用户cookie");
                    if (Build.VERSION.SDK_INT < 21) {
                        CookieSyncManager.createInstance(getActivity()).sync();
                    }
                }else
                    cookieManager.removeAllCookie();
            }
        });
    }

    /**
     * html5 上传图片和视频(>android5)
     */
    private void openFileChooserImplForAndroid5() {
          // Both file-chooser paths use the same permission check and dialog; the stored callback
          // field is what tells them apart later.
          dispatchTakePictureIntent();
    }

    /**
     * html5 上传图片和视频(<android5)
     */
    private void openFileChooserImpl() {
        dispatchTakePictureIntent();
    }

    /**
     * 检查权限并执行下一步操作
     */
    private void dispatchTakePictureIntent() {
        //是否缺少所需权限
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)){
            // Missing permissions open the permission screen and leave the stored callback
            // pending; the REQUEST_CODE branch of onActivityResult handles that screen's result.
            PermissionsActivity.startActivityForResult(getActivity(), REQUEST_CODE, PERMISSIONS);
        }else{
            selectImgDialog();
        }
    }

    /**
     * 处理拍照、选择文件及权限申请的返回结果
     * @param requestCode
     * @param resultCode
     * @param result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        Log.d("webViewFragment","requestCode:"+requestCode+"resultCode:"+resultCode);
        // Photo (1) and picker (3) results do nothing when no callback is pending. A camera shot
        // with RESULT_OK uses photoUri, since the image went to that Uri; any other result uses
        // the Intent data, or null on cancel. A null result answers the pending callback with
        // null.
        if (requestCode == FILECHOOSER_RESULTCODE || requestCode == REQ_CHOOSE) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
            Uri result1 = null;
            if(requestCode==FILECHOOSER_RESULTCODE &&resultCode==Activity.RESULT_OK){
                result1 = photoUri;
            }else {
                result1 = ((result == null || resultCode != Activity.RESULT_OK) ? null : result.getData());
            }
            if (result1 != null) {
                // The array callback takes its value from onActivityResultAboveL, which rebuilds
                // the camera Uri from mCurrentPhotoPath; the single callback gets result1
                // directly.
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode,result);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result1);
                    mUploadMessage = null;
                }
            } else {
                cancelFilePathCallback();
            }
        } else if (requestCode == VIDEO_REQUEST||requestCode == AUDIO_REQUEST) {
            if(mUploadMessage == null && mUploadCallbackAboveL == null){
                return;
            }
            Uri result1 = null;
            if (requestCode == AUDIO_REQUEST&&resultCode==Activity.RESULT_OK){
                String audioPath = result.getStringExtra("audio");
                result1 = FileUtil.getMediaUriFromPath(getActivity(),audioPath);
            }else{
                result1 = ((result == null || resultCode != Activity.RESULT_OK) ? null : result.getData());
            }
            //适配>android5
            if (mUploadCallbackAboveL != null) {
                if (resultCode == Activity.RESULT_OK){
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result1});
                    mUploadCallbackAboveL = null;
                }else{
                    mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                    mUploadCallbackAboveL = null;
                }
            }else if ( mUploadMessage != null ) {
                if (resultCode == Activity.RESULT_OK){
                    mUploadMessage.onReceiveValue(result1);
                    mUploadMessage = null;
                }else{
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == REQUEST_CODE){//申请权限返回
            if (resultCode == 0) {
                selectImgDialog();
            } else {
                WarnUtils.toast(getActivity(),"请先进行授权允许");
            }
        }
    }

    /**
     * Reached only with a non-null result for codes 1 or 3, after which the array callback is
     * answered once and cleared.
     */
    private void onActivityResultAboveL(int requestCode, Intent intent) {
        if (mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (requestCode == FILECHOOSER_RESULTCODE) {

            File file = new File(mCurrentPhotoPath);
            Uri imageContentUri = Uri.fromFile(file);
            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageContentUri);
            getActivity().sendBroadcast(intent1);
            Uri fileUri = Uri.fromFile(file);
            results = new Uri[]{fileUri};

        } else {
            results = new Uri[]{requestCode == REQ_CHOOSE ? intent.getData() : null};
        }

        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * 启动相机拍照
     */
    private void takePhoto() {
        // photoUri is reset first, so a failed file creation leaves it null and no camera starts.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = null;
        try {
            // The authority is the package name plus ".provider"; FileProvider needs a provider
            // declared with that authority.
            photoUri= FileProvider.getUriForFile(getActivity(),getActivity().getApplicationContext().getPackageName()+".provider",createImageFile());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, FILECHOOSER_RESULTCODE );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void takeVideo(){
        // Quality 1 asks for high quality, and the recording is limited to 10 seconds.
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10);

        startActivityForResult(videoIntent, VIDEO_REQUEST);
    }
    private void chosePic(){
        // All three pickers share REQ_CHOOSE, so onActivityResult treats image, audio and video
        // picks alike and passes on the returned content Uri.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i,null), REQ_CHOOSE);
    }
    private void choseAudio(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("audio/*");
        startActivityForResult(Intent.createChooser(i,null), REQ_CHOOSE);
    }
    /**
     * 选择视频文件
     */
    private void choseVideo(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("video/*");
        startActivityForResult(Intent.createChooser(i,null), REQ_CHOOSE);
    }
    /**
     * Creates <storage root>/forum/ if needed and names the photo <current millis>.jpg. Only the
     * path is recorded here; the camera writes the file.
     */
    private File createImageFile() throws IOException {
        //自定义位置如mnt/sdcard/forum/
        if(!new File(getAvaliableFilePath(getActivity())+FileName).exists())
        {
            new File(getAvaliableFilePath(getActivity())+FileName).mkdirs();
        }
        File storageDir = new File(getAvaliableFilePath(getActivity())+FileName+"/", System.currentTimeMillis()+".jpg");
        // 记录照片路径
        mCurrentPhotoPath = storageDir.getAbsolutePath();
        return storageDir;
    }

    /**
     * 获取文件存储路径
     *
     * @param context
     * @return
     */
    public static String getAvaliableFilePath(Context context) {
        // Returns the external storage root when it is mounted, otherwise the app's internal files
        // directory, always ending in "/" so callers can append a name directly.
        String path;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 只有在SD卡可用情况下，才能使用 Environment.getExternalStorageDirectory()
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // 此时代表SD卡不可用，所以获取内置闪存
            path = context.getFilesDir().getPath();
        }
        return path+"/";
    }

    /**
     * The options depend on type: video offers record or pick video, article offers camera or
     * gallery, and audio opens the local audio screen with no dialog. Any other type, including
     * null before any in-page link, answers the pending callback with null at once.
     */
    private void selectImgDialog() {//弹出选择对话框
        ActionSheetDialog alertDialog = null;
        if (type=="video"){
            alertDialog = new ActionSheetDialog(getActivity()).builder()
                    .addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    takeVideo();
                                }
                            }).addSheetItem("视频列表", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    choseVideo();
                                }
                            }).setCancelable(false)
                    .setCanceledOnTouchOutside(false);
        }else if(type=="article"){
           alertDialog = new ActionSheetDialog(getActivity()).builder()
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    takePhoto();
                                }
                            }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    chosePic();
                                }
                            }).setCancelable(false)
                    .setCanceledOnTouchOutside(false);
        }else if(type=="audio"){
            Intent intent = new Intent();
            intent.setClass(getActivity(),AudioLocalActivity.class);
            startActivityForResult(intent, AUDIO_REQUEST);
            return;
        }

        //未知类型时取消本次上传
        if (alertDialog == null) {
            cancelFilePathCallback();
            return;
        }
        alertDialog.show();
        // The sheet cannot be cancelled by back or an outside touch, so this listener is where a
        // dismissal answers the pending upload with null.
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelFilePathCallback();
            }
        });
    }
    /**
     * Answers whichever callback is pending with null and clears it; with nothing pending it does
     * nothing.
     */
    private void cancelFilePathCallback() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is stopped, emptied and destroyed along with the view, because the cached
        // mView that holds it is dropped too.
        if (mWebView!=null) {
            mWebView.stopLoading();//停止加载
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mView = null;//WebView已销毁,重建视图时重新填充
        // After unbinding, the bound fields are null, so code that still runs, such as queued
        // callbacks, sees no views.
        ButterKnife.unbind(this);
    }

    /**
     * Same object that the JsGetUserInfo bridge returns; AppCMD sends its toString to the page.
     */
    public UserDao.Userinfo getUserInfo() {
        return HandApplication.user;
    }
    /**
     * Same construction as JsAddress.getAddress; AppCMD's "getAddress" reply uses this one.
     */
    public AddressBean getAddress() {
        String address = HandApplication.getInstance().mSpUtil.getDingAddress();
        String longitude = HandApplication.getInstance().mSpUtil.getDingLongitude();
        String latitude = HandApplication.getInstance().mSpUtil.getDingLatitude();
        AddressBean addressBean = new AddressBean(address, longitude, latitude);
        return addressBean;
    }


    /**
     * Hands every download link to the system through ACTION_VIEW instead of downloading inside
     * the web view; the user agent, disposition, mime type and length are ignored.
     */
    class MyDownloadListenter implements DownloadListener{

        @Override
        public void onDownloadStart(String link, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    /**
     * Implemented by the host activity; onActivityCreated calls it once with "onepage", the url
     * and the title to set the title bar.
     */
    public interface OnePageShareListener {
        public void changeOnePageTitleIc(String data,String cityUrl,String title,String summary,String ideax);
    }
}
