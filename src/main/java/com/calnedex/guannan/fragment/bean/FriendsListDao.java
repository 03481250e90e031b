/*
 * Wraps one post with its comments and likes, and can fill a row's like bar itself. setLikeUsers
 * reads praise and list, then joins the likers' names with the Chinese enumeration comma. It
 * writes the names and the count into the given text view through a format string resource.
 */
package com.calnedex.guannan.fragment.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedex.guannan.R;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 朋友圈的一条动态：动态本身 list，最新的评论 discuss（最多 10 条，旧的在前），点赞的人 praise（新的在前）
 */
@Getter
@Setter
@ToString
public class FriendsListDao {
    private Lists list;
    /**
     * Both lists start empty, but a response can still set them to null, which setLikeUsers allows
     * for.
     */
    private List<Discuss> discuss = new ArrayList<>();
    private List<Praise> praise = new ArrayList<>();

    /**
     * 在点赞栏里显示点赞人的昵称与点赞数；无人点赞时隐藏点赞栏
     */
    public void setLikeUsers(Context context, LinearLayout likeUsers, TextView praiseText) {
        if (praise == null || praise.isEmpty()) {
            // Also clears the text, so no earlier names stay in the view while the bar is hidden.
            praiseText.setText("");
            likeUsers.setVisibility(View.GONE);
            return;
        }
        List<String> names = new ArrayList<>();
        for (Praise one : praise) {
            // Likers without a nickname are left out of the names, but they still count when
            // praisenum is missing.
            if (!TextUtils.isEmpty(one.getOpenname())) {
                names.add(one.getOpenname());
            }
        }
        // Prefers the server's praisenum: praisenum "25" with three likers shows 25, while a null
        // praisenum or null list falls back to the list size, 3.
        String count = list != null && list.getPraisenum() != null ? list.getPraisenum() : String.valueOf(praise.size());
        praiseText.setText(context.getString(R.string.friends_praise_users, TextUtils.join("、", names), count));
        likeUsers.setVisibility(View.VISIBLE);
    }

    /**
     * 动态内容：发布人 chatopenid、昵称 chatname、头像 facepic、文字 chatcontent、图片地址 chatpic、
     * 秒级时间 chattime、点赞数 praisenum
     */
    @Getter
    @Setter
    @ToString
    public static class Lists {
        private String id;
        private String chatopenid;
        private String chatname;
        private String facepic;
        private String chatcontent;
        private List<String> chatpic;
        private String chattime;
        private String praisenum;
    }

    /**
     * 一条评论：评论人 openid、昵称 openname、内容 discontent、秒级时间 distime
     */
    @Getter
    @Setter
    @ToString
    public class Discuss {
        /**
         * Discuss and Praise are inner, non-static classes, so every instance holds a reference to
         * an enclosing FriendsListDao.
         */
        private String openid;
        private String openname;
        private String discontent;
        private String distime;
    }

    /**
     * 一个点赞的人：openid 与昵称 openname
     */
    @Getter
    @Setter
    @ToString
    public class Praise {
        private String openid;
        private String openname;
    }
}
