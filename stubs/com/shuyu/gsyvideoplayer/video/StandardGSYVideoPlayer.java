/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (no registry serves it): a player view that
 * plays through the platform's VideoView, with a title, a thumbnail shown until the video plays, a
 * fullscreen button, and in fullscreen an optional lock button. Fullscreen moves the view over the
 * whole window and hides the status bar.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {
    /** The player now in fullscreen, if any. */
    private static StandardGSYVideoPlayer fullPlayer;

    private final VideoView videoView;
    private final FrameLayout thumbLayout;
    private final TextView titleTextView;
    private final TextView fullscreenButton;
    private final TextView lockButton;

    private boolean touchWidget = true;
    private boolean needLockFull;
    private boolean locked;
    private boolean pausedByScreen;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    /** Where the view sat before fullscreen, to put it back. */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbLayout = new FrameLayout(context);
        addView(thumbLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = label(context, "", Gravity.TOP | Gravity.START);
        fullscreenButton = label(context, "全屏", Gravity.BOTTOM | Gravity.END);
        lockButton = label(context, "锁定", Gravity.CENTER_VERTICAL | Gravity.START);
        lockButton.setVisibility(GONE);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                thumbLayout.setVisibility(GONE);
                if (callBack != null) {
                    // Passes a null url, where the library passes the video's url and title.
                    callBack.onPrepared(null);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!touchWidget || locked) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setText(locked ? "解锁" : "锁定");
                fullscreenButton.setVisibility(locked ? GONE : VISIBLE);
                if (lockClickListener != null) {
                    lockClickListener.onClick(v, locked);
                }
            }
        });
    }

    private TextView label(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** The settings of GSYVideoOptionBuilder.build. */
    public void apply(GSYVideoOptionBuilder options) {
        thumbLayout.removeAllViews();
        if (options.thumbImageView != null) {
            if (options.thumbImageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) options.thumbImageView.getParent()).removeView(options.thumbImageView);
            }
            thumbLayout.addView(options.thumbImageView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        touchWidget = options.isTouchWiget;
        needLockFull = options.needLockFull;
        callBack = options.videoAllCallBack;
        lockClickListener = options.lockClickListener;
    }

    /**
     * Gives the player the video's address, handed to the platform's VideoView (it plays when the
     * player is touched), and its title; false when there is no address.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        titleTextView.setText(title);
        if (url == null || url.isEmpty()) {
            return false;
        }
        // cacheWithPlay is ignored here; the library caches the video as it plays when it is true.
        videoView.setVideoURI(Uri.parse(url));
        return true;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    /** This player (the stand-in makes no second player for fullscreen). */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** Pauses for the screen going to the background. */
    public void onVideoPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedByScreen = true;
        }
    }

    /** Plays on if onVideoPause paused it. */
    public void onVideoResume(boolean seek) {
        if (pausedByScreen) {
            pausedByScreen = false;
            videoView.start();
        }
    }

    public void release() {
        videoView.stopPlayback();
        if (fullPlayer == this) {
            fullPlayer = null;
        }
    }

    /**
     * Moves the player over the whole window of the activity, hiding the status bar when asked.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar is ignored and this same view is returned; the library hides the action bar on
        // true and returns a new fullscreen player.
        if (fullPlayer == this || !(context instanceof Activity)) {
            return this;
        }
        Activity activity = (Activity) context;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        fullPlayer = this;
        return this;
    }

    /** Turning the screen takes the player into fullscreen (landscape) or out of it (portrait). */
    public void onConfigurationChanged(Activity activity, Configuration newConfig,
                                       OrientationUtils orientationUtils, boolean hideActionBar,
                                       boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (fullPlayer == this) {
            quitFullscreen(activity);
        }
    }

    /** Puts the fullscreen player of this screen back in its place; false if there was none. */
    public static boolean quitFullscreen(Context context) {
        StandardGSYVideoPlayer player = fullPlayer;
        if (player == null || player.getContext() != context) {
            return false;
        }
        fullPlayer = null;
        ((ViewGroup) player.getParent()).removeView(player);
        player.normalParent.addView(player, player.normalIndex, player.normalParams);
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        player.locked = false;
        player.lockButton.setVisibility(GONE);
        player.fullscreenButton.setVisibility(VISIBLE);
        if (player.callBack != null) {
            // Null url here too, unlike the library.
            player.callBack.onQuitFullscreen(null);
        }
        return true;
    }
}
