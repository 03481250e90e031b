/*
 * Holds only the picture address of one banner slide.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 社区首页的一张轮播图
 */
public class CommunityBannerBean {
    private String indexpic;

    public String getIndexpic() {
        return indexpic;
    }
}
