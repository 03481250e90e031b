package com.calnedex.guannan.fragment;

import lombok.Getter;
import lombok.Setter;

/**
 * One item of a vote (of the vote vote_key): its title, picture (votepic) and the votes it has
 * (click).
 */
@Getter
@Setter
public class VoteBean {
    private String key;
    private String vote_key;
    private String title;
    private String votepic;
    /**
     * Vote count as sent by the server, kept as a string.
     */
    private String click;
}
