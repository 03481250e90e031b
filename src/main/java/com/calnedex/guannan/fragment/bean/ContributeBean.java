/*
 * Lombok generates getters and setters for every field; type and authstate stay strings, so
 * compare type with "0" or "1" as text.
 */
package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 一篇投稿的详情（/plugin/activity-api/mydetail）：type 0 为图文稿，1 为视频稿；authstate 为审核状态
 */
@Getter
@Setter
public class ContributeBean {
    private String key;
    private String type;
    private String title;
    private String subtitle;
    private String author;
    private String theme;
    private String introduction;
    private String content;
    private String authstate;
    private String createtime;
}
