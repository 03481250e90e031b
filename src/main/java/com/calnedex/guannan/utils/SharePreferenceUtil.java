package com.calnedex.guannan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.google.gson.Gson;

/**
 * The app's stored settings: the signed-in account, its state, the last configuration and the
 * located address, kept as JSON or text in one SharedPreferences file.
 */
public class SharePreferenceUtil {
    private static final String ACCOUNT = "account";
    private static final String APP_CONFIG = "app_config";
    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public SharePreferenceUtil(Context context, String file) {
        // The file is readable only by this app.
        sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The stored account, or null when nobody is signed in. */
    public UserDao.Userinfo getAccount() {
        // With no stored value, Gson gets null and returns null.
        return gson.fromJson(sp.getString(ACCOUNT, null), UserDao.Userinfo.class);
    }

    public void saveAccount(UserDao.Userinfo account) {
        // apply writes to disk in the background. Reads in this process see the new value at once.
        sp.edit().putString(ACCOUNT, gson.toJson(account)).apply();
    }

    /** Signs out: the stored account is removed. */
    public void removeAccount() {
        sp.edit().remove(ACCOUNT).apply();
    }

    /** True once the user accepted the agreement shown at the first start. */
    public boolean isAgreed() {
        return sp.getBoolean("agreed", false);
    }

    public void saveAgreed() {
        sp.edit().putBoolean("agreed", true).apply();
    }

    public int getState() {
        // 0 when no state was ever stored.
        return sp.getInt("state", 0);
    }

    /** The configuration last loaded from the server, or null before the first load. */
    public AppConfigBean getAppConfigBean() {
        // Null before the first save. The saved text is parsed on every call.
        return gson.fromJson(sp.getString(APP_CONFIG, null), AppConfigBean.class);
    }

    public void saveAppConfigBean(String json) {
        // The server's JSON text is stored unchanged and parsed only when read.
        sp.edit().putString(APP_CONFIG, json).apply();
    }

    public String getDingAddress() {
        // "" when no location was stored. Longitude and latitude are also kept as text.
        return sp.getString("ding_address", "");
    }

    public String getDingLongitude() {
        return sp.getString("ding_longitude", "");
    }

    public String getDingLatitude() {
        return sp.getString("ding_latitude", "");
    }
}
