package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One activity (event) as the detail request answers it: its picture, title and content, the
 * sign-up window (activity_begintime/activity_endtime) and the event's own times
 * (starttime/endtime), all unix seconds as strings; the places (number) and the participants so
 * far (count); iscomplete 1 once this user has signed up; ifextend "1" when it can be promoted,
 * with ifcode "1" when an invitation code is required and auth_state the user's promotion state
 * ("" none, "0" pending, "1" approved, "2" refused, "3" to be reviewed again).
 */
@Getter
@Setter
public class EventDetail {
    private String key;
    private String title;
    private String desc;
    private String indexpic;
    private String content;
    private String click;
    private String actaddress;
    /**
     * Both counts are strings; parse them before working out places left, e.g. number 50 - count
     * 48 = 2.
     */
    private String count;
    private String number;
    /**
     * Sign-up window, separate from the event's own starttime and endtime.
     */
    private String activity_begintime;
    private String activity_endtime;
    private String starttime;
    private String endtime;
    private String createtime;
    private String ifextend;
    private String ifcode;
    private String auth_state;
    /**
     * The only int flag here: compare it with 1, but ifextend and ifcode with "1".
     */
    private int iscomplete;
}
