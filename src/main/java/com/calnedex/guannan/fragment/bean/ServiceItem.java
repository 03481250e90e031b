/*
 * A plain holder for one list entry's display name and icon address, both strings read and written
 * through the accessors.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 服务列表中的一项：名称与图标地址
 */
public class ServiceItem {
    private String name;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
