/*
 * Shows a toast for each failed Volley request, using the message VolleyErrorHelper picks for the
 * error type and the generic server-down string when that message is null.
 */
package com.calnedex.guannan.tools.VolleyUtils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnedex.guannan.R;
import com.calnedex.guannan.utils.WarnUtils;

/**
 * 请求出错时的错误监听处理
 */

public class StrErrListener implements Response.ErrorListener {

    private Context mContext;

    public StrErrListener(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String err = VolleyErrorHelper.getMessage(volleyError, mContext);
        // A 404, 422 or 401 reply whose body has no "error" field yields the exception's own
        // message, which can be null.
        if (err != null)
            WarnUtils.toast(mContext, err);
        else
            WarnUtils
                    .toast(mContext,
                            mContext.getResources().getString(
                                    R.string.generic_server_down));
    }
}
