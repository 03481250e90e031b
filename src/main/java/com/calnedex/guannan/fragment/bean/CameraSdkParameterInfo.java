/*
 * Carries the picker's selected image paths in one Serializable object that can go into an Intent
 * and be read back.
 */
package com.calnedex.guannan.fragment.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选图页的参数，以 "extra_camerasdk_parameter" 在调用方与 PhotoPickActivity 之间往返：
 * image_list 为已选图片的本地路径（按选择顺序），未选任何图片时为 null。
 * 最多可选张数由调用方在打开选图页前写入 Const.MAX_SELECT_PICS。
 */
public class CameraSdkParameterInfo implements Serializable {

    private ArrayList<String> image_list;

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
