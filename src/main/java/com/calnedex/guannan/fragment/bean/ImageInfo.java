/*
 * One cell of the picker grid, Serializable so cells can go into a Bundle or Intent; when
 * isAddButton is true, source_image stays null.
 */
package com.calnedex.guannan.fragment.bean;

import java.io.Serializable;

/**
 * 选图宫格中的一格：source_image 为本地图片路径；isAddButton 为 true 时是末尾的“添加”格，没有图片。
 */
public class ImageInfo implements Serializable {

    private String source_image;

    private boolean isAddButton;

    public String getSource_image() {
        return source_image;
    }

    public void setSource_image(String source_image) {
        this.source_image = source_image;
    }

    public boolean isAddButton() {
        return isAddButton;
    }

    /**
     * The setter is named setIsAddButton, while the getter is isAddButton.
     */
    public void setIsAddButton(boolean isAddButton) {
        this.isAddButton = isAddButton;
    }
}
