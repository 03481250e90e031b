/*
 * Holds an Android Context and a GlobalTools helper built from it at construction, plus two result
 * strings that start out null.
 */
package com.calnedex.guannan.utils;

import android.content.Context;

import com.calnedex.guannan.tools.GlobalTools;

public class ActionUtils {
    private Context mContext;
    private GlobalTools globalTool;
    private String getResult =null;
    private String zanResult =null;

    public ActionUtils(Context context) {
        super();
        this.mContext=context;
        globalTool = new GlobalTools(mContext);
    }

}
