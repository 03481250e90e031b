// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener: told when the user
// chooses a tab (another one, or the one already chosen).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
