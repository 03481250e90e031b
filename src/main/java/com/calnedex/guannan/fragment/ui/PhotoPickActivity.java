/*
 * Lists every image path in the device media store as a grid and keeps a separate list of chosen
 * paths, seeded from the parameter object the caller passed. Tapping a cell toggles its path in
 * that list and refreshes the grid's check marks and the done button's counter. The done button
 * writes the choice back into the same parameter object and returns it. Paths seeded by the caller
 * stay selected and count toward the limit even when they are not among the listed images.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库的图片中多选：打开时带着调用方的 "extra_camerasdk_parameter"（CameraSdkParameterInfo），
 * 其中已选的图片先勾上；最多选 Const.MAX_SELECT_PICS 张。点“完成”以 RESULT_OK 返回同名参数，
 * image_list 为全部已选图片的路径（未选时为 null）；返回键不带结果退出。
 */
public class PhotoPickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same key is used both to read the caller's parameters and to return them, so caller and
     * picker must use this constant.
     */
    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    private GridView gvPhoto;
    private TextView tvDone;
    /**
     * Never null after onCreate: a missing extra is replaced by an empty instance, so done can
     * still return one.
     */
    private CameraSdkParameterInfo mParameterInfo;
    private final List<String> allImages = new ArrayList<>();
    /**
     * Kept in selection order; done returns it, and the adapter reads it to draw the check marks.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable(EXTRA_PARAMETER);
        }
        if (mParameterInfo == null) {
            mParameterInfo = new CameraSdkParameterInfo();
        }
        if (mParameterInfo.getImage_list() != null) {
            selected.addAll(mParameterInfo.getImage_list());
        }
        gvPhoto = (GridView) findViewById(R.id.gv_photo);
        tvDone = (TextView) findViewById(R.id.tv_photo_done);
        findViewById(R.id.left_btn).setOnClickListener(this);
        tvDone.setOnClickListener(this);
        // Images are loaded before the adapter is created, so the first layout already sees the
        // full list.
        loadImages();
        adapter = new PhotoAdapter();
        gvPhoto.setAdapter(adapter);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(allImages.get(position));
            }
        });
        // Shows the initial count, which already includes any preselected paths.
        showCount();
    }

    /**
     * 媒体库中的全部图片，新加入的在前。
     */
    private void loadImages() {
        // Only the file-path column is requested, newest first by DATE_ADDED. A null cursor leaves
        // the grid empty, and rows with a null path are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            if (path != null) {
                allImages.add(path);
            }
        }
        cursor.close();
    }

    /**
     * Deselecting is always allowed. Selecting is refused with a toast once the list holds
     * Const.MAX_SELECT_PICS entries, and that branch returns before refreshing because nothing
     * changed.
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= Const.MAX_SELECT_PICS) {
            WarnUtils.toast(this, "最多只能选择" + Const.MAX_SELECT_PICS + "张图片");
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        tvDone.setText(getString(R.string.media_photo_done) + "(" + selected.size() + "/" + Const.MAX_SELECT_PICS + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_photo_done:
                // An empty selection is returned as null rather than an empty list, and a new list
                // is stored instead of the working one.
                mParameterInfo.setImage_list(selected.isEmpty() ? null : new ArrayList<>(selected));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_PARAMETER, mParameterInfo);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allImages.size();
        }

        @Override
        public Object getItem(int position) {
            return allImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows are rebound in full: the image and the check state are set on every call.
         * Otherwise a reused cell would keep another path's image or check mark.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickActivity.this).inflate(R.layout.item_photo_pick, parent, false);
            }
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_photo_check);
            String path = allImages.get(position);
            Glide.with(PhotoPickActivity.this).load(path).centerCrop().into(ivPhoto);
            ivCheck.setSelected(selected.contains(path));
            return convertView;
        }
    }
}
