/*
 * Shows a list of live TV channels above one JzvdStd player. Tapping a row releases any playing
 * video, points the player at that row's stream, starts it and marks the row as selected in the
 * adapter. onCreate creates the sensor manager and auto-fullscreen listener before onResume
 * registers that listener for the accelerometer, and onPause unregisters it. Back presses go first
 * to the player's own handling, and the title button finishes the activity.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.squareup.picasso.Picasso;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.TvVideoAdapter;

public class VideoTvActivity extends BaseActivity {

    @Bind(R.id.lv_video)
    ListView lvVideo;
    @Bind(R.id.tv_show)
    JzvdStd tvVideo;
    private TvVideoAdapter tvVideoAdapter;
    SensorManager mSensorManager;
    Jzvd.JZAutoFullscreenListener mSensorEventListener;

    @Bind(R.id.left_btn)
    ImageView leftBtn;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Channel names shown in the list, parallel to mUrlList: the list position indexes both
     * arrays, so they must keep the same length and order.
     */
    private String[] mDataList = new String[]{"CCTV1综合", "CCTV3综艺",
            "CCTV5体育", "CCTV6电影", "CCTV1香港"};
    private String[] mUrlList = new String[]{"http://ivi.bupt.edu.cn/hls/cctv1hd.m3u8", "http://ivi.bupt.edu.cn/hls/cctv3hd.m3u8",
            "http://ivi.bupt.edu.cn/hls/cctv5hd.m3u8", "http://ivi.bupt.edu.cn/hls/cctv6hd.m3u8",
            "http://live.hkstv.hk.lxdns.com/live/hks/playlist.m3u8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_tv);
        // Binding has to follow setContentView so that the views exist to be found.
        ButterKnife.bind(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
        initViews();
    }

    private void initViews() {
        tvVideoAdapter = new TvVideoAdapter(this, mDataList);
        lvVideo.setAdapter(tvVideoAdapter);
        // The player is prepared with the first stream but not started, and positionInList 0
        // matches that choice.
        tvVideo.setUp(mUrlList[0], "", Jzvd.SCREEN_NORMAL);
        tvVideo.positionInList = 0;
        tvVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(this).load(R.drawable.load_default).placeholder(R.drawable.load_default).into(tvVideo.thumbImageView);
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Other players are released before this player is set up with the tapped row's
                // stream, for example position 2 for mUrlList[2].
                JzvdStd.releaseAllVideos();
                tvVideo.setUp(
                        mUrlList[position],
                        "", Jzvd.SCREEN_NORMAL);
                tvVideo.positionInList = position;
                tvVideo.startVideo();
                tvVideoAdapter.changeSelected(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Accelerometer readings drive JZAutoFullscreenListener, so device tilt can switch the
        // player in or out of full screen.
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        Jzvd.clearSavedProgress(this, null);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, such as by leaving full
        // screen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.left_btn)
    public void onViewClicked() {
        finish();
    }
}
