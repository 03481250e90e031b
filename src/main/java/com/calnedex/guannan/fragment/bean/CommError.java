/*
 * Read-only result of submit, upload and sign-up requests. Callers test state first, then read
 * message, url, count or score, and after a failed validation look up each field's messages in
 * errors.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 提交类接口的响应：state 为 1 表示成功，message 为提示，
 * 上传返回 url，报名返回最新人数 count，发布可返回奖励积分 score，
 * 字段校验失败时 errors 中按字段给出错误提示
 */
public class CommError {

    /**
     * Primitive, so an unset state reads 0, which is not the success value 1.
     */
    private int state;

    private String message;

    private String url;

    private String count;

    /**
     * Also primitive: a response without score reads as 0.
     */
    private int score;

    /**
     * Null when the response has no errors object; inside it, a field without errors stays null,
     * and each array holds the messages for one submitted field.
     */
    private ErrorsBean errors;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getCount() {
        return count;
    }

    public int getScore() {
        return score;
    }

    public ErrorsBean getErrors() {
        return errors;
    }

    /**
     * 各字段的错误提示，每个字段可有多条
     */
    public static class ErrorsBean {

        private String[] title;

        private String[] user_openid;

        private String[] content;

        private String[] pic1;

        private String[] pic2;

        private String[] info_key;

        public String[] getTitle() {
            return title;
        }

        public String[] getUser_openid() {
            return user_openid;
        }

        public String[] getContent() {
            return content;
        }

        public String[] getPic1() {
            return pic1;
        }

        public String[] getPic2() {
            return pic2;
        }

        public String[] getInfo_key() {
            return info_key;
        }
    }
}
