/*
 * Server record of one community post, read through getters. Only order_uid, orderstate and
 * is_praise have setters, so a caller can update an order or a like in the object it already
 * holds. Which fields are filled depends on type. Because the class is Serializable, everything it
 * holds, including CommunityinfoBean, must be Serializable too.
 */
package com.calnedex.guannan.fragment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区的一条帖子。type 为 notification（通知公告：标题、内容、点击数）、
 * neighbours（左邻右舍的求助单：服务时间、图片与接单状态 orderstate，0 未接单 1 已接单 2 已完成 3 已失效）
 * 或 exchange（以物换物：图片、点赞数与评论数）；is_praise 为 "1" 表示当前用户已赞。
 * 整条经 Intent 传给详情页，故可序列化
 */
public class CommunityRecommendBean implements Serializable {
    private String key;
    private String type;
    private String typename;
    private String classtype;
    private String title;
    private String content;
    private String uid;
    private String likename;
    private String facepic;
    private String createtime;
    private String click;
    /**
     * Picture addresses; may be null when the post has none, so check before indexing.
     */
    private String[] images;
    /**
     * Start and end of a neighbours request's service window, as strings exactly as sent.
     */
    private String starttime;
    private String endtime;
    private String orderid;
    private String order_uid;
    /**
     * A string state; setOrderstate lets a caller move it, e.g. from "0" to "1", without fetching
     * the post again.
     */
    private String orderstate;
    /**
     * "1" means liked; any other value, including null, means not liked.
     */
    private String is_praise;
    /**
     * praise_count has no setter, so a like toggled through setIs_praise leaves this count as
     * sent.
     */
    private String praise_count;
    private String comment_count;
    /**
     * The communities the post belongs to; may be null.
     */
    private List<CommunityinfoBean> communityinfo;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getClasstype() {
        return classtype;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public String getLikename() {
        return likename;
    }

    public String getFacepic() {
        return facepic;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getClick() {
        return click;
    }

    public String[] getImages() {
        return images;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrder_uid() {
        return order_uid;
    }

    public void setOrder_uid(String order_uid) {
        this.order_uid = order_uid;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public List<CommunityinfoBean> getCommunityinfo() {
        return communityinfo;
    }

    /**
     * 帖子所属的社区
     */
    public static class CommunityinfoBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
