/*
 * Starts two independent requests on creation. The first fetches the vote's detail: its first info
 * entry becomes voteDao and fills the title, participant count, cover and image strip. The second
 * fetches the vote items shown below. The lists pics and items are created once, handed to their
 * adapters and refilled in place before notifyDataSetChanged. Tapping an item posts a vote for it
 * with the user's openid. On state 1 only the items are fetched again, so new counts appear while
 * the participant count stays as first loaded.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.VoteBean;
import com.calnedex.guannan.fragment.adapter.VoteImageRecyAdapter;
import com.calnedex.guannan.fragment.bean.ActivityDao;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.VoteDao;
import com.calnedex.guannan.fragment.ui.adapter.VoteFragmentAdapter;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.RatioImageView;
import com.calnedex.guannan.view.image.ImageShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票详情：由新闻列表的投票（info_class newvote）打开，extras 为 key、title、pic。
 * 显示投票的图片、标题与参与人数，“活动介绍”打开 VoteDescActivity；下方为各投票项，
 * 点一项即为其投票（须登录），成功后重新取各项票数。
 */
public class VoteDetailNewActivity extends BaseActivity {

    RatioImageView voteImg;
    TextView voteTitle;
    TextView voteClick;
    TextView voteDesc;
    RecyclerView voteImages;
    ListView voteItems;

