/*
 * Builds the launcher from the app configuration. onCreate asks HandApplication for the server's
 * configuration and falls back to the stored copy on error. showModules then turns ungrouped
 * modules into tabs and grouped ones into left-menu entries. A tab selection and a menu click both
 * lead to openModule, which starts WmsjWebActivity for "wmsj", starts an activity when
 * moduleActivity names one, and otherwise swaps createFragment's result into fl_module. Web pages
 * shown there enable sharing through changeOnePageTitleIc and can take over the back key through
 * setBackListener and setInterception.
 */
package com.calnedex.guannan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calnedex.guannan.arvideo.ArVideoActivity;
import com.calnedex.guannan.fragment.BlankFragment;
import com.calnedex.guannan.fragment.CommunityFragment;
import com.calnedex.guannan.fragment.ImagesFragment;
import com.calnedex.guannan.fragment.ui.FragmentMultivariateList;
import com.calnedex.guannan.fragment.MineFragment;
import com.calnedex.guannan.fragment.MediumActivity;
import com.calnedex.guannan.fragment.MediumFragment;
import com.calnedex.guannan.fragment.RadioFragment;
import com.calnedex.guannan.fragment.WebviewFragment;
import com.calnedex.guannan.fragment.CarFriendsFragment;
import com.calnedex.guannan.fragment.PoliticsFragment;
import com.calnedex.guannan.fragment.WeliveFragment;
import com.calnedex.guannan.fragment.SubscribeFragment;
import com.calnedex.guannan.fragment.VideoListFragment;
import com.calnedex.guannan.fragment.WmsjWebActivity;
import com.calnedex.guannan.fragment.ui.adapter.WeliveActivity;
import com.calnedex.guannan.fragment.ui.MyActActivity;
import com.calnedex.guannan.fragment.adapter.LeftMenuRecyAdapter;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.ui.MineCommunityActivity;
import com.calnedex.guannan.fragment.ui.MyCommunityActivity;
import com.calnedex.guannan.interfases.FragmentBackListener;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.update.UpdateActivity;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.AgreementDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher: shows the configuration's modules, the ungrouped ones as tabs and the grouped ones
 * in the left menu under their group's title, and shows the chosen module's screen.
 */
public class MainActivity extends BaseActivity implements WebviewFragment.OnePageShareListener {
    private DrawerLayout drawerLayout;
    private TabLayout tabModules;
    private TextView tvTitle;
    private TextView tvShare;
    private RecyclerView rvLeftMenu;
    /**
     * Each registered listener gets every touch, in registration order, whether or not the screen
     * consumes it.
     */
    private final ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();
    private FragmentBackListener backListener;
    /**
     * Only when this is true and backListener is set does the back key go to that listener,
     * instead of closing the drawer or leaving.
     */
    private boolean isInterception;

    /** Gets every touch on the screen, with the view that has the focus. */
    public interface MyTouchListener {
        void onTouchEvent(View view, MotionEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_main);
        setStateBar();
        // The agreement dialog does not block: the views are set up and the configuration request
        // starts while it is showing.
        showAgreement();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tabModules = (TabLayout) findViewById(R.id.tab_modules);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvShare = (TextView) findViewById(R.id.tv_share);
        rvLeftMenu = (RecyclerView) findViewById(R.id.rv_left_menu);
        rvLeftMenu.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Added before any tab exists because TabLayout selects the first tab added to an empty
        // layout. The first ungrouped module from showModules is therefore opened through this
        // listener right away.
        tabModules.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                openModule((AppConfigBean.Module) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        final HandApplication app = HandApplication.getInstance();
        // Either branch can call showModules; the update check runs only after a successful load.
        app.loadAppConfig(new VolleyHandler<AppConfigBean>() {
            @Override
            public void reqSuccess(AppConfigBean config) {
                showModules(config);
                checkUpdate(config);
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MainActivity.this, error);
                // Without the server the stored configuration is shown, if there is one.
                if (app.appConfigBean != null) {
                    showModules(app.appConfigBean);
                }
            }
        });
    }

