/*
 * Plays one audio source at a time through a single lazily created MediaPlayer held in a static
 * field. playSound resets that player before each new source and prepares it asynchronously,
 * leaving start to the caller's prepared listener. pause acts only while something is playing.
 * Nothing here synchronises or releases the shared player.
 */
package com.calnedex.guannan.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放网络或本地音频：全应用共用一个平台 MediaPlayer，同一时间只播放一个地址。
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * 停下正在播放的，改播 url：异步准备，准备好后交给 onPreparedListener（由它调用 start），
     * 播完时交给 onCompletionListener。地址无法打开时不播放。
     */
    public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener,
                                 MediaPlayer.OnPreparedListener onPreparedListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Installed once, when the player is created: on a playback error the player is reset
            // so the next playSound can reuse it; returning false lets MediaPlayer go on to call
            // the completion listener.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            // A reused player must go back to the idle state before setDataSource may be called
            // again; this also stops the previous sound.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad address or illegal state leaves the player reset and idle, ready for the next
            // call.
            mMediaPlayer.reset();
        }
    }

    /**
     * 暂停正在播放的音频；没有在播放时什么也不做。
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }
}
