package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One page of a channel's focus carousel (the focus list named by the channel's focus_map): its
 * picture and title, and the item it opens, found by info_class and info_key (link for an adv).
 */
@Getter
@Setter
@ToString
public class FocusDao {
    private String title;
    private String desc;
    private String indexpic;
    private String info_class;
    private String info_key;
    /**
     * Used only for an adv page; other pages open by info_class and info_key.
     */
    private String link;
}
