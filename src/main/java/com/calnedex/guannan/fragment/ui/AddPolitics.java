/*
 * An activity where a user enters a name, a phone number and a question, picks pictures (the
 * selection limit is set to nine) and can record a video, then submits them. The picked pictures
 * are held in pic_list, which ends with an add-button placeholder while fewer than the limit are
 * chosen. Picker, preview and recorder results come back through onActivityResult, which rebuilds
 * or shrinks that list or stores the video path. Submit checks the three text fields and then
 * calls sendData, which uploads the images one by one, then the video, then posts the form with
 * the URLs the server returned. The position and imageSuccessLists fields carry progress between
 * these asynchronous callbacks.
 */
package com.calnedex.guannan.fragment.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcw.library.imagepicker.activity.VideoRecordActivity;
import com.calnedex.guannan.BaseDetailActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.ImageInfo;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.ui.adapter.GridViewAdapter;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.FileUtil;
import com.calnedex.guannan.utils.ImageUtils;
import com.calnedex.guannan.utils.PermissionsChecker;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.WarnUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
* 发起问政界面
*/
public class AddPolitics  extends BaseDetailActivity implements View.OnTouchListener {

    /**
     * Fields marked ViewInject are filled from the layout by id; the click attribute on btnOK
     * names Submit(View) as its click handler.
     */
    @ViewInject(id = R.id.left_btn)
    ImageView leftBtn;
    @ViewInject(id = R.id.right_btn)
    Button rightBtn;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.et_name)
    EditText et_name;
    @ViewInject(id = R.id.et_phone)
    EditText et_phone;
    /**
     * Holds the question text; Submit requires it to be non-empty and postPolitics sends it as the
     * content field.
     */
    @ViewInject(id = R.id.tv_broking)
    EditText tvbroking;
    @ViewInject(id = R.id.btnOK, click = "Submit")
    Button btnOK;
    /**
     * 选择图片
     */
    @ViewInject(id = R.id.noScrollgridview)
    GridView gvbroking;
    /**
     * 添加视频
     */
    @ViewInject(id = R.id.iv_addvideo)
    ImageView addVideo;

    /**
     * Checked each time the video button is tapped; if any of these is missing,
     * PermissionsActivity is started with REQUEST_CODE instead of the recorder.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Request code for PermissionsActivity; onActivityResult has no case for it, so its result
     * falls into default and the user must tap the video button again.
     */
    private static final int REQUEST_CODE = 5;
    /**
     * Request code for VideoRecordActivity; its result supplies videoUrl and the thumbnail shown
     * in addVideo.
     */
    private static final int REQUEST_VIDEO = 99;
    private PermissionsChecker mPermissionsChecker;
    private ArrayList<String> imagePostLists = new ArrayList<>();
    /**
     * The current selection shown by the grid: the picked images, followed by one add-button
     * placeholder whenever fewer than Const.MAX_SELECT_PICS are picked. The upload chain treats
     * the placeholder as the end of the pictures.
     */
    private List<ImageInfo> pic_list;
    /**
     * Built over pic_list; each method here that changes pic_list calls notifyDataSetChanged
     * afterwards so the grid matches it.
     */
    GridViewAdapter adapter;
    /**
     * Directory under external storage for thumbnails; initView sets it, handlerPic writes into
     * it, and it is passed to FileUtil.clearFileWithPath after a successful MsgHandler result.
     */
    private String savePath;
    /**
     * Index of the next entry in pic_list to upload. Each submit starts it at 0 again, and
     * postImage increments it before each upload starts.
     */
    private int position = 0;
    /**
     * Local path of the recorded video, or empty when none has been recorded; a non-empty value
     * makes the chain upload the video before the form post.
     */
    private String videoUrl = "";
    /**
     * URL returned by the video upload, sent as the video field; it stays empty when no video has
     * been uploaded.
     */
    private String uploadedVideoUrl = "";
    CommError commError;
    /**
     * Picker parameters sent to PhotoPickActivity and replaced by the object it returns; preview
     * deletions also remove entries from its image_list so it stays in step with pic_list.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    /**
     * Server URLs of the images uploaded during the current submit, in upload order; sendData
     * clears it and postPolitics joins it into the images field.
     */
    private ArrayList<String> imageSuccessLists = new ArrayList<>();

    Gson gson = new Gson();
    /**
     * Account loaded in initView; its likename and mobile prefill the name and phone fields.
     */
    public static UserDao.Userinfo user;

    /**
     * Thumbnail paths collected by handlerPic and read by submitData as the pic1, pic2, ...
     * entries; clearInfoMessage empties it.
     */
    private List<String> sendPics = new ArrayList<String>();

    /**
     * 所发问政消息提示句柄
     */
    private MsgHandler handler;

    /**
     * Created on the main thread; MsgHandler uses it to show a second toast one second after the
     * first.
     */
    Handler mHandler = new Handler();

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_politics_layout);
        initTitleBarForLeft("发起问政");
        setStateBar();
        handler = new MsgHandler(AddPolitics.this);
        // Selection limit shared through Const; getBundle compares the returned count against it
        // to decide whether to append the add-button placeholder.
        Const.MAX_SELECT_PICS = 9;
        initView();
        addVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permissions are checked on every tap, so permissions granted in the meantime
                // take effect without restarting the screen.
                mPermissionsChecker = new PermissionsChecker(AddPolitics.this);
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(AddPolitics.this, REQUEST_CODE, PERMISSIONS);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AddPolitics.this, VideoRecordActivity.class);
                    startActivityForResult(intent, REQUEST_VIDEO);
                }

            }
        });
    }

    /**
     * Runs when btnOK is tapped. Empty fields are checked in the order name, phone, content, and
     * the first empty one stops the submit with its own toast; only when all three have text does
     * the upload chain start. Text made only of spaces counts as filled, because TextUtils.isEmpty
     * checks only the length.
     */
    public void Submit(View view) {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            WarnUtils.toast(this, "请输入真实姓名!");
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            WarnUtils.toast(this, "请输入联系方式!");
            return;
        }
        if (TextUtils.isEmpty(tvbroking.getText().toString())) {
            WarnUtils.toast(this, "请描述你的问题!");
            return;
        }
        sendData();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(tvbroking.getWindowToken(), 0);

        return true;
    }

    /**
     * Entry point of the upload chain: images one at a time, then the video if one was recorded,
     * then the form post. Each step starts the next one from its own success callback, so a
     * failure stops the chain at that step; the next submit starts again at the first picture.
     * The pictures are the entries before the add-button placeholder, or all nine when a full
     * selection has none.
     */
    protected void sendData() {
        position = 0;
        imageSuccessLists.clear();
        // With only the placeholder, index 0 is the add button and no image is uploaded. A full
        // selection of nine has no placeholder, so index 0 is a picture. The size check keeps
        // get(0) from running on an empty list.
        if (position != pic_list.size() && !pic_list.get(position).isAddButton()) {
            postImage();
        } else {
            if (!videoUrl.equals("")) {
                postVideo();
            } else {
                postPolitics();
            }
        }
    }

    /**
     * Sends the form fields and the collected URLs as string parameters. A response with state 1
     * sets RESULT_OK and closes the screen; any other state shows the server message, or a generic
     * failure toast when there is none.
     */
    private void postPolitics() {
        showProgressDialog("发布中...");
        String url = Const.HTTP_HEADKZ + "/plugin/politics-api/addpolitics";
        HashMap<String, String> map = new HashMap<>();
        // HandApplication.user must be non-null here, because getOpenid is called on it directly.
        map.put("user_openid", HandApplication.user.getOpenid());
        map.put("name", et_name.getText().toString());
        map.put("phone", et_phone.getText().toString());
        map.put("content", tvbroking.getText().toString());
        map.put("video", uploadedVideoUrl);
        // Only images that uploaded successfully are included; a failed upload stops the chain
        // before this post, and the next submit uploads every picture again.
        String images = StringUtil.stringSpell(imageSuccessLists).toString();
        map.put("images", images);

        VolleyHttpRequest.String_request(url, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String data) {
                hideProgressDialog();
                // A null body is treated as a failure; a non-null body is parsed as CommError, and
                // its state field decides the outcome.
                if (data != null) {
                    Type jsonType = new TypeToken<CommError>() {}.getType();
                    CommError answer = new Gson().fromJson(data, jsonType);
                    if (answer.getState() == 1) {
                        setResult(RESULT_OK);
                        finish();
                        WarnUtils.toast(AddPolitics.this, "发布成功");
                    } else {
                        WarnUtils.toast(AddPolitics.this, answer.getMessage() == null ? "发布失败" : answer.getMessage());
                    }

                } else {
                    WarnUtils.toast(AddPolitics.this, "发布失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(AddPolitics.this, "发布失败" + error);
            }
        });

    }

    /**
     * 上传视频
     */
    private void postVideo() {
        // Uploads the file at videoUrl as the file part with the app TOKEN header. AjaxParams.put
        // throws FileNotFoundException when the file is missing, which goes to the catch below
        // without sending any request.
        try {
            FinalHttp fh = new FinalHttp();
            fh.addHeader("TOKEN", Const.APPTOKEN);
            AjaxParams ajaxParams = new AjaxParams();
            File file = new File(videoUrl);
            ajaxParams.put("file", file);
            fh.post(Const.HTTP_HEADKZ + "/app/upload/uploadvideo", ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    WarnUtils.toast(AddPolitics.this, "视频上传中!" + (t.getMessage() == null ? "" : t.getMessage()));
                    hideProgressDialog();
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog is opened when the request starts and closed when it
                    // ends; on success, postPolitics opens its own for the form post.
                    showProgressDialog("视频上传中");
                }

                @Override
                public void onSuccess(Object t) {
                    hideProgressDialog();
                    try {
                        // The body is parsed as CommError. State 1 with a url stores the url and
                        // moves on to postPolitics. Any other state, or an exception from parsing
                        // or a null url, shows a toast and ends the chain.
                        CommError headerinfo = new Gson().fromJson(t.toString(), CommError.class);
                        if (headerinfo != null && headerinfo.getState() == 1) {
                            Log.d("postVideo", headerinfo.getUrl().toString());
                            uploadedVideoUrl = headerinfo.getUrl().toString();
                            postPolitics();
                        } else {
                            WarnUtils.toast(AddPolitics.this, "视频上传失败!");
                        }
                    } catch (Exception e) {
                        WarnUtils.toast(AddPolitics.this, "视频上传失败!" + e.toString());
                    }
                }
            });
        } catch (FileNotFoundException e) {
            WarnUtils.toast(this, "图片上传失败!");
            e.printStackTrace();
        }
    }

    /**
     * At most one image request runs at a time, because each upload starts only from the success
     * callback of the one before it.
     */
    private void postImage() {
        try {
            FinalHttp fh = new FinalHttp();
            fh.addHeader("TOKEN", Const.APPTOKEN);
            AjaxParams ajaxParams = new AjaxParams();
            // The post-increment reads the file at the current index and moves position to the
            // next entry before the request starts. So when onSuccess runs, position already
            // points at the entry after the uploaded one.
            File file = new File(pic_list.get(position++).getSource_image());

            ajaxParams.put("file", file);
            fh.post(Const.HTTP_HEADKZ + "/app/upload/uploadimg", ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A failure ends the chain; the next sendData clears imageSuccessLists and
                    // starts again at index 0.
                    super.onFailure(t, errorNo, strMsg);
                    WarnUtils.toast(AddPolitics.this, "图片上传失败!" + (t.getMessage() == null ? "" : t.getMessage()));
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
                        CommError headerinfo = new Gson().fromJson(t.toString(), CommError.class);
                        // A state other than 1 ends the chain with a toast; an exception from
                        // parsing or a null url is caught below and does the same.
                        if (headerinfo != null && headerinfo.getState() == 1) {
                            Log.d("postImage", headerinfo.getUrl().toString());
                            imageSuccessLists.add(headerinfo.getUrl().toString());
                            // The chain moves on once position reaches the add-button placeholder
                            // or, with a full selection of 9 and no placeholder, the list's end.
                            // For example, with 3 images and a placeholder (size 4), it moves on
                            // after the third upload, when position reaches 3.
                            if (position == pic_list.size() || pic_list.get(position).isAddButton()) {
                                if (videoUrl.equals("")) {
                                    postPolitics();
                                } else {
                                    postVideo();
                                }
                            } else {
                                postImage();
                            }
                        } else {
                            WarnUtils.toast(AddPolitics.this, "图片上传失败!");
                        }

                    } catch (Exception e) {
                        WarnUtils.toast(AddPolitics.this, "图片上传失败!" + e.toString());
                    }
                }
            });
        } catch (FileNotFoundException e) {
            WarnUtils.toast(this, "图片上传失败!");
            e.printStackTrace();
        }
    }


    /**
     * Builds a multipart POST to urlstr with the TOKEN header, using openid, name, phone and
     * content, plus the sendPics paths named pic1, pic2, ... in list order. The request runs on
     * the calling thread through a blocking HttpClient. It returns the body on status 200, null on
     * any other status, and an empty string after an exception.
     */
    protected String submitData(String uid, String cont, String urlstr) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_openid", uid));
        list.add(new BasicNameValuePair("name", et_name.getText().toString()));
        list.add(new BasicNameValuePair("phone", et_phone.getText().toString()));
        list.add(new BasicNameValuePair("content", cont));
        if (sendPics.size() != 0) {
            // The counter is incremented inside the body, so the name uses the new value and the
            // path uses i - 1. For two paths this gives pic1 with index 0 and then pic2 with index
            // 1.
            for (int i = 0; i < sendPics.size(); ) {
                list.add(new BasicNameValuePair("pic" + (++i), sendPics.get(i - 1).toString()));
            }
        }

        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext httpContext = new BasicHttpContext();
        HttpPost httppost = new HttpPost(urlstr);
        Log.d("AddPolitics", "submitData: " + urlstr);
        httppost.addHeader("TOKEN", Const.APPTOKEN);

        try {
            // 添加参数
            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);


            for (int i = 0; i < list.size(); i++) {
                // Names pic1 to pic6 are matched ignoring case, and each match wraps its value as
                // a local file in a FileBody part.
                if (list.get(i).getName().equalsIgnoreCase("pic1")) {//相片1

                    FileBody pic1 = new FileBody(new File((list.get(i).getValue())));
                    reqEntity.addPart(list.get(i).getName(),
                            pic1);
                }

                if (list.get(i).getName().equalsIgnoreCase("pic2")) {//相片2

                    FileBody pic1 = new FileBody(new File((list.get(i).getValue())));
                    reqEntity.addPart(list.get(i).getName(),
                            pic1);
                }


                if (list.get(i).getName().equalsIgnoreCase("pic3")) {//相片3

                    FileBody pic1 = new FileBody(new File((list.get(i).getValue())));
                    reqEntity.addPart(list.get(i).getName(),
                            pic1);
                }


                if (list.get(i).getName().equalsIgnoreCase("pic4")) {//相片4

                    FileBody pic1 = new FileBody(new File((list.get(i).getValue())));
                    reqEntity.addPart(list.get(i).getName(),
                            pic1);
                }

                if (list.get(i).getName().equalsIgnoreCase("pic5")) {//相片5

                    FileBody pic1 = new FileBody(new File((list.get(i).getValue())));
                    reqEntity.addPart(list.get(i).getName(),
                            pic1);
                }

                if (list.get(i).getName().equalsIgnoreCase("pic6")) {//相片6

                    FileBody pic1 = new FileBody(new File((list.get(i).getValue())));
                    reqEntity.addPart(list.get(i).getName(),
                            pic1);
                } else {
                    reqEntity.addPart(list.get(i).getName(), new StringBody(list.get(i).getValue(), Charset.forName(org.apache.http.protocol.HTTP.UTF_8)));
                }
            }

            // 设置httppost参数
            httppost.setEntity(reqEntity);
            // 执行
            HttpResponse httpresponse = httpclient.execute(httppost, httpContext);
            if (httpresponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpresponse
                        .getEntity());
                return strResult;
            } else {// 服务端出错
                return null;
            }
        } catch (Exception e) {
            WarnUtils.toast(this, "图片选择出错!");
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Handles messages whose what is 1 and whose obj holds the response string. A message that
     * arrives after the weak reference has been cleared is ignored.
     */
    private class MsgHandler extends Handler {

        private WeakReference<AddPolitics> weakReference;

        public MsgHandler(AddPolitics activity) {
            weakReference = new WeakReference<AddPolitics>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            AddPolitics activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // The progress dialog is closed for every message, including those with other what
            // values.
            hideProgressDialog();
            if (msg.what == 1) {
                String data = (String) msg.obj;
                // Null and empty data both count as failure here.
                if (TextUtils.isEmpty(data)) {
                    WarnUtils.toast(AddPolitics.this, "保存失败，请检查填写");
                } else {
                    commError = new Gson().fromJson(data, CommError.class);
                    // On state 1 the thumbnail directory and the form are cleared. A non-zero
                    // score adds a second toast one second later through mHandler.
                    if (commError.getState() == 1) {
                        WarnUtils.toast(AddPolitics.this, commError.getMessage() == null ? "发不成功!" : commError.getMessage());
                        if (commError.getScore() != 0) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    WarnUtils.toast(AddPolitics.this, "发不成功!", commError.getScore());
                                }
                            }, 1000);
                        }
                        FileUtil.clearFileWithPath(savePath);
                        clearInfoMessage();
                    } else {
                        // Field errors are checked in the fixed order title, user_openid, content,
                        // pic1, pic2, and only the first message of the first non-null array is
                        // shown. When there is no errors object, no toast is shown.
                        if (commError.getErrors() != null) {
                            if (commError.getErrors().getTitle() != null) {
                                WarnUtils.toast(AddPolitics.this, commError.getErrors().getTitle()[0]);
                            } else if (commError.getErrors().getUser_openid() != null) {
                                WarnUtils.toast(AddPolitics.this, commError.getErrors().getUser_openid()[0]);
                            } else if (commError.getErrors().getContent() != null) {
                                WarnUtils.toast(AddPolitics.this, commError.getErrors().getContent()[0]);
                            } else if (commError.getErrors().getPic1() != null) {
                                WarnUtils.toast(AddPolitics.this, commError.getErrors().getPic1()[0]);
                            } else if (commError.getErrors().getPic2() != null) {
                                WarnUtils.toast(AddPolitics.this, commError.getErrors().getPic2()[0]);
                            } else {
                                WarnUtils.toast(AddPolitics.this, commError.getMessage() == null ? "发布失败!" : commError.getMessage());
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the grid when the screen comes back, so it shows any changes made to pic_list
        // while the screen was stopped.
        adapter.notifyDataSetChanged();
    }

    /**
     * 如果存放图片缓冲区不存在则创建，多图处理
     */
    private void handlerPic() {
        // Creates savePath if needed. For each picture with a source path, it adds a thumb_ path
        // to sendPics: an existing thumbnail is reused, otherwise the image bounds are read
        // without decoding pixels and ImageUtils.SaveBitmap writes the file with the arguments 800
        // and 80.
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The placeholder has no source and is skipped. Paths are added to sendPics without
        // clearing it first.
        for (int i = 0; i < pic_list.size(); i++) {
            String source = pic_list.get(i).getSource_image();
            if (TextUtils.isEmpty(source)) {
                continue;
            }
            String img_name = "thumb_" + FileUtil.getFileName(source);
            String path = savePath + img_name;
            try {
                if (new File(path).exists()) {
                    new File(path);
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(source, opts);
                    int outHeight = opts.outHeight;
                    int outWidth = opts.outWidth;
                    // Files whose bounds come back as 0 by 0 are skipped and get no entry in
                    // sendPics.
                    if (outWidth == 0 && outHeight == 0) {
                        continue;
                    }
                    ImageUtils.SaveBitmap(AddPolitics.this, source, path, 800, 80);
                    new File(path);
                }
                sendPics.add(path);
            } catch (Exception e) {
                WarnUtils.toast(this, "图片选择出错,请重选!"+e.getMessage());
                return;
            }
        }
    }

    /**
     * Prefills name and phone from the saved account only when its likename is non-empty. It then
     * sets the thumbnail directory and starts pic_list with only the add-button placeholder, so
     * the grid first shows a single add tile.
     */
    private void initView() {
        user = HandApplication.getInstance().mSpUtil.getAccount();
        if (user != null && user.getLikename() != null && !"".equals(user.getLikename())) {
            et_name.setText(user.getLikename());
            et_phone.setText(user.getMobile());
        }

        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/router/Camera/";
        pic_list = new ArrayList<>();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setIsAddButton(true);
        pic_list.add(imageInfo);
        gvbroking.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridViewAdapter(AddPolitics.this, pic_list);
        gvbroking.setAdapter(adapter);
        gvbroking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideKeyborder();
                // Tapping the placeholder opens the picker. Tapping a picture opens the preview
                // with its grid index i, which onActivityResult later uses as the pic_list index
                // to delete.
                ImageInfo mImageInfo = (ImageInfo) adapterView.getAdapter().getItem(i);
                if (mImageInfo.isAddButton()) {
                    ArrayList<String> totalLists = new ArrayList<>();
                    for (ImageInfo image : pic_list) {
                        if (!image.isAddButton()) {
                            totalLists.add(image.getSource_image());
                        }

                    }
                    Const.MAX_SELECT_PICS = 9;
                    openCameraSDKPhotoPick(AddPolitics.this);
                } else {
                    openCameraSDKImagePreview(AddPolitics.this, mImageInfo.getSource_image(), i);
                }
            }
        });
    }


    /**
     * Starts PhotoActivity with the image url and its index; the result comes back under request
     * code 300.
     */
    public void openCameraSDKImagePreview(Activity activity, String url, int pos) {
        Intent intent = new Intent();
        intent.setClass(this, PhotoActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("pos", pos);
        mBundle.putString("url", url);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 300);
    }

    /**
     * Starts PhotoPickActivity with the current picker parameters; the result comes back under
     * request code 200 and is read by getBundle.
     */
    public void openCameraSDKPhotoPick(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(this, PhotoPickActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 200);

    }

    /**
     * Resets the form after a successful post: it empties the three fields, sets pic_list back to
     * the placeholder only, replaces the picker parameters and empties sendPics. videoUrl and the
     * video thumbnail are left unchanged.
     */
    private void clearInfoMessage() {
        tvbroking.setText("");
        et_phone.setText("");
        et_name.setText("");
        pic_list.clear();

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setIsAddButton(true);
        pic_list.add(imageInfo);
        mCameraSdkParameterInfo = new CameraSdkParameterInfo();
        sendPics.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the entry at pos and adds a placeholder if none is left, which happens when a full
     * selection of nine had no placeholder. Example: with nine pictures, deleting index 2 leaves
     * eight, and a placeholder becomes the ninth tile.
     */
    private void deleteItem(int pos) {
        pic_list.remove(pos);
        boolean isExistAddButton = false;
        for (ImageInfo imageInfo : pic_list) {
            if (imageInfo.isAddButton()) {
                isExistAddButton = true;
            }
        }
        if (!isExistAddButton) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setIsAddButton(true);
            pic_list.add(imageInfo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the earlier selection with the image_list the picker returned, then adds the
     * placeholder only while the count is below Const.MAX_SELECT_PICS. With a limit of 9, four
     * returned paths give size 5 including the placeholder, and nine give size 9 with no
     * placeholder. A null bundle leaves everything unchanged.
     */
    private void getBundle(Bundle bundle) {
        if (bundle != null) {
            pic_list.clear();
            // The bundle must hold an extra_camerasdk_parameter entry; without it
            // mCameraSdkParameterInfo becomes null and getImage_list throws.
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> image_list = mCameraSdkParameterInfo.getImage_list();
            if (image_list != null) {
                for (int i = 0; i < image_list.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setSource_image(image_list.get(i));
                    pic_list.add(imageInfo);
                }
            }
            if (pic_list.size() < Const.MAX_SELECT_PICS) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setIsAddButton(true);
                pic_list.add(imageInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is the picker, 300 is the preview, and REQUEST_VIDEO is the recorder.
        switch (requestCode) {
            case 200:
                if (data != null) {
                    getBundle(data.getExtras());
                }
                break;
            case 300:
                if (data != null) {
                    // pos defaults to -1 when the extra is absent, so only an explicit index
                    // deletes anything. That index is removed from both the picker parameters'
                    // image_list and pic_list, so the two stay aligned for the next picker launch.
                    int pos = data.getIntExtra("position", -1);
                    if (pos >= 0) {
                        mCameraSdkParameterInfo.getImage_list().remove(pos);
                        deleteItem(pos);
                    }
                }

                break;
            case REQUEST_VIDEO:
                // On RESULT_OK the path extra becomes videoUrl, so the next submit uploads it, and
                // the imagePath extra is loaded into addVideo with Glide. A later recording
                // replaces the earlier path.
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("path");
                    String imgPath = data.getStringExtra("imagePath");
                    Log.d("addPolitics", "path:" + path + ";imgPath:" + imgPath);
                    Uri.fromFile(new File(imgPath));
                    SetThemecolor.setPicThemcolor(addVideo);

                    Glide.with(this).load(imgPath).into(addVideo);
                    videoUrl = path;
                }
                break;
            default:
                break;
        }
    }

}