    /** At the first start the agreement is shown until it is accepted; refusing it leaves the app. */
    private void showAgreement() {
        final HandApplication app = HandApplication.getInstance();
        if (app.mSpUtil.isAgreed()) {
            return;
        }
        // Cancel finishes this activity. Sure stores the agreement, so on the next start
        // showAgreement returns early.
        new AgreementDialog.Builder(this).setOnClick(new AgreementDialog.ClickListenerInterface() {
            @Override
            public void onCancel(AgreementDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onSure(AgreementDialog dialog) {
                app.mSpUtil.saveAgreed();
                dialog.dismiss();
            }
        }).create().show();
    }

    /** When the configuration names a newer version than the app's own, offers the update. */
    private void checkUpdate(AppConfigBean config) {
        // Stays 0 when the package lookup fails, so any configured version above 0 then offers the
        // update.
        int own = 0;
        try {
            own = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A strictly higher version is needed. With an own version of 11, a configured 12 opens
        // UpdateActivity while 11 does not. A missing apk_url skips the update.
        if (config.getVersion() > own && config.getApk_url() != null) {
            Intent intent = new Intent(this, UpdateActivity.class);
            intent.putExtra("logs", config.getLogs());
            String url = config.getApk_url();
            // A url starting with / is taken as a path on the server and prefixed with
            // HTTP_HEADKZ; any other url is passed unchanged.
            intent.putExtra("url", url.startsWith("/") ? Const.HTTP_HEADKZ + url : url);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds tabs and menu from scratch; removeAllTabs keeps a repeated call from doubling the
     * tabs.
     */
    private void showModules(AppConfigBean config) {
        ArrayList<String> groups = new ArrayList<>();
        // The HashMap keeps no order, so groups records the order in which each group first
        // appears.
        HashMap<String, List<AppConfigBean.Module>> groupModules = new HashMap<>();
        tabModules.removeAllTabs();
        for (AppConfigBean.Module module : config.getModules()) {
            String group = module.getGroup();
            // TextUtils.isEmpty treats a null and an empty group alike, so both make a tab.
            if (TextUtils.isEmpty(group)) {
                tabModules.addTab(tabModules.newTab().setText(module.getTitle()).setTag(module));
                continue;
            }
            // Example: modules A (group x), B (no group), C (group y) and D (group x) give the tab
            // B, the groups [x, y], with x holding [A, D] and y holding [C].
            if (!groupModules.containsKey(group)) {
                groups.add(group);
                groupModules.put(group, new ArrayList<AppConfigBean.Module>());
            }
            groupModules.get(group).add(module);
        }
        LeftMenuRecyAdapter menuAdapter = new LeftMenuRecyAdapter(this, groups, groupModules);
        // A menu pick closes the drawer first, then opens the module the same way a tab does.
        menuAdapter.setOnItemClickListener(new LeftMenuRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, AppConfigBean.Module module) {
                drawerLayout.closeDrawers();
                openModule(module);
            }
        });
        rvLeftMenu.setAdapter(menuAdapter);
    }

    /**
     * Shows the module's title and its screen in place of the current one; a module whose screen is
     * an activity starts it instead.
     */
    private void openModule(AppConfigBean.Module module) {
        // Checked before moduleActivity and createFragment, so a "wmsj" module is never shown in
        // place.
        if ("wmsj".equals(module.getModule_class())) {
            // The page of 看电视 is read from linkhttp, that of 文明实践 from linkhttp2.
            String link = moduleLink(module);
            // Both link extras carry the same moduleLink value, which is null when the module has
            // no plusdata or link.
            Intent intent = new Intent(this, WmsjWebActivity.class);
            intent.putExtra("linkname", module.getTitle());
            intent.putExtra("linkhttp", link);
            intent.putExtra("linkhttp2", link);
            startActivity(intent);
            return;
        }
        Class<?> screen = moduleActivity(module);
        // A module with its own activity leaves the title, the share button and the current
        // fragment as they were.
        if (screen != null) {
            startActivity(new Intent(this, screen));
            return;
        }
        tvTitle.setText(module.getTitle());
        // A web page shows the share button again through changeOnePageTitleIc.
        tvShare.setVisibility(View.GONE);
        // replace drops the previous module's fragment. commitAllowingStateLoss lets the switch
        // commit even after the activity state was saved, at the price of that change being lost
        // on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_module, createFragment(module))
                .commitAllowingStateLoss();
    }

    /** The screen of a module that is an activity of its own, or null for one shown in place. */
    private Class<?> moduleActivity(AppConfigBean.Module module) {
        // String.valueOf turns a null module_class into "null", so the switch does not throw and
        // falls to default, returning null.
        switch (String.valueOf(module.getModule_class())) {
            case "ar":
                return ArVideoActivity.class;
            case "myact":
                return MyActActivity.class;
            case "weliveactivity":
                return WeliveActivity.class;
            case "minecommunity":
                return MineCommunityActivity.class;
            case "mycommunity":
                return MyCommunityActivity.class;
            case "medium":
                // In the left menu the TV module is its own screen; as a tab it shows MediumFragment.
                return TextUtils.isEmpty(module.getGroup()) ? null : MediumActivity.class;
            default:
                return null;
        }
    }

    /** The module's screen shown in place. */
    private Fragment createFragment(AppConfigBean.Module module) {
        // Same null handling as moduleActivity; a null or unknown module_class shows a
        // BlankFragment.
        switch (String.valueOf(module.getModule_class())) {
            case "community":
                return new CommunityFragment();
            case "news":
                // The module's channels as tabs, each shown by its column_class.
                return FragmentMultivariateList.getInstance(module.getChannel());
            case "images":
                return ImagesFragment.getInstance(module.getChannel());
            case "mine":
                return MineFragment.getInstance();
            case "url":
                Bundle page = new Bundle();
                // The page gets the module's link, with a server path already made absolute, and
                // the module's title as arguments.
                page.putString("url", moduleLink(module));
                page.putString("title", module.getTitle());
                WebviewFragment webviewFragment = new WebviewFragment();
                webviewFragment.setArguments(page);
                return webviewFragment;
            case "radio":
                return new RadioFragment();
            case "medium":
                return new MediumFragment();
            case "politics":
                return new PoliticsFragment();
            case "welive":
                return new WeliveFragment();
            case "subscribe":
                return new SubscribeFragment();
            case "friends":
                return new CarFriendsFragment();
            case "video":
                // Expects the channel list to hold at least one entry and uses only the first
                // entry's key.
                return VideoListFragment.getInstance(module.getChannel().get(0).getKey());
            default:
                return new BlankFragment();
        }
    }

    /** The module's link; a path is on the server. */
    private static String moduleLink(AppConfigBean.Module module) {
        // Returns null when plusdata or its link is missing. A link starting with / gets
        // HTTP_HEADKZ in front of it, and any other link is kept unchanged.
        String link = module.getPlusdata() == null ? null : module.getPlusdata().getLink();
        if (link != null && link.startsWith("/")) {
            link = Const.HTTP_HEADKZ + link;
        }
        return link;
    }

    /** A web page shown in place offers its sharing in the title bar. */
    @Override
    public void changeOnePageTitleIc(final String data, final String cityUrl, final String title,
                                     final String summary, String ideax) {
        // Each call replaces the click listener, so the share button shares whatever the last
        // reporting page passed in.
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareSdk(MainActivity.this, title, summary, null, cityUrl, data, umShareListener);
            }
        });
    }

    /**
     * Only reports the outcome of a share as a toast; the start of a share shows nothing.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            WarnUtils.toast(MainActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            WarnUtils.toast(MainActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WarnUtils.toast(MainActivity.this, "分享取消了");
        }
    };

    /**
     * The share chooser's result goes to the share listener; a screen that the shown fragment
     * started through this activity (the web page's permission check) answers to that fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, since its share screens return their
        // results here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_module);
        // The support library marks a fragment's own request with a fragment number in the upper
        // 16 bits (for example 0x10001 >> 16 = 1) and delivers it to that fragment itself. Only
        // requests with 0 there, which were started through this activity, are forwarded, so no
        // result reaches the fragment twice.
        if ((requestCode >> 16) == 0 && shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getCurrentFocus may be null when no view has focus. The listeners run before super, so
        // they also see touches that a child view consumes.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(getCurrentFocus(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** While interception is on, back goes to the listener (e.g. a web page going back). */
    public void setBackListener(FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    public void setInterception(boolean isInterception) {
        this.isInterception = isInterception;
    }

    public boolean isInterception() {
        return isInterception;
    }

    @Override
    public void onBackPressed() {
        // The order matters: an intercepting page handles back first, then an open drawer closes,
        // and only after that does the activity handle back normally.
        if (isInterception && backListener != null) {
            backListener.onbackForward();
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }
}
