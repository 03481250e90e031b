package com.calnedex.guannan;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.interfases.DialogControl;
import com.calnedex.guannan.utils.StatusBarUtil;
import com.calnedex.guannan.view.ProgressDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: the progress dialog is the hosting activity's. Each fragment is on
 * the event bus from its creation to its destruction (so it hears of a login made in another
 * screen) and gets the events in receiveEvent.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses a class with no @Subscribe method; onEventBusCome below gives every
        // subclass one.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the fragment is torn down, so no event reaches a destroyed fragment.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventBean event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    /** An event from EventBusUtil.sendEvent; subclasses override it to act on its code. */
    protected void receiveEvent(EventBean event) {
    }

    protected ProgressDialog showProgressDialog() {
        // Also false when the fragment is detached and getActivity() is null; callers then get
        // null.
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
