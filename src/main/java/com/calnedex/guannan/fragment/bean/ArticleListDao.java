package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One item of a channel's article list (/article/list) and of the lists built like it. info_class
 * says what the item is: article, images, video, special, adv, weilive, activity or newvote.
 * Articles, galleries and videos open by key; the other kinds by id. Times are timestamps in
 * seconds and counts are strings, as the server sends them.
 */
@Getter
@Setter
@ToString
public class ArticleListDao {
    private String id;
    /**
     * Articles, galleries and videos open by this; the other kinds open by id.
     */
    private String key;
    private String title;
    private String desc;
    /**
     * Decides which picture field and which id field the item uses.
     */
    private String info_class;
    /** Title colour such as "#D32F2F"; null for the normal colour. */
    private String titlecolor;
    private String source;
    /**
     * Unix seconds as a string, e.g. "1500000000"; multiply by 1000 for Java milliseconds.
     */
    private String createtime;
    /**
     * A count as a string; parse it before doing arithmetic on it.
     */
    private String click;
    /** Cover picture. */
    private String indexpic;
    /** Wide advertising picture of an article. */
    private String adpic;
    /** An article's pictures; three of them give the three-picture row. */
    private String[] articlepic;
    /** Picture of a vote (newvote). */
    private String votepic;
    /** Background picture of a live show (weilive). */
    private String bg_image;
    /** Cover of a special. */
    private String cover;
    /** Number of pictures in a gallery (images). */
    private String countimage;
    /**
     * Play address of a video item.
     */
    private String videopath;
    /** Address an advertisement (adv) opens. */
    private String link;
    /** Where an activity takes place. */
    private String actaddress;
    /** Set on the phone once the user has opened the item; not sent by the server. */
    private transient Boolean isRead;
}
