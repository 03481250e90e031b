/*
 * Lombok supplies getters, setters and toString; all values are strings as sent, so distime is in
 * seconds and must be parsed before formatting.
 */
package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 一条动态的全部评论中的一条：所评动态 chatid，评论人 openid、昵称 openname、头像 facepic，
 * 内容 discontent，秒级时间 distime
 */
@Getter
@Setter
@ToString
public class FriendsCommitListDao {
    private String id;
    private String chatid;
    private String openid;
    private String openname;
    private String facepic;
    private String discontent;
    private String distime;
}