    /**
     * The vote's key from the intent. It is the key of the detail request and the vote_key of the
     * items and vote requests.
     */
    String key;
    /**
     * Null until the detail request succeeds, and null for good if it fails; the description tap
     * checks it before use.
     */
    private VoteDao voteDao;
    private List<String> pics = new ArrayList<>();
    private List<VoteBean> items = new ArrayList<>();
    private VoteImageRecyAdapter imageAdapter;
    private VoteFragmentAdapter itemAdapter;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail_new);
        setStateBar();
        key = getIntent().getStringExtra("key");
        String title = getIntent().getStringExtra("title");
        initTitleBar(TextUtils.isEmpty(title) ? "投票" : title, 0, null);
        initView();
        // The two requests run side by side and may answer in either order. The progress dialog
        // covers only the detail request.
        getVoteDetail();
        getVoteItems();
    }

    private void initView() {
        voteImg = (RatioImageView) findViewById(R.id.vote_img);
        voteTitle = (TextView) findViewById(R.id.vote_title);
        voteClick = (TextView) findViewById(R.id.vote_click);
        voteDesc = (TextView) findViewById(R.id.vote_desc);
        voteImages = (RecyclerView) findViewById(R.id.vote_images);
        voteItems = (ListView) findViewById(R.id.vote_items);

        // 1.78 matches a 16:9 picture, since 16 / 9 is 1.777….
        voteImg.setAspectRatio(1.78f);
        String pic = getIntent().getStringExtra("pic");
        // A pic from the intent is shown at once. The vote's indexpic is used later only when this
        // extra is empty.
        if (!TextUtils.isEmpty(pic)) {
            Glide.with(this).load(pic).placeholder(R.drawable.load_default).dontAnimate().into(voteImg);
        }
        // 活动介绍：投票的说明（content）
        voteDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail has loaded, or after it failed, tapping the description does
                // nothing.
                if (voteDao == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", voteDao.getContent());
                ActivityUtils.to(VoteDetailNewActivity.this, VoteDescActivity.class, bundle);
            }
        });

        voteImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new VoteImageRecyAdapter(this, pics);
        imageAdapter.setOnItemClickListener(new VoteImageRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                Intent intent = new Intent(VoteDetailNewActivity.this, ImageShowActivity.class);
                // A fresh ArrayList is passed because the extra needs an ArrayList and pics is
                // declared as List. The viewer gets the pictures as they are at the moment of the
                // tap.
                intent.putStringArrayListExtra("infos", new ArrayList<>(pics));
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        voteImages.setAdapter(imageAdapter);

        itemAdapter = new VoteFragmentAdapter(this, items);
        voteItems.setAdapter(itemAdapter);
        voteItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added, so the position indexes items directly.
                toVote(items.get(position));
            }
        });
    }

    /**
     * 投票本身：应答为 ActivityDao，其 info 中的一条即此投票
     */
    private void getVoteDetail() {
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/newvote-api/detail?key=" + key,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        hideProgressDialog();
                        try {
                            ActivityDao dao = gson.fromJson(response, ActivityDao.class);
                            // Only the first info entry is used. A null reply, null info or an
                            // empty list shows the same failure toast as a parse error, and
                            // voteDao stays null.
                            if (dao != null && dao.getInfo() != null && !dao.getInfo().isEmpty()) {
                                voteDao = dao.getInfo().get(0);
                                rebuildView();
                            } else {
                                WarnUtils.toast(VoteDetailNewActivity.this, "数据获取失败");
                            }
                        } catch (JsonSyntaxException e) {
                            WarnUtils.toast(VoteDetailNewActivity.this, "数据获取失败");
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        hideProgressDialog();
                        WarnUtils.toast(VoteDetailNewActivity.this, "数据获取失败" + error);
                    }
                });
    }

    private void rebuildView() {
        voteTitle.setText(voteDao.getTitle());
        // A missing count shows as 0, so the text reads 0人参与.
        voteClick.setText((voteDao.getClick() == null ? "0" : voteDao.getClick()) + "人参与");
        // The intent's pic takes precedence, so indexpic only fills the image when the caller
        // passed none.
        if (TextUtils.isEmpty(getIntent().getStringExtra("pic")) && !TextUtils.isEmpty(voteDao.getIndexpic())) {
            Glide.with(this).load(voteDao.getIndexpic()).placeholder(R.drawable.load_default).dontAnimate().into(voteImg);
        }
        // Cleared first, so a second detail answer replaces the pictures rather than appending to
        // them.
        pics.clear();
        if (voteDao.getPics() != null) {
            pics.addAll(voteDao.getPics());
        }
        // The image strip is hidden when the vote has no pictures.
        voteImages.setVisibility(pics.isEmpty() ? View.GONE : View.VISIBLE);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 各投票项及其票数
     */
    private void getVoteItems() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/newvote-api/items?vote_key=" + key,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        try {
                            // The TypeToken carries the generic List<VoteBean> type that a plain
                            // class literal cannot. The reply must be a top-level JSON array.
                            List<VoteBean> list = gson.fromJson(response, new TypeToken<List<VoteBean>>() {
                            }.getType());
                            // Replaces the items on each successful answer, so the refresh after a
                            // vote does not duplicate rows. A parse error throws before this point
                            // and leaves the old rows in place.
                            items.clear();
                            if (list != null) {
                                items.addAll(list);
                            }
                            itemAdapter.notifyDataSetChanged();
                        } catch (JsonSyntaxException e) {
                            WarnUtils.toast(VoteDetailNewActivity.this, "获取投票项失败");
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        WarnUtils.toast(VoteDetailNewActivity.this, "获取投票项失败" + error);
                    }
                });
    }

    /**
     * 为一项投票：游客先去登录
     */
    private void toVote(VoteBean item) {
        // A guest, meaning no user or an empty openid, is sent to LoginActivity. The chosen item
        // is not kept, so after signing in the user must tap it again.
        if (HandApplication.user == null || TextUtils.isEmpty(HandApplication.user.getOpenid())) {
            ActivityUtils.to(this, LoginActivity.class);
            WarnUtils.toast(this, "请先登录!");
            return;
        }
        showProgressDialog("投票中");
        Map<String, String> params = new HashMap<>();
        params.put("key", item.getKey());
        params.put("vote_key", key);
        params.put("user_openid", HandApplication.user.getOpenid());
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/newvote-api/vote", params,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        hideProgressDialog();
                        try {
                            CommError result = gson.fromJson(response, CommError.class);
                            // State 1 means the vote counted: its message is shown and the item
                            // list is fetched again for fresh counts.
                            if (result != null && result.getState() == 1) {
                                WarnUtils.toast(VoteDetailNewActivity.this, result.getMessage());
                                getVoteItems();
                            } else {
                                // Otherwise the server's message is shown, or 投票失败 when the reply
                                // parsed to null.
                                WarnUtils.toast(VoteDetailNewActivity.this, result == null ? "投票失败" : result.getMessage());
                            }
                        } catch (JsonSyntaxException e) {
                            WarnUtils.toast(VoteDetailNewActivity.this, "投票失败");
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        hideProgressDialog();
                        WarnUtils.toast(VoteDetailNewActivity.this, "投票失败" + error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under the tag stringrequest in the MyVolley queue once
        // the page is gone.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }
}
