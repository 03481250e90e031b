package com.calnedex.guannan.utils;

import android.app.Dialog;
import android.content.Context;

import com.calnedex.guannan.R;

/**
 * 无标题、透明背景的对话框，内容由调用方设置
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
