/*
 * Runs an AR screen: it starts the EasyAR engine, asks for camera access, fetches a JSON list of
 * image records, saves each image into a local folder and only then puts the GL view and its
 * overlay on screen. onCreate builds the views and requests permission; on success, downLoadImages
 * parses the list and hands it to refreshUI, which downloads on a worker thread and posts the
 * outcome to MHandler. The handler deletes stored files that no record points to and attaches the
 * views on the main thread. Static fields carry the views and folder name to that static handler,
 * and cancel/cancelVisble toggle the cancel button through flag.
 */
package com.calnedex.guannan.arvideo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.easyar.Engine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.ar.FocusImageView;
import com.calnedex.guannan.fragment.bean.ArImages;
import com.calnedex.guannan.interfases.CancelVideoListener;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.utils.FileUtils2;
import com.calnedex.guannan.utils.WarnUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArVideoActivity extends Activity implements CancelVideoListener {
    private Context mContext = this;
    private FocusImageView focusImageView;
    /**
     * Static so the static MHandler can attach these views to rootView without holding the
     * activity itself.
     */
    private static View arView;
    private static GLView glView;
    /**
     * License key passed to Engine.initialize in onCreate; a failed initialization is only logged
     * and setup continues.
     */
    private static String key = "YOUR_EASYAR_LICENSE_KEY";
    private TextView cancel;
    /**
     * True while the cancel button is hidden; cancel() only shows it when true and cancelVisble()
     * only hides it when false, so repeated callbacks post no redundant UI work.
     */
    private Boolean flag = true;
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_ERROR = -1;
    /**
     * Created during activity construction on the main thread, so its messages are handled there
     * and may touch views.
     */
    MHandler handler = new MHandler(this);

    /**
     * Static and weakly referencing the activity so a queued message does not keep a finished
     * activity alive; if the activity is gone the message is dropped.
     */
    private static class MHandler extends Handler {
        private final WeakReference<ArVideoActivity> mActivity;

        MHandler(ArVideoActivity activity) {
            mActivity = new WeakReference<ArVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArVideoActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == DOWNLOAD_SUCCESS) {
                    // 比对下载的文件和列表中是否一致，如果不一致删除
                    List<File> fileList = FileUtils2.listFilesInDir(FileUtils2.getAvaliableFilePath(activity) + File.separator + dirName);
                    List<File> keptFileList = new ArrayList<>();
                    if(fileList != null && fileList.size() > 0){
                        for(File file : fileList){
                            // isListed set to true means the file is listed and is kept.
                            boolean isListed = false;
                            for(ArImages arImages : HandApplication.listAr){
                                if(file.getPath().equals(arImages.getIndexpic())){
                                    isListed = true;
                                    keptFileList.add(file);
                                }
                            }
                            if(!isListed){
                                FileUtils2.deleteFile(file);
                            }
                        }
                    }
                    // glView is added before arView because FrameLayout draws later children on
                    // top, so the overlay with its buttons sits above the GL surface.
                    rootView.addView(glView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    rootView.addView(arView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ### 1.加载自己获取到的key
        if (!Engine.initialize(this, key)) {
            Log.e("HelloAR", "Initialization Failed.");//初始化失败
        }
        rootView = findViewById(R.id.preview);
        progressBar = findViewById(R.id.progressBar);
//      加载布局
        arView = LayoutInflater.from(this).inflate(R.layout.layout_ar_container, rootView, false);
        focusImageView = arView.findViewById(R.id.focusImageView);
//        加载视图
        glView = new GLView(this);
        cancel = arView.findViewById(R.id.cancel);
        // Registers this activity with HelloAR to receive cancel() and cancelVisble(), which wrap
        // view changes in runOnUiThread so they can be called from any thread.
        HelloAR.setCancelListener(this);
        ImageView leftBtn = arView.findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting flag to true lets the next cancel() callback show the button again.
                cancel.setVisibility(View.GONE);
                glView.stop();
                flag = true;
            }
        });
//        调用权限
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
//                下载图片
                downLoadImages();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void downLoadImages() {
        GlobalTools.getArImages(new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                List<ArImages> listAr;
                try {
                    Type listType = new TypeToken<List<ArImages>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson returns null for an empty response, so the for-each in refreshUI
                    // throws; the catch below turns that and any parse error into a toast.
                    listAr = gson.fromJson(result, listType);
                    refreshUI(listAr);
                } catch (Exception e) {
                    WarnUtils.toast(mContext, "解析数据失败" + e.getMessage());
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(mContext, "获取数据失败" + error);
            }
        });
    }

    private interface PermissionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Maps each issued request code to its callback; the serial counter gives concurrent requests
     * distinct codes, e.g. 0, then 1.
     */
    private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    private int permissionRequestCodeSerial = 0;

    @TargetApi(android.os.Build.VERSION_CODES.M)
    private void requestCameraPermission(PermissionCallback callback) {
        // Below Android M the camera permission is granted at install time, so the callback
        // succeeds at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasCameraPermission = checkSelfPermission(android.Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                int requestCode = permissionRequestCodeSerial;
                permissionRequestCodeSerial += 1;
                permissionCallbacks.put(requestCode, callback);
                requestPermissions(new String[] {android.Manifest.permission.CAMERA}, requestCode);
            } else {
                callback.onSuccess();
            }
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only codes issued by requestCameraPermission are handled, and the entry is removed first
        // so each callback fires once.
        if (permissionCallbacks.containsKey(requestCode)) {
            PermissionCallback callback = permissionCallbacks.get(requestCode);
            permissionCallbacks.remove(requestCode);
            boolean executed = false;
            // onFailure is called once per denied entry; onSuccess runs only when no entry was
            // denied.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    executed = true;
                    callback.onFailure();
                }
            }
            if (!executed) {
                callback.onSuccess();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Folder under FileUtils2.getAvaliableFilePath where images are cached and later pruned by
     * MHandler.
     */
    static String dirName = "routerArPics";
    static ProgressBar progressBar;
    static FrameLayout rootView;
    /**
     * Last file recorded by downImg; it keeps its value across calls and decides downImg's result.
     */
    File imgFile;

    private void refreshUI(final List<ArImages> listAr) {
        for(ArImages img : listAr){
            String imgUrl = img.getIndexpic();
            if(!TextUtils.isEmpty(imgUrl)){
                String[] imgNames = imgUrl.split("//");
                if(imgNames.length > 1){
                    String imgName = imgNames[imgNames.length - 1];
                }
            }
        }
        // Network and file I/O run on a worker thread because Android forbids network access on
        // the main thread; the outcome reaches MHandler as a message obtained from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    // downPics returns true whenever it completes, whatever the single downloads
                    // returned.
                    if (downPics(listAr)) {
                        message.what = DOWNLOAD_SUCCESS;
                        message.sendToTarget();
                    } else {
                        message.obj = "下载失败";
                        message.what = DOWNLOAD_ERROR;
                        message.sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean downPics(List<ArImages> listAr) throws IOException {
        // The shared list is emptied and refilled only with records whose image is stored locally,
        // in the order given.
        HandApplication.listAr.clear();
        for(int i = 0; i < listAr.size(); i++){
            downImg(listAr.get(i));
        }
        return true;
    }

    private boolean downImg(ArImages arImages) {
        String imgUrl = arImages.getIndexpic();
        // An item without an image address has nothing to download.
        if (TextUtils.isEmpty(imgUrl)) {
            return false;
        }
        // The file name is the text after the last slash, e.g. "a/b/pic.jpg" gives "pic.jpg"; with
        // no slash lastIndexOf is -1 and the whole string is used.
        final String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
        boolean isExist = FileUtils2.isFileExist(mContext,dirName + File.separator + imgName);
        // A previously saved file is reused without downloading; records are matched to files by
        // name only.
        if (isExist) {
            imgFile = FileUtils2.getFileByPath(FileUtils2.getAvaliableFilePath(mContext) + File.separator + dirName + File.separator + imgName);
            // indexpic is rewritten to the absolute local path, the value MHandler compares file
            // paths against.
            arImages.setIndexpic(FileUtils2.getAvaliableFilePath(mContext) + File.separator + dirName + File.separator + imgName);
            HandApplication.listAr.add(arImages);
            return true;
        } else {
            boolean isDirExists = FileUtils2.createOrExistsDir(FileUtils2.getAvaliableFilePath(mContext) + File.separator + dirName);
            InputStream is;
            if (isDirExists) {
                // Since imgFile survives between calls, once any image has been stored this branch
                // returns true even when this download failed.
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                    is = conn.getInputStream();
                    boolean writeSuccess = FileUtils2.writeFileFromInput(mContext, dirName + File.separator + imgName, is);
                    if (writeSuccess) {
                        imgFile = FileUtils2.getFileByPath(FileUtils2.getAvaliableFilePath(mContext) + File.separator + dirName + File.separator + imgName);
                        arImages.setIndexpic(FileUtils2.getAvaliableFilePath(mContext) + File.separator + dirName + File.separator + imgName);
                        HandApplication.listAr.add(arImages);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Returning from finally means the result is decided by imgFile even when an
                    // exception was thrown above.
                    return imgFile!=null;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // glView is static and created in onCreate, so the check guards the GL surface's pause and
        // resume when it has not been made yet.
        if (glView != null) {
            glView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (glView != null) {
            // The GL view is paused before super.onPause, mirroring onResume, which resumes it
            // after super.onResume.
            glView.onPause();
        }

        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows a menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void cancel() {
        // flag is changed inside the posted runnable, so it is updated on the UI thread together
        // with the button's visibility.
        if (flag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flag = false;
                    cancel.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    @Override
    public void cancelVisble() {
        // Only acts after cancel() has shown the button, i.e. when flag is false.
        if (!flag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flag = true;
                    cancel.setVisibility(View.GONE);
                }
            });
        }
    }
}
