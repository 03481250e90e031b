/*
 * Fragment whose only behaviour is to inflate the fragment_blank layout into its container without
 * attaching it, and return it as its view.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnedex.guannan.R;

public class BlankFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_blank,container,false);
    }
}
