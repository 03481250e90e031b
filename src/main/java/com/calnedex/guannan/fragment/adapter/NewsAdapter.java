/*
 * Fills a ListView with news-feed rows built from ArticleListDao entries, using seven layouts:
 * text only, one image, three images, wide ad image, special or ad banner, image gallery, and
 * inline video. getItemViewType picks the layout from each entry's info_class and picture fields.
 * getView then either inflates that layout or reuses a recycled row whose tag holds a ViewHolde,
 * and fills in text, colors and images loaded with Picasso or Glide. Positions passed to
 * recordPosition are kept in pList, and every later bind of such a position draws its title in the
 * gray text color. For video rows without an index picture, a background thread grabs a frame
 * through getNetVideoBitmap and posts it back to the main thread.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.utils.GlideRoundTransform;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

public class NewsAdapter extends BaseAdapter {
    /**
     * 无图
     */
    private static final int TYPE_ONE = 0;
    /**
     * 一张图
     */
    private static final int TYPE_TWO = 1;
    /**
     * 三张图
     */
    private static final int TYPE_THREE = 2;
    /**
     * 广告图
     */
    private static final int TYPE_FOUR = 3;
    /**
     * 专题图
     */
    private static final int TYPE_FIVE = 4;
    /**
     * 图集
     */
    private static final int TYPE_SIX = 5;
    /**
     * 视频
     */
    private static final int TYPE_SEVEN = 6;
    /**
     * The caller's list is held directly, not copied, so getCount, getItem and getView read it as
     * it is now. A null list gives an empty adapter.
     */
    private List<ArticleListDao> artlist;

    private Context mContext;
    Picasso picasso;

    private LayoutInflater inflater;
    /**
     * Holds positions passed to recordPosition, in call order and with repeats. getView scans the
     * whole list on every bind. Entries are list indexes, not items, so a gray title stays with
     * the index if artlist is reordered.
     */
    private List<Integer> pList = new ArrayList<>();

    public NewsAdapter(Context context,List<ArticleListDao> list) {
        mContext = context;
        artlist = list;
        inflater = LayoutInflater.from(mContext);
        picasso = Picasso.with(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest type constant (TYPE_SEVEN = 6), so that every value
        // getItemViewType returns has its own recycle bin.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as the one-image layout. A null item, a null info_class, or an info_class that
        // matches none of the branches below keeps this value; for example, info_class "foo" gives
        // TYPE_TWO.
        int itemViewType = TYPE_TWO;
        if (getItem(position) != null) {
            ArticleListDao nds = (ArticleListDao) getItem(position);
            String info_class = nds.getInfo_class();
            if (info_class != null) {
                if (info_class.equals("article")) {//文章
                    // For articles, the order of checks decides the layout: exactly three article
                    // pictures wins over an ad picture, and an ad picture wins over the index
                    // picture. An array of 2 or 4 pictures falls through to the later checks.
                    // getView relies on this length check when it reads indexes 0, 1 and 2 for
                    // TYPE_THREE.
                    if (nds.getArticlepic() != null && nds.getArticlepic().length == 3) {//3张图

                        itemViewType = TYPE_THREE;
                    } else if(nds.getAdpic()!=null){//广告图
                        itemViewType = TYPE_FOUR;

                    }else{
                        boolean empty = StringUtil.isEmpty(nds.getIndexpic());
                        if (empty) {
                            itemViewType = TYPE_ONE;
                        } else {//1张图
                            itemViewType = TYPE_TWO;
                        }
                    }
                } else if (info_class.equals("special") || info_class.equals("adv")) {//专题、广告
                    // Specials and ads share the banner layout; getView tells them apart later by
                    // info_class.
                    itemViewType = TYPE_FIVE;
                } else if (info_class.equals("weilive"))/*直播*/ {
                    //直播的缩略图
                    if (nds.getIndexpic() == null || nds.getIndexpic().equals("")) {
                        // Live, activity and vote entries use the text-only layout when their
                        // picture field is null or empty, and the one-image layout otherwise.
                        itemViewType = TYPE_ONE;
                    } else {
                        itemViewType = TYPE_TWO;
                    }
                }else if(info_class.equals("activity")){
                    //活动
                    if (nds.getIndexpic() == null || nds.getIndexpic().equals("")) {
                        itemViewType = TYPE_ONE;
                    } else {
                        itemViewType = TYPE_TWO;
                    }
                } else if (info_class.equals("newvote")){
                    //投票
                    if (nds.getVotepic()==null||nds.getVotepic().equals("")) {
                        // Votes test votepic rather than indexpic, which matches the picture
                        // getView loads for votes in TYPE_TWO.
                        itemViewType = TYPE_ONE;
                    }else{
                        itemViewType = TYPE_TWO;
                    }
                }else if (info_class.equals("images")) {
                    itemViewType = TYPE_SIX;//图集
                } else if (info_class.equals("video")) {
                    itemViewType = TYPE_SEVEN;
                }
            } else {
                itemViewType = TYPE_TWO;
            }
        }
        return itemViewType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so ListView never calls getView, which reads artlist
        // without a null check.
        return artlist != null ? artlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Delegates to List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException
        // instead of returning null.
        return artlist != null ? artlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when artlist changes.
        return position;
    }
    /**
     * Marks a position as read. The gray title only appears on that row's next getView, so the
     * list must be rebound to show it. Recording the same position twice adds a duplicate entry
     * with no further effect.
     */
    public   void recordPosition(int position) {
        pList.add(position);
    }

    /**
     * Builds or reuses the row for one position. Each branch inflates its layout only when
     * convertView is null or has no tag; otherwise it reuses the tagged ViewHolde. This reuse
     * works because ListView hands back a convertView of the same view type, so the holder's
     * fields for this layout are already filled. Any value a branch does not rewrite keeps what
     * the reused row showed before.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public View getView(final int positionInList, View convertView, ViewGroup parent) {
        mContext.getApplicationContext().getAssets();
        ViewHolde holde;
        // Read straight from artlist; the nds != null checks below only guard against null entries
        // inside the list.
        ArticleListDao nds = artlist.get(positionInList);
        int ViewType = getItemViewType(positionInList);
        //第一种样式:无图
        if (ViewType == TYPE_ONE) {
            // The tag is checked as well as convertView itself, so a row without a ViewHolde tag
            // is inflated anew rather than cast.
            if (convertView == null || convertView.getTag() == null) {
                holde = new ViewHolde();
                convertView = inflater.inflate(R.layout.view_news_list_one, parent, false);
                holde.intro_title = (TextView) convertView.findViewById(R.id.intro_title);
                holde.intro_time = (TextView) convertView.findViewById(R.id.intro_time);
                holde.intro_comment = (TextView) convertView.findViewById(R.id.intro_comment);
                holde.intro_source = (TextView) convertView.findViewById(R.id.intro_source);
                holde.intro_type = (TextView) convertView.findViewById(R.id.intro_type);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (nds != null) {
                String title;
                if (nds.getTitle() == null) {

                    title = "";
                } else {
                    title = nds.getTitle();
                }
                holde.intro_title.setText(title);
                // A null or empty source shows a fixed default source label; the other layouts use
                // the same fallback.
                holde.intro_source.setText(TextUtils.isEmpty(nds.getSource())?"灌南发布":nds.getSource());
                if(nds.getCreatetime()!=null){
                    holde.intro_time.setText(TimeUtil.getDay(nds.getCreatetime()));
                }
                // The click count fills the comment slot, and a null count is shown as the text 0.
                holde.intro_comment.setText(nds.getClick()==null?"0":nds.getClick());
                if(nds.getTitlecolor()!=null&&!nds.getTitlecolor().isEmpty()){
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on anything else, which would abort this bind. A
                    // custom color also turns on fake bold.
                    holde.intro_title.setTextColor(Color.parseColor(nds.getTitlecolor()));
                    holde.intro_title.getPaint().setFakeBoldText(true);
                }else{
                    holde.intro_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                // Non-article classes get a type label. Article rows hide the label so that one
                // left on a recycled row does not show.
                if(nds.getInfo_class()!=null&&!nds.getInfo_class().equals("article")){
                    holde.intro_type.setVisibility(View.VISIBLE);
                    if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("video")){
                        holde.intro_type.setText("视听");
                    }else if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("weilive")){
                        holde.intro_type.setText("直播");
                    }else if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("newvote")){
                        holde.intro_type.setText("投票");
                    }else if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("activity")){
                        holde.intro_type.setText("活动");
                    }
                }else{
                    holde.intro_type.setVisibility(View.GONE);
                }


                //判断是否需要改变字体颜色
                for (int i = 0; i < pList.size(); i++) {
                    // This runs after the title color is set, so a recorded position turns gray
                    // even over a custom titlecolor. For example, after recordPosition(4), row 4
                    // is gray whatever its titlecolor says.
                    if (pList.get(i) == positionInList) {
                        holde.intro_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }

            }
            //第二中样式：一张图
        } else if (ViewType == TYPE_TWO) {
            if (convertView == null || convertView.getTag() == null) {
                holde = new ViewHolde();
                convertView = inflater.inflate(R.layout.view_news_list_two, parent, false);
                holde.pic_view = (RelativeLayout) convertView.findViewById(R.id.pic_view);
                holde.pic_title = convertView.findViewById(R.id.pic_title);
                holde.two_type = convertView.findViewById(R.id.two_type);
                holde.pic_img = (ImageViewRoundOval) convertView.findViewById(R.id.pic_img);
                holde.pic_source = (TextView) convertView.findViewById(R.id.pic_source);
                holde.pic_time = (TextView) convertView.findViewById(R.id.pic_time);
                holde.pic_comment = (TextView) convertView.findViewById(R.id.pic_comment);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (nds != null) {
                String title;
                if (nds.getTitle() == null) {

                    title = "";
                } else {
                    title = nds.getTitle();
                }
                holde.pic_title.setText(title);
                holde.pic_source.setText(TextUtils.isEmpty(nds.getSource())?"灌南发布":nds.getSource());
                // The time is hidden when createtime is null and shown again otherwise, so a
                // recycled row does not keep the previous item's time.
                if(nds.getCreatetime()==null){
                    holde.pic_time.setVisibility(View.GONE);
                }else{
                    holde.pic_time.setVisibility(View.VISIBLE);
                    holde.pic_time.setText(TimeUtil.getDay(nds.getCreatetime()));
                }
                holde.pic_comment.setText(nds.getClick()==null?"0":nds.getClick());
                holde.pic_img.setAspectRatio(1.78f);
                // The index picture is loaded for every non-null info_class except adv. Its path
                // first goes through ChangeImgUrlUtils.nativetoslt, and a placeholder color shows
                // until the image arrives.
                if(nds.getInfo_class()!=null&&!nds.getInfo_class().equals("adv")){
                    picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getIndexpic(), 1, 1)).placeholder(R.color.loading_color).into(holde.pic_img);
                }
                if(nds.getTitlecolor()!=null&&!nds.getTitlecolor().isEmpty()){
                    holde.pic_title.setTextColor(Color.parseColor(nds.getTitlecolor()));
                    holde.pic_title.getPaint().setFakeBoldText(true);
                }else{
                    holde.pic_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                if(nds.getInfo_class()!=null&&!nds.getInfo_class().equals("article")){
                    holde.two_type.setVisibility(View.VISIBLE);
                    if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("images")){
                        holde.two_type.setText("图集");

                    }else    if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("video")){
                        holde.two_type.setText("视听");

                    }else  if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("weilive")){
                        holde.two_type.setText("直播");
                        if (nds.getIndexpic() == null || nds.getIndexpic().equals("")) {
                            picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getBg_image(), 1, 1)).placeholder(R.color.loading_color).resize(320, 200).centerCrop().into(holde.pic_img);
                        }
                    }else  if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("newvote")){
                        holde.two_type.setText("投票");
                            // A second Picasso load into the same ImageView cancels the first, so
                            // for votes this vote picture, resized to 320x200 and center-cropped,
                            // replaces the index picture requested above.
                            picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getVotepic(), 1, 1)).placeholder(R.color.loading_color).resize(320, 200).centerCrop().into(holde.pic_img);
                    }else  if(nds.getInfo_class()!=null&&nds.getInfo_class().equals("activity")){
                        holde.two_type.setText("活动");
                    }
                }else{
                    holde.two_type.setVisibility(View.GONE);
                }


                //判断是否需要改变字体颜色
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        holde.pic_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }
            //第三种样式：三张图
        } else if (ViewType == TYPE_THREE) {
            if (convertView == null || convertView.getTag() == null) {
                holde = new ViewHolde();
                convertView = inflater.inflate(R.layout.view_news_list_three, parent, false);
                holde.three_view = (LinearLayout) convertView.findViewById(R.id.three_view);
                holde.pic_text = (TextView) convertView.findViewById(R.id.pic_text);
                holde.pic_img01 = (ImageViewRoundOval) convertView.findViewById(R.id.pic_img01);
                holde.pic_img02 = (ImageViewRoundOval) convertView.findViewById(R.id.pic_img02);
                holde.pic_img03 = (ImageViewRoundOval) convertView.findViewById(R.id.pic_img03);
                holde.three_source = (TextView) convertView.findViewById(R.id.three_source);
                holde.three_time = (TextView) convertView.findViewById(R.id.three_time);
                holde.three_comment = (TextView) convertView.findViewById(R.id.three_comment);
                // Aspect ratios are set only when the row is created, because they do not depend
                // on the item and the holder keeps them on reuse.
                holde.pic_img01.setAspectRatio(1.78f);
                holde.pic_img02.setAspectRatio(1.78f);
                holde.pic_img03.setAspectRatio(1.78f);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (nds != null) {
                holde.three_time.setText(TimeUtil.getDay(nds.getCreatetime())==null?"":TimeUtil.getDay(nds.getCreatetime()));
                String title;
                if (nds.getTitle() == null) {
                    title = "";
                } else {
                    title = nds.getTitle();
                }
                holde.pic_text.setText(title);
                holde.three_source.setText(TextUtils.isEmpty(nds.getSource())?"灌南发布":nds.getSource());
                holde.three_comment.setText(nds.getClick()==null?"0":nds.getClick());
                // Indexes 0 to 2 are in range because getItemViewType only picks TYPE_THREE when
                // getArticlepic() has length 3.
                picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getArticlepic()[0], 1, 1)).placeholder(R.color.loading_color).into(holde.pic_img01);
                picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getArticlepic()[1], 1, 1)).placeholder(R.color.loading_color).into(holde.pic_img02);
                picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getArticlepic()[2], 1, 1)).placeholder(R.color.loading_color).into(holde.pic_img03);

                if(nds.getTitlecolor()!=null&&!nds.getTitlecolor().isEmpty()) {
                    holde.pic_text.setTextColor(Color.parseColor(nds.getTitlecolor()));
                    holde.pic_text.getPaint().setFakeBoldText(true);
                }else{
                    holde.pic_text.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                //判断是否需要改变字体颜色
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        holde.pic_text.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }

            }
            //第四种样式:广告图
        } else if (ViewType == TYPE_FOUR) {
            if (convertView == null || convertView.getTag() == null) {
                holde = new ViewHolde();
                convertView = inflater.inflate(R.layout.view_news_list_four, parent, false);
                holde.top_view = convertView.findViewById(R.id.top_view);
                holde.intro_text = convertView.findViewById(R.id.intro_text);
                holde.top_img = (ImageViewRoundOval) convertView.findViewById(R.id.top_img);
                holde.top_source = convertView.findViewById(R.id.top_source);
                holde.top_time = convertView.findViewById(R.id.top_time);
                holde.top_comment = convertView.findViewById(R.id.top_comment);
                convertView.setTag(holde);

            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (nds != null) {
                holde.top_source.setText(TextUtils.isEmpty(nds.getSource())?"灌南发布":nds.getSource());
                // Unlike TYPE_ONE, the time is set here without a null check on createtime.
                holde.top_time.setText(TimeUtil.getDay(nds.getCreatetime()));
                String title;
                if (nds.getTitle() == null) {
                    title = "";
                } else {
                    title = nds.getTitle();
                }
                holde.intro_text.setText(title);
                if(nds.getTitlecolor()!=null&&!nds.getTitlecolor().isEmpty()) {
                    holde.intro_text.setTextColor(Color.parseColor(nds.getTitlecolor()));
                    holde.intro_text.getPaint().setFakeBoldText(true);
                }else{
                    holde.intro_text.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                holde.top_comment.setText(nds.getClick()==null?"0":nds.getClick());
                holde.top_img.setAspectRatio(1.78f);
                // The ad picture goes through nativetoslt with arguments 2, 1, where single-image
                // rows use 1, 1. This layout does not consult pList, so ad rows never turn gray.
                picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getAdpic(), 2, 1)).placeholder(R.color.loading_color).into(holde.top_img);
            }
            //第五中模板：专题
        } else if (ViewType == TYPE_FIVE) {
            if (convertView == null || convertView.getTag() == null) {
                holde = new ViewHolde();
                convertView = inflater.inflate(R.layout.view_news_list_five, parent, false);
                holde.five_img = (ImageViewRoundOval) convertView.findViewById(R.id.five_img);
                holde.five_time = convertView.findViewById(R.id.five_time);
                holde.five_type = convertView.findViewById(R.id.five_type);
                holde.five_comment = convertView.findViewById(R.id.five_comment);
                holde.adv_img = (ImageView) convertView.findViewById(R.id.adv_img);
                // The banner ratio of 5 is set only when the holder is created.
                holde.five_img.setAspectRatio(5.f);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (nds != null) {

                if(nds.getCreatetime()!=null){
                    System.out.println(nds.getCreatetime()+"++++++");
                    if (nds.getCreatetime().equals("") || nds.getCreatetime() == null) {
                        holde.five_time.setText("");
                    } else {
                        holde.five_time.setText(TimeUtil.getDay(nds.getCreatetime()));
                    }
                    // The time is hidden here whatever its text, but both branches below make it
                    // visible again and set its text.
                    holde.five_time.setVisibility(View.GONE);
                }

                holde.five_type.setVisibility(View.VISIBLE);
                // Ads and specials share this layout, so each branch sets the visibility of both
                // five_img and adv_img. Without that, a row recycled from the other kind would
                // show the wrong image.
                if (nds.getInfo_class() != null && nds.getInfo_class().equals("adv")) {//广告
                    holde.five_comment.setVisibility(View.GONE);
                    holde.five_time.setVisibility(View.VISIBLE);
                    holde.five_type.setText("广告");
                    SetThemecolor.setPicThemcolor(holde.five_img);
                    holde.five_time.setText(TimeUtil.getDay(nds.getCreatetime()));
                    holde.five_img.setVisibility(View.GONE);
                    holde.adv_img.setVisibility(View.VISIBLE);
                    // Ads load their index picture through Glide instead of Picasso. CenterCrop
                    // runs before GlideRoundTransform, so the corners are rounded on the already
                    // cropped image.
                    Glide.with(mContext).load(nds.getIndexpic())
                            .transform(new CenterCrop(mContext),
                                    new GlideRoundTransform(mContext, 7)) //圆角弧度
                            .into(holde.adv_img);
                } else {
                    holde.five_comment.setVisibility(View.GONE);
                    holde.five_time.setVisibility(View.VISIBLE);
                    holde.five_type.setText("专题");
                    holde.five_comment.setText(nds.getClick()==null?"0":nds.getClick());
                    SetThemecolor.setPicThemcolor(holde.five_img);
                    holde.five_time.setText(TimeUtil.getDay(nds.getCreatetime()));
                    holde.five_img.setVisibility(View.VISIBLE);
                    holde.adv_img.setVisibility(View.GONE);
                    // Specials show their cover rather than the index picture, passed through
                    // nativetoslt with arguments 3, 3.
                    picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getCover(), 3, 3)).placeholder(R.color.loading_color).into(holde.five_img);
                }

            }

        } else if (ViewType == TYPE_SIX) {
            if (convertView == null || convertView.getTag() == null) {
                holde = new ViewHolde();
                convertView = inflater.inflate(R.layout.fragment_image_item, parent, false);
                holde.ivHeader = (ImageViewRoundOval) convertView.findViewById(R.id.ivHeader);
                holde.ivHeader.setAspectRatio(1.78f);
                holde.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holde.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holde.txSum = (TextView) convertView.findViewById(R.id.tvSum);
                holde.six_source = (TextView) convertView.findViewById(R.id.six_source);
                holde.six_time = (TextView) convertView.findViewById(R.id.six_time);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (nds != null) {
                String title;
                if (nds.getTitle() == null) {
                    title = "";
                } else {
                    title = nds.getTitle();
                }
                holde.tvTitle.setText(title);
                if(nds.getTitlecolor()!=null&&!nds.getTitlecolor().isEmpty()) {
                    holde.tvTitle.setTextColor(Color.parseColor(nds.getTitlecolor()));
                    holde.tvTitle.getPaint().setFakeBoldText(true);
                }else{
                    holde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                String s = nds.getClick() == null ? "0" :  nds.getClick() + "";
                holde.tvNum.setText(s);
                // Shows the gallery's image count followed by a suffix; for example, a count of 12
                // becomes 12图.
                holde.txSum.setText(nds.getCountimage() + "图");
                if (nds.getIndexpic() != null) {
                    picasso.load(ChangeImgUrlUtils.nativetoslt(nds.getIndexpic(), 2, 1)).placeholder(R.color.loading_color).error(R.color.loading_color).into(holde.ivHeader);
                } else {
                    // With no index picture, cancelRequest stops any Picasso load still pending
                    // from an earlier bind of this recycled view, which could otherwise finish
                    // here later. The placeholder color is then set directly.
                    picasso.cancelRequest(holde.ivHeader);
                    holde.ivHeader.setImageResource(R.color.loading_color);
                    holde.ivHeader.setBackgroundColor(mContext.getResources().getColor(R.color.loading_color));
                }
                holde.six_source.setText(TextUtils.isEmpty(nds.getSource())?"灌南发布":nds.getSource());
                holde.six_time.setText(TimeUtil.getDay(nds.getCreatetime()));
                //判断是否需要改变字体颜色
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        holde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }

            //video
        } else if (ViewType == TYPE_SEVEN) {
            if (convertView == null || convertView.getTag() == null) {
                holde = new ViewHolde();
                convertView = inflater.inflate(R.layout.fragment_video_item, parent, false);
                holde.tvTitle2 = (TextView) convertView.findViewById(R.id.tvTitle);
                holde.tvNum2 = (TextView) convertView.findViewById(R.id.tvNum);
                holde.six_source2 = (TextView) convertView.findViewById(R.id.six_source);
                holde.six_time2 = (TextView) convertView.findViewById(R.id.six_time);
                holde.jzVideoPlayerStandard = (JzvdStd) convertView.findViewById(R.id.videoplayer);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (nds != null) {
                String title;
                if (nds.getTitle() == null) {
                    title = "";
                } else {
                    title = nds.getTitle();
                }
                holde.tvTitle2.setText(title);
                if(nds.getTitlecolor()!=null&&!nds.getTitlecolor().isEmpty()) {
                    holde.tvTitle2.setTextColor(Color.parseColor(nds.getTitlecolor()));
                    holde.tvTitle2.getPaint().setFakeBoldText(true);
                }else{
                    holde.tvTitle2.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                String s = nds.getClick() == null ? "0" :  nds.getClick() + "";
                holde.tvNum2.setText(s);
                holde.six_source2.setText(nds.getSource()==null?"灌南发布":nds.getSource());
                // The default label is set when source is null, but this check hides the view in
                // that case, so the source shows only when it is non-empty.
                if(nds.getSource()!=null&& !StringUtil.isEmpty(nds.getSource())){
                    holde.six_source2.setVisibility(View.VISIBLE);
                }else{
                    holde.six_source2.setVisibility(View.GONE);
                }
                holde.six_time2.setText(TimeUtil.getDay(nds.getCreatetime()));
                // Points the player at this row's video on every bind. The check in the posted
                // runnable below depends on the player's data source holding the URL given here.
                holde.jzVideoPlayerStandard.setUp(nds.getVideopath(), "", 1);
                SetThemecolor.setPicThemcolor(holde.jzVideoPlayerStandard.thumbImageView);

                if (nds.getIndexpic() == null || StringUtil.isEmpty(nds.getIndexpic())) {
                    //视频的一帧在后台线程取，取到时该行仍是这个视频才显示
                    final JzvdStd player = holde.jzVideoPlayerStandard;
                    final String videopath = nds.getVideopath();
                    // Glide.clear cancels any Glide load into the thumbnail left over from an
                    // earlier bind of this row. The null bitmap then blanks the thumbnail until
                    // the frame arrives.
                    Glide.clear(player.thumbImageView);
                    player.thumbImageView.setImageBitmap(null);
                    // A new thread starts on every bind with no cache, so scrolling a video row
                    // back into view extracts a frame again. The frame grab blocks on the network,
                    // so it runs off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = getNetVideoBitmap(videopath);
                            // Views may only be changed on the main thread, so the result is
                            // posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // By the time the frame is ready, the row may have been
                                    // recycled for another video. The bitmap is applied only if
                                    // the player still holds the URL it was fetched for. A null
                                    // bitmap from a failed grab leaves the thumbnail blank.
                                    if (player.jzDataSource.containsTheUrl(videopath)) {
                                        player.thumbImageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // When an index picture exists, Glide loads it into the thumbnail, stretched
                    // with FIT_XY to fill the view.
                    holde.jzVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(mContext)
                            .load(nds.getIndexpic())
                            .into(holde.jzVideoPlayerStandard.thumbImageView);
                }
                // Stores this row's position on the player itself, next to the URL set above.
                holde.jzVideoPlayerStandard.positionInList = positionInList;

                //判断是否需要改变字体颜色
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        holde.tvTitle2.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }

        }

        return convertView;
    }

    @SneakyThrows
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return bitmap;
    }


    /**
     * One holder class serves all seven layouts. Each instance fills only the field group for the
     * layout it was created with, and the other groups stay null. Reading a field from another
     * group on a recycled row would throw NullPointerException, which is why getView relies on
     * ListView returning rows of the same view type.
     */
    class ViewHolde {
        /**
         * 无图
         */
        TextView intro_title;
        TextView intro_time;
        TextView intro_comment;
        TextView intro_source;
        TextView intro_type;

        /**
         * 一张图
         */
        RelativeLayout pic_view;
        TextView pic_title;
        TextView pic_source;
        TextView pic_time;
        TextView pic_comment;
        TextView two_type;

        ImageViewRoundOval pic_img;
        /**
         * 三张图
         */
        LinearLayout three_view;
        TextView pic_text;
        ImageViewRoundOval pic_img01;
        ImageViewRoundOval pic_img02;
        ImageViewRoundOval pic_img03;
        TextView three_source;
        TextView three_time;
        TextView three_comment;
        /**
         * 广告图
         */
        LinearLayout top_view;
        TextView intro_text;
        ImageViewRoundOval top_img;
        TextView top_source;
        TextView top_time;
        TextView top_comment;
        /**
         * 专题
         */
        ImageViewRoundOval five_img;
        TextView five_time;
        TextView five_type;
        TextView five_comment;

        ImageView adv_img;
        /**
         * 图集
         */
        ImageViewRoundOval ivHeader;
        TextView tvTitle;
        /**
         * The video layout looks up these same ids (tvTitle, tvNum, six_source, six_time) but
         * stores them in the separate tvTitle2 group below, so the gallery and video layouts never
         * share holder fields.
         */
        TextView txSum, six_time, six_source, tvNum;
        /**
         * 视频
         */
        TextView tvTitle2, tvNum2, six_source2, six_time2;
        /**
         * getView rebinds this player's URL, thumbnail and positionInList on every bind.
         */
        JzvdStd jzVideoPlayerStandard;
    }
}
