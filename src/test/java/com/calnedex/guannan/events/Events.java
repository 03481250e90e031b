package com.calnedex.guannan.events;

import android.content.Intent;
import android.os.Bundle;

import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the events tests: the seeded user, and the intents the news list builds. */
final class Events {

    /** Signs in the seeded user u1, stored as after a login. */
    static void signIn() {
        UserDao.Userinfo user = new Gson().fromJson("{\"openid\":\"u1\",\"likename\":\"灌南小李\"}",
                UserDao.Userinfo.class);
        HandApplication.getInstance().mSpUtil.saveAccount(user);
        HandApplication.user = user;
    }

    /** As ArticleListFragment opens an activity article (info_class activity). */
    static Intent eventArticle(String id, Class<?> target) {
        Bundle bundle = new Bundle();
        bundle.putString("key", id);
        bundle.putString("content_api", "/article/content");
        bundle.putString("address", "灌南县体育馆");
        bundle.putString("indexpic", "");
        return new Intent(RuntimeEnvironment.getApplication(), target).putExtras(bundle);
    }

    /** As ArticleListFragment opens a vote article (info_class newvote). */
    static Intent voteArticle(String id, String title, Class<?> target) {
        Bundle bundle = new Bundle();
        bundle.putString("key", id);
        bundle.putString("content_api", "/article/content");
        bundle.putString("title", title);
        bundle.putString("pic", "");
        return new Intent(RuntimeEnvironment.getApplication(), target).putExtras(bundle);
    }
}
