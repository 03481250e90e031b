/*
 * An event carried on the bus, with an int code and an optional payload of type T.
 */
package com.calnedex.guannan.event;

/**
 * 事件总线上传递的事件：code 标明事件类别（1 登录状态变化，2 订阅变化），data 为可选的附带数据
 */
public class EventBean<T> {
    private int code;
    private T data;

    /**
     * data stays null here, so receivers must not assume a payload.
     */
    public EventBean(int code) {
        this.code = code;
    }

    public EventBean(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
