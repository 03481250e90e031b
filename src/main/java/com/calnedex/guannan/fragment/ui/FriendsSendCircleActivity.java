/*
 * Lets a signed-in user write a text post with pictures and upload it as a multipart POST.
 * Pictures come back from a picker activity (request 200) into pic_list, which the grid shows with
 * an add-button entry. A preview activity (request 300) can return a position to delete. On send,
 * a worker thread writes a compressed copy of each picture into savePath, collects their paths in
 * sendPics and posts them with the user fields and text. MsgHandler then receives the response
 * string on the main thread.
 */
package com.calnedex.guannan.fragment.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.FriendImageGridAdapter;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.fragment.bean.ImageInfo;
import com.calnedex.guannan.fragment.bean.SendFriendsInfoDao;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.tools.GsonUtil;
import com.calnedex.guannan.utils.FileUtil;
import com.calnedex.guannan.utils.ImageUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

public  class FriendsSendCircleActivity extends BaseActivity {
    /**
     * Picker state sent to and returned from PhotoPickActivity. When a preview deletes an image,
     * its image list is trimmed along with pic_list.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    @Bind(R.id.et_friend_content)
    EditText etContent;
    @Bind(R.id.btn_send)
    Button btnSend;

    private FriendImageGridAdapter adapter;
    @Bind(R.id.noScrollgridview)
    GridView noScrollgridview;
    private String savePath;
    /**
     * Grid items: the selected images, followed by one add-button entry when there is room. The
     * add entry has no source image, so handlerPic skips it.
     */
    private List<ImageInfo> pic_list;
    /**
     * Multipart part names for the thumbnails, matched by index in submit_Data: the first
     * thumbnail is sent as pic1 and the third as pic3.
     */
    private String[] picName = { "pic1", "pic2", "pic3", "pic4", "pic5", "pic6",
            "pic7", "pic8", "pic9" };
    /**
     * Thumbnail paths for the send in progress. They are filled on the worker thread and read by
     * submit_Data on that same thread.
     */
    private List<String> sendPics = new ArrayList<String>();
    /**
     * Set to null in onDestroy, so an upload that finishes after the activity is gone posts no
     * message.
     */
    private MsgHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_send_friend_data);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.activity_title_common);
        initTitleBar("发表动态",-1,null);
        setStateBar();
        // Thumbnails are written under this external-storage directory. The same directory is
        // passed to FileUtil.clearFileWithPath after each send.
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/router/Camera/";
        handler = new MsgHandler();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a toast when the trimmed text is exactly 256 characters long; no limit on
                // the input itself is set here.
                if (etContent.getText().toString().trim().length() == 256){
                    WarnUtils.toast(FriendsSendCircleActivity.this, "已经超过最大字数限制");
                }
            }
        });

        // The grid starts with only the add entry, so there is always something to tap.
        pic_list = new ArrayList<ImageInfo>();
        ImageInfo info = new ImageInfo();
        info.setIsAddButton(true);
        pic_list.add(info);

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new FriendImageGridAdapter(this,pic_list);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageInfo info = (ImageInfo) parent.getAdapter().getItem(position);
                // Tapping the add entry opens the picker with the current picker state. Tapping a
                // picture opens its preview and passes its grid position, which a deletion returns
                // in the request-300 result.
                if (info.isAddButton()){
                    ArrayList<String> list = new ArrayList<String>();
                    for (ImageInfo imageInfo : pic_list){
                        if (!imageInfo.isAddButton()){
                            list.add(imageInfo.getSource_image());
                        }
                    }
                    openCameraSDKPhotoPick(FriendsSendCircleActivity.this);
                }else{
                    openCameraSDKImagePreview(FriendsSendCircleActivity.this, info.getSource_image(),position);
                }

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               postData();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void hidenInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((FriendsSendCircleActivity.this.getCurrentFocus().getApplicationWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Checks the content and the login on the main thread. The thumbnail and network work then
     * runs on a new thread, because Android rejects network calls on the main thread. The response
     * reaches MsgHandler as message 1.
     */
    private void postData() {
        final String content = etContent.getText().toString().trim();
        boolean isReady = PrepareForSend(content);
        if (!isReady){return;}
        final UserDao.Userinfo user = HandApplication.user;
        if (user==null||TextUtils.isEmpty(user.getOpenid())){
            WarnUtils.toast(this,"未登录");
            return;
        }
        showProgressDialog("正在提交");
        final String userId = user.getOpenid();
        final String userName = user.getLikename();
        final String url = Const.HTTP_HEADKZ + "/plugin/ltdt-api/post";
        new Thread(new Runnable() {
            @Override
            public void run() {
                handlerPic();
                String message = submit_Data(userId,userName,content,url);
                Message msg = Message.obtain();
                msg.obj = message;
                msg.what = 1;
                // The handler may have been nulled by onDestroy while the upload ran, hence the
                // check.
                if (handler!=null) handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Only the trimmed text is checked, so a post with pictures but no text is still rejected.
     */
    private boolean PrepareForSend(String content) {
        if (TextUtils.isEmpty(content)){
            WarnUtils.toast(this,"内容不可为空!");
            return false;
        }else {
            return true;
        }
    }


    /**
     *  为每张图片生成压缩图（已存在则直接使用），并加入待发送列表
     */

    private void handlerPic(){
        // Creates the thumbnail directory on first use.
        File file = new File(savePath);
        if (!file.exists()){
            file.mkdirs();
        }
        for (int i = 0 ; i < pic_list.size(); i++){
            ImageInfo info = pic_list.get(i);
            String sourceImage = info.getSource_image();
            if (!TextUtils.isEmpty(sourceImage)){
                // The thumbnail name is thumb_ followed by the name FileUtil.getFileName returns
                // for the source path.
                String fileName = "thumb_" + FileUtil.getFileName(sourceImage);
                String saveFilePath = savePath+fileName;
                File thumbFile = new File(saveFilePath);

                if (thumbFile.exists()){
                    thumbFile = new File(saveFilePath);
                }else {
                    ImageUtils.SaveBitmap(this, sourceImage, saveFilePath, 800, 80);
                    thumbFile = new File(saveFilePath);
                }
                // Each call appends to sendPics, so every send's result clears it again.
                sendPics.add(saveFilePath);
            }
        }
    }

    /**
     * Pairs each thumbnail path with a picN name by index, then adds the user id, user name and
     * text as fields. Each pic1 to pic9 entry becomes a file part and every other entry a UTF-8
     * text part. Returns the body on HTTP 200, null on any other status, and an empty string if
     * building or sending throws. MsgHandler treats null and empty the same way.
     */
    private String submit_Data(String userId, String userName,String content, String url) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0;i<sendPics.size();i++){
            list.add(new BasicNameValuePair(picName[i],sendPics.get(i)));
        }
        list.add(new BasicNameValuePair("chatopenid", userId));
        list.add(new BasicNameValuePair("chatname", userName));
        list.add(new BasicNameValuePair("chatcontent", content));

        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);
        // The app token is sent as a header with every post.
        httpPost.addHeader("TOKEN", Const.APPTOKEN);
        try {
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            // The name decides the part type. For the list built above, sendPics.size() file parts
            // come first, followed by three text parts.
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).getName().equalsIgnoreCase("pic1")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic2")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic3")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic4")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic5")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic6")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic7")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic8")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else if (list.get(index).getName().equalsIgnoreCase("pic9")) {
                    entity.addPart(list.get(index).getName(), new FileBody(
                            new File(list.get(index).getValue())));
                } else {
                    entity.addPart(list.get(index).getName(), new StringBody(
                            list.get(index).getValue(), Charset
                            .forName("UTF-8")));
                }
            }

            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpclient.execute(httpPost,
                    localContext);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String resulet = EntityUtils.toString(httpResponse.getEntity());
                return resulet;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These request codes match openCameraSDKPhotoPick (200) and openCameraSDKImagePreview
        // (300); other codes are ignored.
        switch (requestCode) {

            case 200:
                if (data!=null){
                    // Picker result: the grid is rebuilt from the returned picker state.
                    getBundle(data.getExtras());
                }
                break;
            case 300:// 来自图片被删除的回调
                if (data != null){
                    // The default of -1 covers a missing extra, which the check below skips.
                    int position = data.getIntExtra("position", -1);
                    if (position>=0){
                        // The same index is removed from both lists. This relies on the picker's
                        // image list and pic_list holding the images in the same order, with the
                        // add entry after them.
                        mCameraSdkParameterInfo.getImage_list().remove(position);
                        deleteItem(position);
                    }
                }
                break;
        }
    }

    /**
     * 从列表中移除图片
     */
    private void deleteItem(int position) {
        // After the removal, the add entry is restored if it is missing. For example, a full grid
        // has no add entry, so deleting one picture appends an add entry at the end.
        pic_list.remove(position);
        boolean hasAddButton = false;
        for (ImageInfo info : pic_list){
            if (info.isAddButton()){
                hasAddButton = true;
            }
        }
        if (!hasAddButton){
            ImageInfo info = new ImageInfo();
            info.setIsAddButton(true);
            pic_list.add(info);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces pic_list with the picker's images and adds the add entry only while the count is
     * under Const.MAXSELECTPICTURES. Returning exactly that many images shows no add entry;
     * returning one fewer shows them all plus the entry.
     */
    private void getBundle(Bundle bundle) {
        if (bundle!=null){
            pic_list.clear();
            // Keeps the returned state, so the next picker launch receives the current selection.
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> imageInfos = mCameraSdkParameterInfo.getImage_list();
            if (imageInfos!=null){
                for (int i = 0 ; i < imageInfos.size() ; i++){
                    ImageInfo info = new ImageInfo();
                    info.setSource_image(imageInfos.get(i));
                    pic_list.add(info);
                }
            }
            if (pic_list.size() < Const.MAXSELECTPICTURES){
                ImageInfo info = new ImageInfo();
                info.setIsAddButton(true);
                pic_list.add(info);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开相机图片预览
     */
    public void openCameraSDKImagePreview(Activity activity,String path,int position) {
        Intent intent = new Intent();
        intent.setClass(this, PhotoActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("pos",position);
        mBundle.putString("url", path);
        intent.putExtras(mBundle);
        startActivityForResult(intent,
                300);
    }

    /**
     * Hands the current picker state to PhotoPickActivity under request code 200.
     */
    public void openCameraSDKPhotoPick(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(this, PhotoPickActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(mBundle);
        startActivityForResult(intent,
                200);
    }

    /**
     * Resets the text, the picker state and the pending thumbnail paths, and returns the grid to
     * the single add entry.
     */
    private void clearInfoMessage() {
        etContent.setText("");
        mCameraSdkParameterInfo = new CameraSdkParameterInfo();
        sendPics.clear();
        pic_list.clear();
        ImageInfo info = new ImageInfo();
        info.setIsAddButton(true);
        pic_list.add(info);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any undelivered result message and nulls the handler, which the worker checks
        // before sending.
        if (handler!=null){
            handler.removeMessages(1);
            handler=null;
        }
        ButterKnife.unbind(this);
    }

    /**
     * Runs on the main thread because it is created there in initView, so it may touch views. It
     * handles only what == 1, the upload result.
     */
    private class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                hideProgressDialog();
                // Deletes the thumbnails whatever the outcome; the form is reset only after a
                // successful post, so a failed one keeps the user's input for another try.
                FileUtil.clearFileWithPath(savePath);
                sendPics.clear();
                String response = (String) msg.obj;
                if (TextUtils.isEmpty(response)) {
                    WarnUtils.toast(FriendsSendCircleActivity.this, "未获取到数据");
                } else{
                    // A toast is shown only when the response parses and carries a message.
                    // Success needs a state of 1; the form is then cleared and the activity
                    // finishes with result code 1 and its launching intent.
                    SendFriendsInfoDao result = GsonUtil.toBean(response,SendFriendsInfoDao.class);
                    if (result!=null&&result.getMessage()!=null){
                        WarnUtils.toast(FriendsSendCircleActivity.this,result.getMessage());
                        if (result.getState()!=null&& Integer.parseInt(result.getState())==1){
                            clearInfoMessage();
                            Intent intent = getIntent();
                            setResult(1, intent);
                            finish();
                        }
                    }

                }

            }

        }
    }

}
