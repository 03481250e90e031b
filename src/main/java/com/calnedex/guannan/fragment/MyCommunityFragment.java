/*
 * Shows the fragment_my_community layout: onCreateView inflates it only once per instance, keeps
 * it in mView and binds it with ButterKnife, and onActivityCreated then calls intView.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.R;

public class MyCommunityFragment extends BaseFragment implements View.OnClickListener{

    private View mView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView==null){
            mView=inflater.inflate(R.layout.fragment_my_community,null);
        }
        ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // intView runs once the host activity has been created, after onCreateView has made the
        // view.
        intView();
    }

    private void intView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
