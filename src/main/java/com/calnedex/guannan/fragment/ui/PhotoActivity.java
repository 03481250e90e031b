/*
 * Previews one image passed by path and lets the user discard it. The delete button returns the
 * image's grid position to the caller as "position" with RESULT_OK. The back button finishes
 * without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;

/**
 * 预览一张已选的图片（extras："url" 为图片路径，"pos" 为它在调用方宫格中的位置）。
 * 点“删除”以 RESULT_OK 返回 "position" = pos，调用方据此移除这张图；返回键不带结果退出。
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // Defaults to -1 when the caller omits "pos", and that -1 is then what a delete returns.
        pos = getIntent().getIntExtra("pos", -1);
        String url = getIntent().getStringExtra("url");
        ImageView ivShow = (ImageView) findViewById(R.id.iv_photo_show);
        // fitCenter scales the whole image into the view without cropping.
        Glide.with(this).load(url).fitCenter().into(ivShow);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.tv_photo_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_photo_delete:
                Intent intent = new Intent();
                intent.putExtra("position", pos);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
