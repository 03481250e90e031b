/*
 * Asks for the permissions passed in its intent and reports the outcome as its result code.
 * onCreate sets PERMISSIONS_DENIED as the default, so leaving any other way reports denial.
 * onResume requests whatever is missing, or finishes with PERMISSIONS_GRANTED if nothing is.
 * onRequestPermissionsResult grants only when every answer is a grant. isRequireCheck makes the
 * onResume that follows a refusal skip the check instead of asking again.
 */
package com.calnedex.guannan.fragment.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.utils.PermissionsChecker;
import com.calnedex.guannan.utils.WarnUtils;

/**
 * 申请权限的页面：缺少的权限向系统申请，全部允许时返回 PERMISSIONS_GRANTED，
 * 否则（拒绝或返回）返回 PERMISSIONS_DENIED
 */
public class PermissionsActivity extends BaseActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * Has the same value as PERMISSIONS_GRANTED but a different role: it is the code of the system
     * permission request, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * The intent key that carries the permission array; onCreate rejects any intent without it.
     */
    private static final String EXTRA_PERMISSIONS = "com.calnedex.guannan.permission.extra_permission";

    private PermissionsChecker mChecker;
    private boolean isRequireCheck;

    /**
     * 打开权限申请页，结果回到 activity 的 onActivityResult(requestCode, ...)
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // The permissions go in as a String array, which getPermissions reads back with
        // getStringArrayExtra.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening this screen any other way than through the static startActivityForResult fails
        // immediately with a RuntimeException.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
        // Set first so that every exit other than allPermissionsGranted reports
        // PERMISSIONS_DENIED.
        setResult(PERMISSIONS_DENIED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            // Makes the next onResume skip the check once and then re-arm it, so a refusal does
            // not trigger a second request.
            isRequireCheck = false;
            WarnUtils.toast(this, "缺少所需权限，请在设置中打开");
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // An empty result array, which the system can deliver when the request is interrupted,
        // counts as not granted.
        return grantResults.length > 0;
    }
}
