package com.calnedex.guannan.tools;

/**
 * 网络请求回调：成功时收到响应内容，失败时收到可展示给用户的错误文字
 */
public abstract class VolleyHandler<T> {

    public abstract void reqSuccess(T response);

    public abstract void reqError(String error);
}
