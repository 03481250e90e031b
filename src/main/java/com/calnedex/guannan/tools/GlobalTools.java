package com.calnedex.guannan.tools;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.fragment.bean.CommentDao;
import com.calnedex.guannan.fragment.bean.FocusDao;
import com.calnedex.guannan.fragment.bean.FriendsCommitListDao;
import com.calnedex.guannan.fragment.bean.FriendsListDao;
import com.calnedex.guannan.fragment.bean.HeadListBean;
import com.calnedex.guannan.fragment.bean.PoliticsDetailsDao;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.SendFriendsInfoDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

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
     * AR 识别图列表，每项的 indexpic 为图片地址
     */
    public static void getArImages(VolleyHandler<String> handler) {
        get(Const.HTTP_HEADKZ + "/plugin/ar-api/list", null, handler);
    }

    /**
     * 问政详情：id 为问政 id，返回的 list 中为该问政及其回复 comment_info
     */
    public static void getPoliticsDetail(String id, Response.Listener<CommonBean<PoliticsDetailsDao>> listener,
                                         Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id == null ? "" : id);
        Type type = new TypeToken<CommonBean<PoliticsDetailsDao>>() {
        }.getType();
        get(Const.HTTP_HEADKZ + "/plugin/politics-api/detail", params, gsonListener(type, listener, errorListener), errorListener);
    }

    /**
     * 收藏（isCollect 为 "COLLECT"）或取消收藏（"NOCOLLECT"）一条内容：key 为内容的 key，type 为内容类别；
     * 返回 ResultDao，已经收藏过时 state 不为 "1"，message 说明“已经收藏过了”
     */
    public static void toCollect(Context context, String openid, String key, String type, String isCollect,
                                 Response.Listener<ResultDao> listener, Response.ErrorListener errorListener) {
        post(Const.HTTP_HEAD + ("NOCOLLECT".equals(isCollect) ? "/article/uncollect" : "/article/collect"),
                markParams(openid, key, type), gsonListener(ResultDao.class, listener, errorListener), errorListener);
    }

    /**
     * 点赞（isCollect 为 "COLLECT"）或取消点赞（"NOCOLLECT"）一条内容，参数同 toCollect；
     * 已经点过赞时 state 不为 "1"，message 说明“已经点赞过了”
     */
    public static void toLike(Context context, String openid, String key, String type, String isCollect,
                              Response.Listener<ResultDao> listener, Response.ErrorListener errorListener) {
        post(Const.HTTP_HEAD + ("NOCOLLECT".equals(isCollect) ? "/article/unlike" : "/article/like"),
                markParams(openid, key, type), gsonListener(ResultDao.class, listener, errorListener), errorListener);
    }

    private static Map<String, String> markParams(String openid, String key, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("user_openid", openid);
        params.put("info_key", key);
        params.put("info_class", type);
        return params;
    }

    /**
     * 发表评论（在后台线程调用，等到应答才返回）：key 为所评内容，content 为评论文字，openid 为评论人，
     * 评论人的昵称、头像取自登录用户
     */
    public ResultDao ToComment2(String key, String content, String openid) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("info_key", key);
        params.put("content", content);
        params.put("user_openid", openid);
        if (HandApplication.user != null) {
            params.put("likename", HandApplication.user.getLikename() == null ? "" : HandApplication.user.getLikename());
            params.put("indepic", HandApplication.user.getFacepic() == null ? "" : HandApplication.user.getFacepic());
        }
        return new Gson().fromJson(await(Const.HTTP_HEAD + "/comment", params, true), ResultDao.class);
    }

    /**
     * 一条内容的评论，一页一页取（在后台线程调用，等到应答才返回）：byId 为 true 时 key 为内容的 id，
     * 否则为内容的 info_key；info_class 为内容类别
     */
    public List<CommentDao> getCommentByIdOrinfokey(boolean byId, String key, String info_class, String page,
                                                    String pagesize) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put(byId ? "info_id" : "info_key", key);
        params.put("info_class", info_class);
        params.put("page", page);
        params.put("pagesize", pagesize);
        JsonObject answer = new Gson().fromJson(await(Const.HTTP_HEAD + "/comment", params, false), JsonObject.class);
        return new Gson().fromJson(answer.get("list"), new TypeToken<List<CommentDao>>() {
        }.getType());
    }

    /**
     * 在后台线程发出请求并等候应答（应答在主线程送达）；出错或 30 秒无应答时抛出异常
     */
    private static String await(String url, Map<String, String> params, boolean post) throws Exception {
        final String[] answer = new String[2];
        final CountDownLatch latch = new CountDownLatch(1);
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                answer[0] = response;
                latch.countDown();
            }

            @Override
            public void reqError(String error) {
                answer[1] = error;
                latch.countDown();
            }
        };
        if (post) {
            VolleyHttpRequest.String_request(url, params, handler);
        } else {
            get(url, params, handler);
        }
        if (!latch.await(30, TimeUnit.SECONDS)) {
            throw new TimeoutException(url);
        }
        if (answer[0] == null) {
            throw new IOException(answer[1]);
        }
        return answer[0];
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

    /**
     * 朋友圈动态列表，按页取（page 从 1 起，每页 pagesize 条），新的在前
     */
    public static void friendsList(Context context, int page, int pagesize, Response.Listener<List<FriendsListDao>> listener,
                                   Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        Type type = new TypeToken<List<FriendsListDao>>() {
        }.getType();
        get(Const.HTTP_HEADKZ + "/plugin/ltdt-api/list", params, gsonListener(type, listener, errorListener), errorListener);
    }

    /**
     * 评论一条动态：openid、昵称 likename 为评论人，id 为动态 id，content 为评论内容
     */
    public static void friendsCommit(Context context, String openid, String id, String likename, String content,
                                     Response.Listener<SendFriendsInfoDao> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("chatid", id);
        params.put("openid", openid);
        params.put("openname", likename == null ? "" : likename);
        params.put("discontent", content);
        post(Const.HTTP_HEADKZ + "/plugin/ltdt-api/discuss", params,
                gsonListener(SendFriendsInfoDao.class, listener, errorListener), errorListener);
    }

    /**
     * 一条动态的全部评论，按页取
     */
    public static void friendsCommitList(Context context, String id, int page, int pagesize,
                                         Response.Listener<List<FriendsCommitListDao>> listener,
                                         Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("chatid", id);
        params.put("page", page);
        params.put("pagesize", pagesize);
        Type type = new TypeToken<List<FriendsCommitListDao>>() {
        }.getType();
        get(Const.HTTP_HEADKZ + "/plugin/ltdt-api/discusslist", params, gsonListener(type, listener, errorListener), errorListener);
    }

    /**
     * 给一条动态点赞（已赞过则取消）：openid、昵称 likename 为点赞人，id 为动态 id
     */
    public static void praiseFriends(Context context, String openid, String id, String likename,
                                     Response.Listener<SendFriendsInfoDao> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("chatid", id);
        params.put("openid", openid);
        params.put("openname", likename == null ? "" : likename);
        post(Const.HTTP_HEADKZ + "/plugin/ltdt-api/praise", params,
                gsonListener(SendFriendsInfoDao.class, listener, errorListener), errorListener);
    }
}
