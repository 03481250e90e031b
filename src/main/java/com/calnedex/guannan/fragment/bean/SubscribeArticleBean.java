/*
 * A read-only response model for account article lists: every field has a getter only, so all
 * values come from the parsed reply. Each item names its account twice, by subscribe_id and
 * through the nested subscribelist entries.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * 灌南号的文章列表（articlelist、allarticlelist）：文章 key、标题、图片、发布时间（秒），
 * subscribe_id 为所属灌南号，subscribelist 为所属灌南号的名称与头像
 */
public class SubscribeArticleBean {
    private int state;
    /**
     * A total reported by the server, kept apart from list; nothing here ties it to list.size().
     */
    private int count;
    private List<ListBean> list;

    public int getState() {
        return state;
    }

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String key;
        private String title;
        private String indexpic;
        /**
         * Seconds held as a string, so display code must parse it and multiply by 1000 before
         * passing it to Java time APIs that take milliseconds.
         */
        private String publishtime;
        private String subscribe_id;
        /**
         * A list even though the item names one subscribe_id, so readers must check for null or
         * empty before taking an element.
         */
        private List<SubscribelistBean> subscribelist;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getIndexpic() {
            return indexpic;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getSubscribe_id() {
            return subscribe_id;
        }

        public List<SubscribelistBean> getSubscribelist() {
            return subscribelist;
        }

        /**
         * Prints only key, title and subscribe_id; indexpic, publishtime and subscribelist are
         * left out.
         */
        @Override
        public String toString() {
            return "ListBean{key='" + key + "', title='" + title + "', subscribe_id='" + subscribe_id + "'}";
        }
    }

    public static class SubscribelistBean {
        private String key;
        private String name;
        private String indexpic;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getIndexpic() {
            return indexpic;
        }
    }
}
