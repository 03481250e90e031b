/*
 * A read-only wrapper; list stays null when the response omits it.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 视频专题列表的响应：list 为专题。
 */
public class ProjectDao {
    private List<ProjectListDao> list;

    public List<ProjectListDao> getList() {
        return list;
    }
}
