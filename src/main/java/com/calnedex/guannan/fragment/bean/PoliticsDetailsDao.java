/*
 * Adds the replies to the list fields it inherits; through callSuper, toString also prints the
 * parent's fields.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 问政详情：问题本身（字段同列表项）及部门的回复 comment_info
 */
@Getter
@Setter
@ToString(callSuper = true)
public class PoliticsDetailsDao extends MyPoliticsDao {
    /**
     * Replies in the order sent; null or empty when there are none.
     */
    private List<CommentInfoBean> comment_info;

    /**
     * 一条回复：回复人 responder、内容 content、秒级时间 createtime
     */
    @Getter
    @Setter
    @ToString
    public static class CommentInfoBean {
        private String responder;
        private String content;
        private String createtime;
    }
}
