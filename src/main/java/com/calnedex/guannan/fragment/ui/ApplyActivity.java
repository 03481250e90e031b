/*
 * Shows a sign-up form, or a promoter authentication form when type is 2, builds its fields from a
 * server list and posts the answers. onCreate binds the views and initView reads the intent
 * extras. getExtendInfo then fetches the field list, and rebuildView pulls the image field
 * (texttype "4") into the llImage row and hands the other fields to EventApplyRecyAdapter. In type
 * 2 with a non-empty authstate extra, getAuthInfo refills earlier answers. On submit, onClick
 * merges the adapter's answers into editTextList, postImage uploads a local image first, and
 * sendEvent posts everything as one JSON info string.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calnedex.guannan.BaseDetailActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.EventApplyRecyAdapter;
import com.calnedex.guannan.fragment.bean.AuthBean;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.ExtendInfoBean;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.WarnUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 报名Activity
 */
public class ApplyActivity extends BaseDetailActivity implements View.OnClickListener {

    @Bind(R.id.apply_ok)
    Button apply_ok;

    @Bind(R.id.rl_code)
    RelativeLayout rlCode;

    @Bind(R.id.ll_auth)
    LinearLayout llAuth;

    @Bind(R.id.ll_image)
    LinearLayout llImage;

    @Bind(R.id.et_code)
    EditText etCode;


    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.tv_auth_message)
    TextView tvAuthMessage;

    @Bind(R.id.tv_four)
    TextView tvFour;


    @Bind(R.id.tv_code)
    TextView tvCode;

    /*提交图片*/
    @Bind(R.id.iv_image)
    ImageView ivImage;

    @Bind(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * One Gson instance is shared by every network callback to parse the server responses.
     */
    Gson gson = new Gson();


    private EventApplyRecyAdapter eventApplyRecyAdapter;
    /**
     * 2: 推广员认证  其他: 报名
     */
    private int type = 0;
    /**
     * key is sent as info_key in every request. ifextend "1" shows the invite code row, ifcode "1"
     * marks that code as required, and urlPost is chosen by type in initView.
     */
    String key, ifcode, ifextend, urlPost;
    FinalHttp fh;

    /**
     * Replaced by the server list in getExtendInfo; rebuildView then removes image entries from it
     * before the adapter gets it.
     */
    private List<ExtendInfoBean.InfoBean> infoList = new ArrayList<>();
    /**
     * Answers keyed by field name, which become the info JSON in sendEvent. The image answer is
     * stored under the current label text of tvFour.
     */
    private Map<String, String> editTextList = new HashMap<>();
    /**
     * Handed to the photo picker and replaced by the instance it returns; a delete resets it to a
     * fresh one.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    private CommError sendResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_apply);
        // Binding must follow setContentView, because the Finder looks the views up in the layout
        // just inflated.
        ButterKnife.bind(this);
        setStateBar();
        initView();
        // Runs after initView because the request sends the key and type that initView reads.
        getExtendInfo();
    }

    private void initView() {
        if (getIntent() != null) {
            key = getIntent().getStringExtra("key");
            ifcode = getIntent().getStringExtra("ifcode");
            ifextend = getIntent().getStringExtra("ifextend");
            // Type falls back to 0 when the extra is missing, which takes the sign-up branch
            // below.
            type = getIntent().getIntExtra("type", 0);
        }
        // Type 2 posts to addauth and never touches the invite code row. Any other type posts to
        // post.
        if (type == 2) {
            initTitleBarForLeft("推广员认证");
            urlPost = Const.HTTP_HEADKZ+"/plugin/activity-api/addauth";
        } else {
            initTitleBarForLeft("我要报名");
            // Example: ifextend "1" with ifcode "0" shows the row labelled without the asterisk;
            // ifcode "1" adds the asterisk that marks it required.
            if (ifextend.equals("1")) {
                rlCode.setVisibility(View.VISIBLE);
                tvCode.setText(ifcode.equals("1") ? "邀请码 *" : "邀请码");
            } else {
                rlCode.setVisibility(View.GONE);
            }

            urlPost = Const.HTTP_HEADKZ+"/plugin/activity-api/post";
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        apply_ok.setOnClickListener(this);

        ivImage.setOnClickListener(this);
        ivDelete.setOnClickListener(this);


    }

    /**
     * 提交活动报名数据
     */
    private void sendEvent() {
        // Each name/answer pair becomes one JSON member, for example a map of field to value gives
        // {"field":"value"}.
        JSONObject jsonObject = new JSONObject(editTextList);
        Log.d("editTextList", "" + jsonObject.toString());
        // A fresh client is made per call, with the TOKEN header set on it.
        FinalHttp fh = new FinalHttp();
        fh.addHeader("TOKEN", Const.APPTOKEN);
        AjaxParams params = new AjaxParams();
        params.put("user_openid", HandApplication.user.getOpenid());
        params.put("info_key", key);
        // The code is only sent for type 1 and when not blank. With type 0, a typed code is not
        // posted.
        if (!TextUtils.isEmpty(etCode.getText().toString()) && type == 1) {
            params.put("code", etCode.getText().toString());
        }
        // authBean is only set after getAuthInfo succeeded, so the saved record's key is posted
        // only when editing an earlier authentication.
        if (authBean != null && authBean.getAuthinfo() != null) {
            params.put("key", authBean.getAuthinfo().getKey());
        }
        params.put("info", jsonObject.toString());
        Log.d("sendEvent", "params:" + params.toString());
        fh.post(urlPost, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideProgressDialog();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (type == 2) {
                    showProgressDialog("提交中");
                } else {
                    showProgressDialog("报名中");
                }

            }

            @Override
            public void onSuccess(Object t) {
                // The dialog is hidden before parsing, so it closes whatever the response holds.
                hideProgressDialog();
                try {
                    sendResult = gson.fromJson(t.toString(), CommError.class);
                    if (sendResult != null) {
                        // State 0 with info_key errors shows the first error. State 0 without them
                        // shows nothing, and the form stays open.
                        if (sendResult.getState() == 0 && sendResult.getErrors() != null && sendResult.getErrors().getInfo_key() != null && sendResult.getErrors().getInfo_key().length != 0) {
                            String s = sendResult.getErrors().getInfo_key()[0];
                            WarnUtils.toast(ApplyActivity.this, s);
                        } else if (sendResult.getState() == 1) {

                            WarnUtils.toast(ApplyActivity.this, type == 2 ? "信息已提交，等待认证" : sendResult.getMessage());


                            Intent intent = new Intent();
                            // A count from the server is returned to the caller with RESULT_OK;
                            // otherwise RESULT_OK is set without data.
                            if (sendResult.getCount() != null) {
                                intent.putExtra("count", sendResult.getCount());
                                setResult(RESULT_OK, intent);
                            } else {
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure shows the exception text in the toast, and the activity
                    // stays open.
                    WarnUtils.toast(ApplyActivity.this, "数据获取解析异常,请稍后进入!" + e.toString());
                }

            }
        });


    }


    /**
     * Requests the field list with info_key and type. Only a response with state 1 replaces
     * infoList and rebuilds the form.
     */
    public void getExtendInfo() {
        showProgressDialog();
        VolleyHandler vh = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    ExtendInfoBean extendInfoBean = gson.fromJson(response, ExtendInfoBean.class);
                    if (extendInfoBean.getState() == 1) {
                        infoList = extendInfoBean.getInfo();
                        // The rebuild must come first, because getAuthInfo hands saved answers to
                        // the adapter that rebuildView creates.
                        rebuildView();
                        //认证重新编辑
                        if (type == 2 && !getIntent().getStringExtra("authstate").equals("")) {
                            getAuthInfo();
                        }
                    }

                } else {
                    WarnUtils.toast(ApplyActivity.this, "数据获取失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(ApplyActivity.this, "数据获取失败" + error);
                hideProgressDialog();
            }
        };
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("info_key", key);
        mapParams.put("type", type + "");
        GlobalTools.getExtendInfo(vh, mapParams);
    }

    /**
     * Each field with texttype "4" is shown in the llImage row instead of the list. Its label goes
     * to tvFour, and its required flag goes to imageRequest. If there are several, the last one's
     * label and flag remain, and all are removed. Example: [text, image, text] leaves two text
     * fields for the adapter, with llImage visible.
     */
    private void rebuildView() {
        if (infoList != null) {
            Iterator<ExtendInfoBean.InfoBean> iterator = infoList.iterator();
            while (iterator.hasNext()) {
                ExtendInfoBean.InfoBean bean = iterator.next();
                if (bean.getTexttype().equals("4")) {
                    llImage.setVisibility(View.VISIBLE);
                    tvFour.setText(bean.getName());
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                    imageRequest = bean.getRequired();
                }
            }
        }
        // The adapter is created even when infoList is null, so eventApplyRecyAdapter exists once
        // a state-1 response has been handled.
        eventApplyRecyAdapter = new EventApplyRecyAdapter(this, infoList);
        recyclerView.setAdapter(eventApplyRecyAdapter);


    }

    /**
     * Holds the saved authentication record loaded by getAuthInfo; sendEvent reads its key.
     */
    private AuthBean authBean;

    /**
     * Fetches the user's saved authentication for this info_key. On state 1 it fills the adapter
     * and the image row from the stored info JSON.
     */
    public void getAuthInfo() {
        VolleyHandler vh = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    authBean = gson.fromJson(response, AuthBean.class);
                    if (authBean.getState() == 1 && authBean.getAuthinfo() != null) {
                        String json = authBean.getAuthinfo().getInfo();
                        // The saved answers are keyed by field name. The image answer is found
                        // through the label in tvFour, so that label must match the field name
                        // exactly; it is kept as the image answer, so a resubmit sends it again.
                        jsonToMap = StringUtil.jsonToMap(json);
                        eventApplyRecyAdapter.setAuthInfo(jsonToMap);
                        if (jsonToMap.get(tvFour.getText().toString()) != null) {
                            editTextList.put(tvFour.getText().toString(), jsonToMap.get(tvFour.getText().toString()).toString());
                            SetThemecolor.setPicThemcolor(ivImage);
                            Glide.with(ApplyActivity.this).load(jsonToMap.get(tvFour.getText().toString())).into(ivImage);
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                        // Authinfo state 2 with a non-empty message shows that message in the
                        // llAuth block above the form.
                        if (authBean.getAuthinfo().getState() == 2 && !TextUtils.isEmpty(authBean.getAuthinfo().getMessage())) {
                            llAuth.setVisibility(View.VISIBLE);
                            tvAuthMessage.setText(authBean.getAuthinfo().getMessage());
                        }
                    }

                } else {
                    WarnUtils.toast(ApplyActivity.this, "数据获取失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(ApplyActivity.this, "数据获取失败" + error);
                hideProgressDialog();
            }
        };
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("info_key", key);
        mapParams.put("user_openid", HandApplication.user.getOpenid());
        GlobalTools.getEeventAuth(vh, mapParams);
    }

    /**
     * Saved answers parsed from the authentication record; set only in getAuthInfo.
     */
    private Map<String, Object> jsonToMap;

    /**
     * Sets the global Const.MAX_SELECT_PICS to 1 before opening the picker. Request code 200 is
     * the one onActivityResult matches.
     */
    public void openCameraSDKPhotoPick() {
        //重置拍照最大张数为1张
        Const.MAX_SELECT_PICS = 1;
        //打开相册
        Intent intent = new Intent();
        intent.setClass(ApplyActivity.this, PhotoPickActivity.class);
        Bundle bundle = new Bundle();
        // The parameter object travels under "extra_camerasdk_parameter" and is read back under
        // the same key.
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 200 with returned data is handled; the returned parameter object replaces
        // the held one.
        if (requestCode == 200 && data != null) {
            Bundle bundle = data.getExtras();
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");

            List<String> list = mCameraSdkParameterInfo.getImage_list();
            if (list != null) {
                // Only the first picked path is stored. It is a local path, so a submit uploads it
                // because it lacks "http".
                editTextList.put(tvFour.getText().toString(), list.get(0));
                SetThemecolor.setPicThemcolor(ivImage);
                Glide.with(this).load(list.get(0)).into(ivImage);
                ivDelete.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                // A tap opens the picker only while no image is stored, so changing the image
                // takes a delete first.
                if (editTextList.get(tvFour.getText().toString()) == null) {
                    openCameraSDKPhotoPick();
                }
                break;
            case R.id.iv_delete:
                // Removes the image answer, restores the take-photo placeholder and resets the
                // picker parameters so the next pick starts fresh.
                editTextList.remove(tvFour.getText().toString());
                SetThemecolor.setPicThemcolor(ivImage);
                Glide.with(this).load(R.drawable.icon_take_photo).into(ivImage);
                ivDelete.setVisibility(View.GONE);
                mCameraSdkParameterInfo = new CameraSdkParameterInfo();
                break;

            case R.id.apply_ok:
                // The invite code check applies only to type 1 with ifcode "1".
                if (type == 1 && ifcode.equals("1") && TextUtils.isEmpty(etCode.getText().toString())) {
                    WarnUtils.toast(this, "邀请码为空！");
                    return;
                }
                // imageRequest comes from the image field's required flag in rebuildView.
                if (imageRequest.equals("1") && editTextList.get(tvFour.getText()) == null) {
                    WarnUtils.toast(this, tvFour.getText() + "为空！");
                    return;
                }
                // The adapter's answers are merged in after the image checks. An adapter entry
                // with the same name would overwrite the image path.
                // getEditTextList answers null after telling which required field is empty.
                Map<String, String> answers = eventApplyRecyAdapter.getEditTextList();
                if (answers == null) {
                    return;
                }
                editTextList.putAll(answers);
                // A value without "http" is taken as a local file: it is uploaded first, and
                // sendEvent runs after the upload. Example: a picked storage path is uploaded,
                // while a URL restored from the saved record is posted as it is.
                if (editTextList.get(tvFour.getText().toString()) != null && !editTextList.get(tvFour.getText().toString()).contains("http")) {
                    postImage(editTextList.get(tvFour.getText().toString()));
                } else {
                    if (editTextList != null) {
                        sendEvent();
                    }
                }
                break;
        }

    }

    /**
     * Uploads the file as the "file" parameter. On state 1 it replaces the local path in
     * editTextList with the returned URL and then calls sendEvent, so the posted info holds the
     * URL.
     */
    private void postImage(String avatar) {
        try {
            FinalHttp fh = new FinalHttp();
            fh.addHeader("TOKEN", Const.APPTOKEN);
            AjaxParams params = new AjaxParams();
            // AjaxParams.put with a File declares FileNotFoundException; a missing file ends in
            // the catch below with a failure toast and no upload.
            params.put("file", new File(avatar));
            fh.post(Const.HTTP_HEADKZ+"/app/upload/uploadimg", params, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    WarnUtils.toast(ApplyActivity.this, "图片上传失败!" + (t.getMessage() == null ? "" : t.getMessage()));
                    hideProgressDialog();
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog("图片上传中");
                }

                @Override
                public void onSuccess(Object t) {
                    hideProgressDialog();
                    try {
                        CommError commError = gson.fromJson(t.toString(), CommError.class);
                        // Any state other than 1, or no parsed result, shows a failure and does
                        // not submit the form.
                        if (commError != null && commError.getState() == 1) {
                            Log.d("postImage", commError.getUrl().toString());
                            editTextList.put(tvFour.getText().toString(), commError.getUrl());
                            sendEvent();
                        } else {
                            WarnUtils.toast(ApplyActivity.this, "图片上传失败!");
                        }
                    } catch (Exception e) {
                        WarnUtils.toast(ApplyActivity.this, "图片上传失败!" + e.toString());
                    }
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            WarnUtils.toast(this, "图片上传失败!");
        }
    }


    /**
     * Defaults to "0", so the image is optional unless rebuildView finds an image field whose
     * required flag is "1".
     */
    private String imageRequest = "0";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending MyVolley requests carrying the "stringrequest" tag when the activity is
        // destroyed.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");

    }

    Handler mHandler = new Handler();


}
