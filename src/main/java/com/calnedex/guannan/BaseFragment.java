package com.calnedex.guannan;

import android.support.v4.app.Fragment;

import com.calnedex.guannan.interfases.DialogControl;
import com.calnedex.guannan.utils.StatusBarUtil;
import com.calnedex.guannan.view.ProgressDialog;

/**
 * Base of the app's fragments: the progress dialog is the hosting activity's.
 */
public class BaseFragment extends Fragment {

    protected ProgressDialog showProgressDialog() {
        if (getActivity() instanceof DialogControl) {
            return ((DialogControl) getActivity()).showProgressDialog();
        }
        return null;
    }

    protected void hideProgressDialog() {
        if (getActivity() instanceof DialogControl) {
            ((DialogControl) getActivity()).hideProgressDialog();
        }
    }

    /** The status bar's height in pixels, 0 when the system has none. */
    protected int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight(getActivity());
    }
}
