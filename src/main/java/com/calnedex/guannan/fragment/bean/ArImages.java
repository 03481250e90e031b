package com.calnedex.guannan.fragment.bean;

/**
 * An AR target image; indexpic is its address, replaced by the local path once downloaded.
 */
public class ArImages {
    /**
     * Holds the remote address until setIndexpic stores the local path instead.
     */
    private String indexpic;

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
