package com.calnedex.guannan.fragment.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 问政列表的一条（全部问政、我的问政、我评论过的问政）：问题内容、提问人、所问部门与编号，
 * 处理状态 state（1 待处理、2 处理中、3 已完成、4 不回复），图片地址 images，
 * 已评价时 is_praise 为 1、praise 为满意度星数；createtime 为秒级时间戳，uid 为提问人
 */
@Getter
@Setter
@ToString
public class MyPoliticsDao {
    private String id;
    private String code;
    private String uid;
    private String name;
    private String content;
    private String department_name;
    /**
     * A missing value reads as 0, which is none of the states 1 to 4.
     */
    private int state;
    private List<String> images;
    private String video;
    /**
     * 0 when unrated, including when the field is absent.
     */
    private int is_praise;
    /**
     * Star count as a string, e.g. "5".
     */
    private String praise;
    private String createtime;
}
