/*
 * Reuses GridViewAdapter unchanged for the picture grid used when composing a post; the
 * constructor only passes on the context and the ImageInfo list.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;

import com.calnedex.guannan.fragment.bean.ImageInfo;
import com.calnedex.guannan.fragment.ui.adapter.GridViewAdapter;

import java.util.List;

/**
 * 发表动态时已选图片的宫格，与发起问政的宫格相同：每格一张本地图片，isAddButton 的格子显示“添加图片”
 */
public class FriendImageGridAdapter extends GridViewAdapter {

    public FriendImageGridAdapter(Context context, List<ImageInfo> list) {
        super(context, list);
    }
}
