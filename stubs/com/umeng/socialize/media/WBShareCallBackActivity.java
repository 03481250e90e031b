/*
 * Stand-in for com.umeng.socialize.media.WBShareCallBackActivity (Umeng share SDK, not served by
 * any registry): the screen a Weibo share returns to; it tells the waiting share listener that the
 * share was made and closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onActivityResult(UMShareAPI.REQUEST_CODE, RESULT_OK, getIntent());
        finish();
    }
}
