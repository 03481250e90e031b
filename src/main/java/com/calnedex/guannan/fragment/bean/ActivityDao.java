/*
 * Holder whose only field, info, carries a list of VoteDao entries.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

public class ActivityDao {
    private List<VoteDao> info;

    public List<VoteDao> getInfo() {
        return info;
    }

    public void setInfo(List<VoteDao> info) {
        this.info = info;
    }
}
