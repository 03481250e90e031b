package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One entry of a head menu (/menu/list by type): its key and title.
 */
@Getter
@Setter
@ToString
public class HeadListBean {
    /**
     * Identifies the entry; title is only what is shown.
     */
    private String key;
    private String title;
    private String type;
}
