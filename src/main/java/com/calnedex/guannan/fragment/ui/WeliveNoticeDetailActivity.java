/*
 * Shows one live broadcast's detail. It reads a key and a timetype from the launching intent,
 * fetches the broadcast from the server, and then fills a header image, title, start time, HTML
 * body and a video player. The request runs from onCreate through initView and getWeliveDetail,
 * and on a response with state 1 rebuildBanner stores the details, draws them and ends in
 * initVideoPlayer. The share button, the orientation helper and the lifecycle methods depend on
 * state set by that chain: details stays null and orientationUtils unset until a response arrives,
 * and isPlay turns true only once the player reports it is prepared.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.WeiliveContent;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.StatusBarUtil;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.RatioImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class WeliveNoticeDetailActivity extends BaseActivity {

    @Bind(R.id.iv_head)
    RatioImageView ivHead;
    @Bind(R.id.video_play)
    StandardGSYVideoPlayer videoPlay;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_shape)
    ImageView ivShape;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_timetype)
    TextView tvTimetype;
    @Bind(R.id.tv_content)
    WebView tvContent;
    /**
     * Null until a successful response is drawn; while it is null the share button does nothing.
     */
    private WeiliveContent.DetailsBean details;
    private String key;
    /**
     * Read from the intent extra, 0 when absent. Values 0, 1 and 2 choose the badge text, status
     * text and drawables; any other value leaves the badge empty and falls back to the drawables
     * used for 0.
     */
    private int timetype=0;
    /**
     * isPlay is set once the player is prepared and is never reset here, and isPause follows
     * onPause and onResume. Both gate rotation handling, and isPlay also gates release.
     */
    private boolean isPause, isPlay;
    /**
     * Created in initVideoPlayer, so it is null until details arrive; the callbacks that may run
     * earlier check for null.
     */
    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welive_notice);
        ButterKnife.bind(this);
        setStateBar();
        StatusBarUtil.setDarkMode(this);
        // The title extra becomes the bar title. The share click reads details at click time, so a
        // tap before loading finishes is ignored.
        String title = getIntent().getStringExtra("title");
        initTitleBar(title, R.drawable.img_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null) {
                    ShareUtils.shareSdk(WeliveNoticeDetailActivity.this, details.getTitle(), details.getTitle(), details.getIndexpic(), details.getKey(), "weilive", umShareListener);
                }
            }
        });
        initView();
    }

    private void initView(){
        // Must run before the request, since the request URL is built from key.
        key = getIntent().getStringExtra("key");
        timetype = getIntent().getIntExtra("timetype",0);
        getWeliveDetail();
    }

    private void getWeliveDetail(){
        // The progress dialog shown here is hidden by both the success and the error callback.
        showProgressDialog();
        String url = Const.HTTP_HEADKZ+"/plugin/newlive-api/weilive-content?key="+key;
        // The openid parameter is added only for a logged-in user with a non-empty openid, giving
        // for example ...weilive-content?key=K&user_openid=O.
        if(HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())){
            url += ("&user_openid="+HandApplication.user.getOpenid());
        }
        Log.d("直播详情", "toWeliveDetailActivity: "+url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                // Malformed text is told as a failure, as in the list screen; an empty body (null
                // from Gson) leaves the screen unfilled.
                if (response != null ){
                    try {
                        Type type = new TypeToken<WeiliveContent>(){}.getType();
                        WeiliveContent weiliveContent = new Gson().fromJson(response, type);
                        // Only state 1 draws the screen; any other state, or a null parse, is
                        // dropped with the dialog already hidden.
                        if(weiliveContent != null && weiliveContent.getState() == 1){
                            WeiliveContent.DetailsBean details = weiliveContent.getDetails();
                            rebuildBanner(details);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(WeliveNoticeDetailActivity.this,"获取数据失败");
                    }
                } else {
                    WarnUtils.toast(WeliveNoticeDetailActivity.this,"获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(WeliveNoticeDetailActivity.this,"获取数据失败"+error);
            }
        });
    }

    /**
     * Stores the argument in the field before the null check, so a null argument clears details
     * and makes the share button inert. After that it draws the timetype badge, then the image,
     * body and text, and sets up the player last.
     */
    private void rebuildBanner(WeiliveContent.DetailsBean details){
        this.details = details;
        if(details == null){
            return;
        }else {
            // switchType also writes tvTimetype, so this line sets both texts; for example
            // timetype 1 gives the badge 直播 and the status 直播中.
            tvType.setText(switchType(timetype));
            tvType.setBackground(switchStateBackground(timetype));
            ivShape.setImageDrawable(switchOvalBackground(timetype));
        }
        ivHead.setVisibility(View.VISIBLE);
        ivHead.setAspectRatio(1.78f);
        // Glide shows load_default until the index picture loads, and dontAnimate skips the
        // fade-in.
        Glide.with(this).load(details.getIndexpic()).placeholder(R.drawable.load_default).dontAnimate().into(ivHead);
        // The body is HTML text passed through wrapHtml and loaded with a null base URL as UTF-8
        // markup.
        tvContent.loadDataWithBaseURL(null, wrapHtml(details.getContent()), "text/html", "utf-8", null);
        tvTitle.setText(details.getTitle());
        // createtime is turned into a string before TimeUtil formats it.
        tvTime.setText("直播时间："+ TimeUtil.getStrDate2(details.getCreatetime()+""));
        initVideoPlayer(details);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests queued under the "stringrequest" tag when the screen stops.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }

    /**
     * Returns the badge text for a timetype and also sets the status text in tvTimetype. For an
     * unknown value it returns an empty string and leaves tvTimetype unchanged.
     */
    private String switchType(int type){
        switch (type){
            case 0:
                tvTimetype.setText("预告中");
                return "预告";
            case 1:
                tvTimetype.setText("直播中");
                return "直播";
            case 2:
                tvTimetype.setText("已结束");
                return "回顾";
        }
        return "";
    }

    /**
     * Picks the badge background for each timetype; unknown values get the same drawable as 0.
     */
    private Drawable switchStateBackground(int type){
        switch (type){
            case 0:
                return getResources().getDrawable(R.drawable.shape_yellow);
            case 1:
                return getResources().getDrawable(R.drawable.shape_border_start);
            case 2:
                return getResources().getDrawable(R.drawable.shape_border_end);
        }
        return getResources().getDrawable(R.drawable.shape_yellow);
    }
    /**
     * Picks the ivShape drawable in the same way, again defaulting to the drawable used for 0.
     */
    private Drawable switchOvalBackground(int type){
        switch (type){
            case 0:
                return getResources().getDrawable(R.drawable.shape_oval);
            case 1:
                return getResources().getDrawable(R.drawable.shape_oval_start);
            case 2:
                return getResources().getDrawable(R.drawable.shape_oval_end);
        }
        return getResources().getDrawable(R.drawable.shape_oval);
    }

    /** *一下是播放规则 */
    private void initVideoPlayer(WeiliveContent.DetailsBean details){
        // Builds the ijkplayer option list: RTSP over TCP, the player's mediacodec and
        // videotoolbox options set to 0, video-only media, and format options for timeout,
        // buffering, probing and packet flushing.
        VideoOptionModel videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        List<VideoOptionModel> videoOptions = new ArrayList<>();
        videoOptions.add(videoOptionModel);
        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "videotoolbox", 0);
        videoOptions.add(videoOptionModel);
        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types","video" );
        videoOptions.add(videoOptionModel);
        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000);
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316);
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1);
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        videoOptions.add(videoOptionModel);
        videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        videoOptions.add(videoOptionModel);
        // The list is handed to the manager instance rather than to videoPlay itself.
        GSYVideoManager.instance().setOptionModelList(videoOptions);

        // Orientation following starts disabled and is enabled in onPrepared, so the screen will
        // not rotate into full screen before the stream plays.
        orientationUtils = new OrientationUtils(this, videoPlay);
        orientationUtils.setEnable(false);

        // Thumbnail shown before playback: bg_image, or the index picture when bg_image is null or
        // empty.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String imgUrl = TextUtils.isEmpty(details.getBg_image())?details.getIndexpic():details.getBg_image();
        Glide.with(this).load(imgUrl).placeholder(R.drawable.load_default).dontAnimate().fitCenter().into(imageView);

        // The player's built-in title text is hidden; the title is shown in tvTitle instead.
        videoPlay.getTitleTextView().setVisibility(View.GONE);

        // Configures videoPlay in one builder chain: touch gestures on, automatic rotation, full
        // screen sized to the video, no full-screen animation, a lock button in full screen, and
        // no caching while playing.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(videoPlay);
        // The live URL is given with caching off, matching setCacheWithPlay(false), and the
        // broadcast title as the player title.
        videoPlay.setUp(details.getLive_url(), false, details.getTitle());

        // The full-screen button first rotates through the orientation helper and then opens
        // window full screen. orientationUtils is already set here because it is created earlier
        // in this method.
        videoPlay.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();

                videoPlay.startWindowFullscreen(WeliveNoticeDetailActivity.this, true, true);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first restores portrait. If backFromWindowFull leaves a full-screen player, the
        // press ends there; otherwise the activity handles it as usual.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The player is paused before super.onPause, and in onResume it is resumed before
        // super.onResume.
        if(videoPlay != null) videoPlay.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        if(videoPlay != null) videoPlay.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if it ever reached onPrepared, while the orientation
        // listener is released whenever it was created.
        if (isPlay && videoPlay != null) {
            videoPlay.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause && videoPlay != null) {
            videoPlay.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }

    }

    /**
     * Share callbacks show a toast on success, failure and cancel; the start event is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            WarnUtils.toast(WeliveNoticeDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            WarnUtils.toast(WeliveNoticeDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WarnUtils.toast(WeliveNoticeDetailActivity.this, "分享取消了");
        }
    };
}
