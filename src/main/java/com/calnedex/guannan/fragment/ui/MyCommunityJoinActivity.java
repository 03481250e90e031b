/*
 * Runs only the base activity's creation step, setting no layout and binding no views of its own.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;

import com.calnedex.guannan.BaseActivity;

public class MyCommunityJoinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
