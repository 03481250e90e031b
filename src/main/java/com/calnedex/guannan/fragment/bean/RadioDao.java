/*
 * A mutable holder of one day's schedule, with a setter on every field, so it can be filled from
 * the response or built in code; each RadioBean is one programme.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 广播节目单（/plugin/broadcast-api/audiolist?time=yyyy-MM-dd）：state 为 1 表示成功，
 * list 为当天的节目，每个节目有名称、播放地址和起止时间（HH:mm）。
 */
public class RadioDao {

    /**
     * Primitive: an unset state reads 0, which is not the success value 1.
     */
    private int state;

    private String message;

    private List<RadioBean> list;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RadioBean> getList() {
        return list;
    }

    public void setList(List<RadioBean> list) {
        this.list = list;
    }

    public static class RadioBean {

        private String audio_name;

        /**
         * The address the player streams from; may be null.
         */
        private String audio_url;

        /**
         * Zero-padded HH:mm strings sort in time order as text, e.g. "09:30" before "14:00".
         */
        private String starttime;

        private String endtime;

        public String getAudio_name() {
            return audio_name;
        }

        public void setAudio_name(String audio_name) {
            this.audio_name = audio_name;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
