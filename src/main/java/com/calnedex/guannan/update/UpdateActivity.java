/*
 * Update prompt that shows the change log from the launching intent and, on confirm, downloads the
 * APK from the intent's url through XUpdate while showing progress. The finished file is kept in
 * fileDownload and installed. On Android 8.0 and later without install permission, the user is
 * sent to the unknown-sources settings screen, and onActivityResult retries the install with the
 * kept file. Cancel and the close icon both finish the activity.
 */
package com.calnedex.guannan.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.utils.FileUtil;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.WarnUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.txt_content)
    TextView txtContent;
    @Bind(R.id.txt_cancel)
    TextView txtCancel;
    @Bind(R.id.tv_progress)
    TextView tvProgress;
    @Bind(R.id.txt_sure)
    TextView txtSure;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.rl_operate)
    RelativeLayout rlOperate;
    @Bind(R.id.rl_progress)
    RelativeLayout rlProgress;
    /**
     * Ties the settings launch in onCompleted to the check in onActivityResult.
     */
    private final int INSTALL_PERMISS_CODE = 1;
    /**
     * Set only when a download completes, so onActivityResult installs nothing before that.
     */
    private File fileDownload = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Must follow setContentView so the annotated fields come from the inflated layout; the
        // listener calls below need them non-null.
        ButterKnife.bind(this);
        // Touches outside the window do not end the activity, so only the cancel and close
        // controls do.
        setFinishOnTouchOutside(false);

        // The caller passes the text in the "logs" extra; downApk reads the download address from
        // the "url" extra of the same intent.
        txtContent.setText(getIntent().getStringExtra("logs"));
        txtCancel.setOnClickListener(this);
        txtSure.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }


    private void downApk() {
        // The APK is cached under the available storage path plus /Download/ and the package name.
        XUpdate.newBuild(this).apkCacheDir(FileUtil.getAvaliableFilePath(this) + "/Download" + File.separator + TDevice.getPackageName(this)).build().download(getIntent().getStringExtra("url"), new OnFileDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress, long total) {
                // The float is truncated for both the bar and the label, so 42.7 shows as 42%.
                progressBar.setProgress((int) progress);
                tvProgress.setText((int) progress + "%");
            }

            @Override
            public boolean onCompleted(File file) {
                Log.d("downApk", file.getAbsolutePath());
                fileDownload = file;
                // From API 26 installing needs the per-app unknown-sources permission, which
                // canRequestPackageInstalls reports; older versions install at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = getPackageManager()
                            .canRequestPackageInstalls();
                    if (haveInstallPermission) {
                        _XUpdate.startInstallApk(UpdateActivity.this, file);
                    } else {
                        WarnUtils.toast(UpdateActivity.this, "您暂无安装权限！");
                        //Android 8.0之后需要动态申请权限
                        Uri packageUri = Uri.parse("package:" + TDevice.getPackageName(UpdateActivity.this));
                        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        // The install is not retried here; onActivityResult does it when the user
                        // returns with RESULT_OK.
                        startActivityForResult(permissionIntent, INSTALL_PERMISS_CODE);

                    }
                } else {
                    _XUpdate.startInstallApk(UpdateActivity.this, file);
                }
                return false;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                finish();
                break;
            case R.id.txt_sure:
                // Swaps the button row for the progress area and close icon before the download
                // starts.
                rlProgress.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                rlOperate.setVisibility(View.GONE);
                downApk();
                break;
            case R.id.iv_delete:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("jurisdiction", "requestCode:" + requestCode);
        // A cancelled settings screen or any other request code leaves the file uninstalled.
        if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            if (fileDownload != null)
                _XUpdate.startInstallApk(this, fileDownload);
        }
    }
}
