/*
 * A read-only response: list holds the videos of one column, each a ListBean with key, title,
 * playback address, cover and publish time.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 视频专题栏目里的视频列表。
 */
public class ProjectTvList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** 一条视频：video 为播放地址，pic 为封面，createtime 为发布时间（秒）。 */
    public static class ListBean {
        private String key;
        private String title;
        private String video;
        private String pic;
        /**
         * Seconds as a string; multiply by 1000 before building a java.util.Date, which takes
         * milliseconds.
         */
        private String createtime;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public String getPic() {
            return pic;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
