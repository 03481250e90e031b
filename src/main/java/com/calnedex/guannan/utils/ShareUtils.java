package com.calnedex.guannan.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.calnedex.guannan.Const;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享：把网页、文章、活动等的标题、简介和链接交给分享面板，结果由 listener 收到
 */
public class ShareUtils {

    /**
     * @param title    分享标题
     * @param desc     分享简介
     * @param pic      分享图片地址（分享面板只带文字和链接，不用图片）
     * @param key      内容的 key；onepage、outer_url 时为网页地址本身
     * @param type     分享的内容类型：onepage、outer_url、article、activity、project、subscribe、weilive、friend 等
     * @param listener 分享结果的监听
     */
    public static void shareSdk(Activity activity, String title, String desc, String pic, String key,
                                String type, UMShareListener listener) {
        // The link is built from key and type by shareLink.
        UMWeb web = new UMWeb(shareLink(key, type));
        web.setTitle(title);
        // An empty description falls back to the title, so the shared card always has text.
        web.setDescription(TextUtils.isEmpty(desc) ? title : desc);
        new ShareAction(activity).withMedia(web).setCallback(listener).share();
    }

    /**
     * 分享链接：网页地址原样分享，其余内容分享页为 SHARE_URL + share/类型?key=内容key&client=应用编号
     */
    static String shareLink(String key, String type) {
        // A key that is already an http or https address is shared as is, whatever the type.
        if (key != null && (key.startsWith("http://") || key.startsWith("https://"))) {
            return key;
        }
        // A null key becomes an empty key. For example, type "article" with key "12" gives
        // SHARE_URL + "share/article?key=12&client=" + APPSHAREID.
        return Const.SHARE_URL + "share/" + type + "?key=" + (key == null ? "" : key)
                + "&client=" + Const.APPSHAREID;
    }
}
