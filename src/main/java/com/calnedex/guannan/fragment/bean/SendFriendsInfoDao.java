/*
 * Lombok generates the getters, setters and toString, so the body holds only the two fields.
 */
package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 朋友圈发布、评论、点赞的结果：state 为 "1" 表示成功，message 为提示文字
 */
@Getter
@Setter
@ToString
public class SendFriendsInfoDao {
    private String state;
    private String message;
}
