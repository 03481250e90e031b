package com.calnedex.guannan.fragment.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One vote (newvote) as its detail request answers it, inside ActivityDao's info: title, picture,
 * the description (content, html), its pictures (pics) and the participants so far (click).
 */
@Getter
@Setter
public class VoteDao {
    private String key;
    private String title;
    private String indexpic;
    private String content;
    /**
     * The participant count is kept as text, so parse it before comparing or adding.
     */
    private String click;
    /**
     * These are the description's pictures, separate from the single indexpic.
     */
    private List<String> pics;
}
