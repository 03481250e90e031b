// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity (H07000223/FlycoTabLayout,
// android.support build): what one tab of a CommonTabLayout shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown when the tab is chosen; 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown when the tab is not chosen; 0 for none. */
    int getTabUnselectedIcon();
}
