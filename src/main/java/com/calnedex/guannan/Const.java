package com.calnedex.guannan;

/**
 * 全局常量：服务器地址、分享地址、接口令牌与选图上限
 */
public class Const {

    /**
     * 服务器根地址，取自 JVM 系统属性 guannan.server，未设置时指向本机
     */
    public static final String HTTP_HEADKZ = System.getProperty("guannan.server", "http://127.0.0.1:8080");

    /**
     * 新闻类接口地址
     */
    public static final String HTTP_HEAD = HTTP_HEADKZ + "/api";

    /**
     * 分享页面地址，以 / 结尾，后接页面路径
     */
    public static final String SHARE_URL = HTTP_HEADKZ + "/";

    /**
     * 上传与网页请求时放在 TOKEN 头里的应用令牌
     */
    public static final String APPTOKEN = "guannan";

    /**
     * 邀请分享时标识本应用的客户端编号
     */
    public static final String APPSHAREID = "guannan";

    /**
     * 图片选择器的选图上限，各页面在打开选择器前自行设置
     */
    public static int MAX_SELECT_PICS = 9;

    /**
     * 朋友圈发帖的选图上限
     */
    public static final int MAXSELECTPICTURES = 9;
}
