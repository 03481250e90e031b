/*
 * Activity that only shows the activity_radio layout; it holds no state and handles no input.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnedex.guannan.R;

public class RadioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

    }
}
