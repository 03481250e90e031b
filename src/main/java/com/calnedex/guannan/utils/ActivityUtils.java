package com.calnedex.guannan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens. A bundle is copied into the intent's extras, so the target reads it with
 * getIntent().getStringExtra(...) and the like.
 */
public class ActivityUtils {

    public static void to(Context context, Class<?> target) {
        to(context, target, null);
    }

    public static void to(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting from a non-activity context (e.g. the application) needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result; requestCode comes back in the caller's onActivityResult.
     */
    public static void to(Activity activity, Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
