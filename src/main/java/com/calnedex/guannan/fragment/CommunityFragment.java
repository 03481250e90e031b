/*
 * Hosts a single community news page as a child fragment inside a frame. The view is inflated once
 * and handed back again when the fragment's view is recreated. Once the activity exists, one child
 * transaction hides any news fragment already present, adds a new one only if none is found, shows
 * it and commits.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.R;

/**
 * 社区
 */
public class CommunityFragment extends BaseFragment {
    @Bind(R.id.fl_content)
    FrameLayout flContent;

    private FragmentTransaction transaction;
    //社区
    private CommunityNewsFragment sheQuNewsFragment;
    /**
     * Kept across onCreateView calls, so the same view tree and its child frame come back when the
     * view is recreated.
     */
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_community, null);
        }
        // Binding runs on every call, even for the reused view, so flContent always points into
        // the tree being returned.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intView();
    }

    private void intView() {
        replaceFragment(0);
    }

    private void hideFragment() {
        // Relies on transaction already being begun; replaceFragment opens it before calling here.
        if (sheQuNewsFragment != null)
            transaction.hide(sheQuNewsFragment);
    }

    private void replaceFragment(int type) {
        // A new transaction is begun on every call because a committed transaction cannot be
        // reused. The child manager keeps the nested fragments with this one, and gives back the
        // one it restored.
        transaction = getChildFragmentManager().beginTransaction();
        if (sheQuNewsFragment == null) {
            sheQuNewsFragment = (CommunityNewsFragment) getChildFragmentManager().findFragmentById(R.id.fl_content);
        }
        hideFragment();
        // Only type 0 is handled; any other type commits a transaction that just hides the news
        // fragment.
        switch (type) {
            case 0:
                if (sheQuNewsFragment == null) {
                    sheQuNewsFragment = new CommunityNewsFragment();
                    transaction.add(R.id.fl_content, sheQuNewsFragment);
                }
                transaction.show(sheQuNewsFragment);
                break;
        }
        transaction.commit();
    }
}
