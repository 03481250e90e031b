package com.calnedex.guannan;

import android.app.Application;

import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.ArImages;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.SharePreferenceUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the signed-in user, the stored settings and the configuration that the
 * screens are built from.
 */
public class HandApplication extends Application {
    private static HandApplication instance;
    /** The signed-in user; a guest (empty openid) when nobody is signed in. */
    public static UserDao.Userinfo user;
    /** AR target images, with local paths once downloaded. */
    public static List<ArImages> listAr = new ArrayList<>();
    /** Set to 1 when a web page signed the user in. */
    public static int autologin = 0;
    public SharePreferenceUtil mSpUtil;
    /** The configuration: the stored copy until loadAppConfig brings the server's. */
    public AppConfigBean appConfigBean;

    public static HandApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() works for everything started from here on.
        instance = this;
        // The lists that show pictures through ImageLoader.getInstance() need it set up once.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mSpUtil = new SharePreferenceUtil(this, "guannan");
        user = mSpUtil.getAccount();
        // A stored account may be absent; a blank Userinfo keeps user non-null after onCreate.
        if (user == null) {
            user = new UserDao.Userinfo();
        }
        appConfigBean = mSpUtil.getAppConfigBean();
    }

    /**
     * Loads the configuration from the server and stores it. The handler gets the new
     * configuration, or the error while appConfigBean keeps the stored copy.
     */
    public void loadAppConfig(final VolleyHandler<AppConfigBean> handler) {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/index/config", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                AppConfigBean bean = new Gson().fromJson(response, AppConfigBean.class);
                // A null bean (e.g. from an empty response) or one without modules is rejected,
                // leaving the stored copy untouched.
                if (bean == null || bean.getModules() == null) {
                    handler.reqError(response);
                    return;
                }
                appConfigBean = bean;
                // The raw response is stored only after the check, so a rejected reply never
                // replaces the saved configuration.
                mSpUtil.saveAppConfigBean(response);
                handler.reqSuccess(bean);
            }

            @Override
            public void reqError(String error) {
                handler.reqError(error);
            }
        });
    }
}
