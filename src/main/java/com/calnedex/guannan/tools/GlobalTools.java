package com.calnedex.guannan.tools;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.fragment.bean.FocusDao;
import com.calnedex.guannan.fragment.bean.HeadListBean;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各页面共用的服务器请求，均经由 VolleyHttpRequest 发出
 */
public class GlobalTools {

    /**
     * 参数拼成查询串，名称与值均做 URL 编码
     */
    public static String urlencode(Map<String, ?> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * GET 请求，参数拼在地址后
     */
    static void get(String url, Map<String, ?> params, VolleyHandler<String> handler) {
        VolleyHttpRequest.String_request(params == null || params.isEmpty() ? url : url + "?" + urlencode(params), handler);
    }

    /**
     * GET 请求，结果交给 Volley 的监听
     */
    static void get(String url, Map<String, ?> params, Response.Listener<String> listener,
                    Response.ErrorListener errorListener) {
        get(url, params, handler(listener, errorListener));
    }

    /**
     * POST 请求，结果交给 Volley 的监听
     */
    static void post(String url, Map<String, String> params, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        VolleyHttpRequest.String_request(url, params, handler(listener, errorListener));
    }

    private static VolleyHandler<String> handler(final Response.Listener<String> listener,
                                                 final Response.ErrorListener errorListener) {
        return new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                listener.onResponse(response);
            }

            @Override
            public void reqError(String error) {
                errorListener.onErrorResponse(new VolleyError(error));
            }
        };
    }

    private Context context;

    /**
     * 供按实例使用的页面（ActionUtils 等）持有其 Context
     */
    public GlobalTools(Context context) {
        this.context = context;
    }

    /**
     * 把列表应答解析为 type 所指的类型交给 listener；无法解析时交给 errorListener
     */
    private static <T> Response.Listener<String> gsonListener(final Type type, final Response.Listener<T> listener,
                                                             final Response.ErrorListener errorListener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T result;
                try {
                    result = new Gson().fromJson(response, type);
                } catch (JsonParseException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                    return;
                }
                listener.onResponse(result);
            }
        };
    }

    /**
     * 栏目的焦点图列表：focus_key 为栏目的 focus_map
     */
    public static void getFocusList(Context context, String focus_key, Response.Listener<List<FocusDao>> listener,
                                    Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("focus_map", focus_key == null ? "" : focus_key);
        Type type = new TypeToken<List<FocusDao>>() {
        }.getType();
        get(Const.HTTP_HEAD + "/focus/list", params, gsonListener(type, listener, errorListener), errorListener);
    }

    /**
     * 头部菜单列表，按类型取
     */
    public static void getMenuList(Context context, String type, Response.Listener<List<HeadListBean>> listener,
                                   Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        Type listType = new TypeToken<List<HeadListBean>>() {
        }.getType();
        get(Const.HTTP_HEAD + "/menu/list", params, gsonListener(listType, listener, errorListener), errorListener);
    }

    /**
     * 专题详情：key 为专题的 key，应答为专题（含其栏目 detail）
     */
    public static void getProjectDel(Context context, String key, Response.Listener<ProjectListDao> listener,
                                     Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key == null ? "" : key);
        get(Const.HTTP_HEADKZ + "/plugin/special-api/specialdetail", params,
                gsonListener(ProjectListDao.class, listener, errorListener), errorListener);
    }

    /**
     * 每日签到，params 含 user_openid；返回 ResultDao：score 为本次获得的积分，sum 为已签到天数
     */
    public static void getSign(VolleyHandler<String> handler, Map<String, String> params) {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/user/sign", params, handler);
    }

    /**
     * 用户当前积分，返回 ResultDao：score 为积分
     */
    public static void getScore(VolleyHandler<String> handler, String openid) {
        Map<String, String> params = new HashMap<>();
        params.put("user_openid", openid);
        get(Const.HTTP_HEADKZ + "/app/user/score", params, handler);
    }

    /**
     * 活动详情：key 为活动 key，带 user_openid 时应答含该用户的报名（iscomplete）与推广状态（auth_state）
     */
    public static void getActiveDetail(VolleyHandler<String> handler, Map<String, String> params) {
        get(Const.HTTP_HEADKZ + "/plugin/activity-api/detail", params, handler);
    }

    /**
     * 活动报名（type 1）或推广员认证（type 2）表单的扩展字段：info_key 为活动 key
     */
    public static void getExtendInfo(VolleyHandler<String> handler, Map<String, String> params) {
        get(Const.HTTP_HEADKZ + "/plugin/activity-api/extendinfo", params, handler);
    }

    /**
     * 用户对活动的推广认证（邀请码、已填信息与审核状态）：info_key、user_openid
     */
    public static void getEeventAuth(VolleyHandler<String> handler, Map<String, String> params) {
        get(Const.HTTP_HEADKZ + "/plugin/activity-api/getauth", params, handler);
    }

    /**
     * 推广详情：经该用户邀请码报名的人与推广排名，info_key、user_openid
     */
    public static void getAuthDetail(VolleyHandler<String> handler, Map<String, String> params) {
        get(Const.HTTP_HEADKZ + "/plugin/activity-api/authdetail", params, handler);
    }

    /**
     * 分享后领取积分：user_openid，behavior 为行为种类（如 share_activities）
     */
    public static void getShareScore(VolleyHandler<String> handler, Map<String, String> params) {
        get(Const.HTTP_HEADKZ + "/app/score/share", params, handler);
    }
}
