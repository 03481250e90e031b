/*
 * A generic response envelope in which the same T types both list and info, so one class serves
 * both list requests and single-object requests.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 通用响应：state 为 1 表示成功，列表在 list 中，单个对象在 info 中，失败原因在 message 中
 */
public class CommonBean<T> {

    private int state;

    private String message;

    private List<T> list;

    private T info;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getList() {
        return list;
    }

    public T getInfo() {
        return info;
    }
}
