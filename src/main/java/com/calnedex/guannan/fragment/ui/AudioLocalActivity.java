/*
 * Lists local audio recordings from AudioProvider in a RecyclerView and returns the path of the
 * checked one to the caller. onCreate binds the views, initView attaches the adapter to audioList,
 * and initData then fills that same list, so the adapter must exist before initData runs. The
 * audio icon opens the system recorder. When it returns, the recording is copied under
 * AllMedia/media_audios, both files are handed to the media scanner, and the list is reloaded
 * after a short delay. The delete icon closes the screen without setting a result.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.AudioLocalRecyAdapter;
import com.calnedex.guannan.provider.AudioBeans;
import com.calnedex.guannan.provider.AudioProvider;
import com.calnedex.guannan.utils.FileUtil;
import com.calnedex.guannan.utils.StatusBarUtil;
import com.calnedex.guannan.utils.WarnUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioLocalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the recorder launch; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int AUDIO_REQUEST = 4;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_push)
    TextView tvPush;
    @Bind(R.id.iv_audio)
    ImageView iv_audio;
    /**
     * Holds the rows the adapter is built with; it is only cleared and refilled, never reassigned.
     */
    private List<AudioBeans> audioList = new ArrayList<AudioBeans>();
    private AudioLocalRecyAdapter audioLocalRecyAdapter;
    private AudioProvider audioProvider;
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_local);
        StatusBarUtil.setGradientColor(this, findViewById(R.id.custom_title));
        // Must run before initView, which sets listeners and adapters on the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // Kept in a field because onActivityResult queries the same provider again after a
        // recording.
        audioProvider = new AudioProvider(this);
        audioList.addAll(audioProvider.getAudioList());
        audioLocalRecyAdapter.notifyDataSetChanged();
    }


    private void initView() {
        ivDelete.setOnClickListener(this);
        tvPush.setOnClickListener(this);
        iv_audio.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        audioLocalRecyAdapter = new AudioLocalRecyAdapter(this, audioList);
        recyclerView.setAdapter(audioLocalRecyAdapter);
    }

    /**
     * 调用自带录音机录音
     */
    private void takeAudio() {
        Intent audioIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        audioIntent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // The recording comes back through onActivityResult with AUDIO_REQUEST.
        startActivityForResult(audioIntent, AUDIO_REQUEST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio:
                takeAudio();
                break;
            case R.id.iv_delete:
                finish();
                break;
            case R.id.tv_push:
                // -1 means no row is checked, so the toast is shown and the screen stays open.
                if (audioLocalRecyAdapter.getCheckedPosition() == -1) {
                    WarnUtils.toast(this, "暂未选择音频");
                } else {
                    Intent intent = new Intent();
                    // The checked position indexes audioList, and the caller receives that item's
                    // file path under the "audio" key.
                    intent.putExtra("audio", audioList.get(audioLocalRecyAdapter.getCheckedPosition()).getPath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs only for a completed recording.
        if (requestCode == AUDIO_REQUEST && resultCode == RESULT_OK) {
            // Any exception while resolving or copying the file, including a null data intent,
            // lands in the catch and is shown in a toast.
            try {
                String oldPath = FileUtil.getRealFilePath(this, data.getData());
                // For example, a base of "/base" and a recording named "rec.amr" give
                // "/base/AllMedia/media_audios/rec.amr".
                String newPath = FileUtil.getAvaliableFilePath(this) + File.separator + "AllMedia/media_audios" + File.separator + FileUtil.getFileName(oldPath);
                if (FileUtil.copyFile(oldPath, newPath)) {
                    // Both the source file and its copy are passed to the scanner so the media
                    // index covers each of them.
                    updataMedia(oldPath);
                    updataMedia(newPath);
                    // The list is emptied now but the adapter is notified only after the refill,
                    // which waits 500 ms so it runs after the scan requests above.
                    audioList.clear();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            audioList.addAll(audioProvider.getAudioList());
                            // The Handler was created on the main thread, so this code already
                            // runs there and runOnUiThread executes the notify at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    audioLocalRecyAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }, 500);
                } else {
                    WarnUtils.toast(this, "音频录制失败,未能保存成功!");
                }
            } catch (Exception e) {
                WarnUtils.toast(this, "音频录制失败,未能保存成功!" + e.getMessage());
            }
        }
    }

    /**
     * On KitKat and later, the file is scanned directly and the resulting uri is broadcast with
     * ACTION_MEDIA_SCANNER_SCAN_FILE. On older versions, an ACTION_MEDIA_MOUNTED broadcast is sent
     * for the file's uri instead.
     */
    private void updataMedia(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(path))));
        }
    }

}
