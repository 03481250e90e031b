/*
 * Plain holder of string fields for comment, iscollect, like, islike and info_class. No conversion
 * happens here, so flag and count values arrive as text and callers must interpret them.
 */
package com.calnedex.guannan.fragment.bean;

public class ContentDao {
    private String comment;
    private String iscollect;
    private String like;
    private String islike;

    public String getInfo_class() {
        return info_class;
    }

    public void setInfo_class(String info_class) {
        this.info_class = info_class;
    }

    /**
     * Declared after its accessors; its position in the class has no effect on behaviour.
     */
    private String info_class;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }
}
