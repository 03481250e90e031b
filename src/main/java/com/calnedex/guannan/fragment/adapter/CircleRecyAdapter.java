/*
 * Binds each FriendsListDao to a circle-post row in RecyViewAdapter.convert. Poster fields come
 * from the nested Lists object and are written only when it is not null. Pictures go to a
 * CarFriendCircleAdapter grid whose taps open ImageShowActivity at the tapped index, and likes are
 * drawn by the item's setLikeUsers. Comments fill a nested ListView that is then sized to its
 * rows. Visibility is set in both branches of each choice because holders are reused.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.FriendsListDao;
import com.calnedex.guannan.fragment.ui.FriendsCommentListActivity;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.utils.ListViewUtils;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.BaseGridView;
import com.calnedex.guannan.view.CircleImageView;
import com.calnedex.guannan.view.image.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈动态列表（RecyclerView）：发布人、时间、文字、图片宫格（点图看大图）、点赞的人与最新评论；
 * 恰有 10 条评论时显示“查看全部评论”。点赞、评论图标的点击由调用方经 setOnItemClickListener 设置
 */
public class CircleRecyAdapter extends RecyViewAdapter<FriendsListDao> {
    private Context mContext;

    public CircleRecyAdapter(Context context, List<FriendsListDao> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_friend_circle;
    }

    @Override
    public void convert(RecyViewHolder holder, final FriendsListDao item, int position) {
        // content may be null; in that case face, name, time and text keep whatever the reused
        // holder showed.
        final FriendsListDao.Lists content = item.getList();
        CircleImageView face = holder.getView(R.id.pic_img);
        TextView person = holder.getView(R.id.txt_person);
        TextView time = holder.getView(R.id.txt_time);
        TextView text = holder.getView(R.id.tv_friend_content);
        BaseGridView pictures = holder.getView(R.id.gv_friend);
        if (content != null) {
            // An empty face URL shows the default header without a network load.
            if (TextUtils.isEmpty(content.getFacepic())) {
                face.setImageResource(R.drawable.person_iv_header);
            } else {
                Glide.with(mContext).load(ChangeImgUrlUtils.nativetoslt(content.getFacepic(), 1, 4))
                        .placeholder(R.drawable.person_iv_header).error(R.drawable.person_iv_header).into(face);
            }
            // Null name, time or text shows as an empty string; a present time is formatted by
            // TimeUtil.getDay.
            person.setText(content.getChatname() == null ? "" : content.getChatname());
            time.setText(content.getChattime() == null ? "" : TimeUtil.getDay(content.getChattime()));
            text.setText(content.getChatcontent() == null ? "" : content.getChatcontent());
        }
        if (content != null && content.getChatpic() != null && content.getChatpic().size() > 0) {
            pictures.setVisibility(View.VISIBLE);
            // A new grid adapter is made on every bind, over the post's own picture list.
            pictures.setAdapter(new CarFriendCircleAdapter(mContext, content.getChatpic()));
            pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    // Copied into an ArrayList because putStringArrayListExtra takes that type.
                    // pos is the tapped index, so the third picture gives 2.
                    intent.putStringArrayListExtra("infos", new ArrayList<>(content.getChatpic()));
                    intent.putExtra("pos", pos);
                    mContext.startActivity(intent);
                }
            });
        } else {
            pictures.setVisibility(View.GONE);
        }

        // Like users are drawn by the bean itself into the given container and text view.
        item.setLikeUsers(mContext, (LinearLayout) holder.getView(R.id.ll_friend_paraise_commit),
                (TextView) holder.getView(R.id.tv_friend_paraise));

        // A null discuss becomes an empty list, which hides the comments list.
        List<FriendsListDao.Discuss> discusses = item.getDiscuss() == null
                ? new ArrayList<FriendsListDao.Discuss>() : item.getDiscuss();
        ListView comments = holder.getView(R.id.lv_friend_commit);
        comments.setVisibility(discusses.isEmpty() ? View.GONE : View.VISIBLE);
        comments.setAdapter(new CommonAdapter<FriendsListDao.Discuss>(mContext, discusses, R.layout.item_friends_comment) {
            @Override
            public void convert(ViewHolder helper, FriendsListDao.Discuss discuss) {
                helper.setText(R.id.tv_item_friend_comment, discuss.getOpenname() + ":" + discuss.getDiscontent());
            }
        });
        // Called after setAdapter, so the sizing uses the newly bound comment rows.
        ListViewUtils.setListViewHeightBasedOnChildren(comments);

        TextView all = holder.getView(R.id.tv_friend_comment_all);
        // Only exactly 10 comments shows the link; 9 or 11 do not. content is required because its
        // id is passed as friendId.
        if (discusses.size() == 10 && content != null) {
            all.setVisibility(View.VISIBLE);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", content.getId());
                    ActivityUtils.to(mContext, FriendsCommentListActivity.class, bundle);
                }
            });
        } else {
            // Hidden explicitly so that a reused row does not keep the link from an earlier post.
            all.setVisibility(View.GONE);
        }
    }
}
