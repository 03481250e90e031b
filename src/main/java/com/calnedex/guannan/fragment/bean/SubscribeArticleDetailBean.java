/*
 * A read-only detail response: nearly every field has only a getter and comes from the parsed
 * reply. iscollect and islike are the only fields with setters, so a caller can change the current
 * user's collect and like flags in place without fetching again.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 灌南号文章详情（articledetail）：info 中 link 不为空时整页显示该网页，否则显示标题、作者、
 * 发布时间（秒）、html 正文 content 与视频 videopath；iscollect、islike 为当前用户的收藏、点赞状态
 * （1 是 0 否），comment 为评论数，like 为点赞数
 */
public class SubscribeArticleDetailBean {
    private int state;
    private InfoBean info;

    public int getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String key;
        private String title;
        private String author;
        /**
         * Seconds as a string, the same form as publishtime in the article list bean.
         */
        private String publishtime;
        private String content;
        private String link;
        private String videopath;
        private int iscollect;
        private int islike;
        /**
         * comment and like have no setters, so changing islike in place leaves this count as the
         * server last sent it; e.g. 5 likes stays 5 after a local like.
         */
        private int comment;
        private int like;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getVideopath() {
            return videopath;
        }

        public int getIscollect() {
            return iscollect;
        }

        public void setIscollect(int iscollect) {
            this.iscollect = iscollect;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }

        public int getComment() {
            return comment;
        }

        public int getLike() {
            return like;
        }
    }
}
