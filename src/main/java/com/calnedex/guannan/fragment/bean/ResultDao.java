/*
 * Carries one server answer as four strings. Because state is a String and may be null when the
 * reply omits it, callers test success with "1".equals(getState()), as CommentActivity does,
 * rather than calling equals on the field.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 操作结果：state 为 "1" 表示成功，message 为提示文字；签到时 score 为获得的积分、sum 为已签到天数，
 * 查询积分时 score 为当前积分
 */
public class ResultDao {
    private String state;
    private String message;
    private String score;
    private String sum;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
