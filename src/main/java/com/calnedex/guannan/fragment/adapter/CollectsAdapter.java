/*
 * Binds a list of ArticleListDao records to list rows, choosing one of seven row layouts for each
 * record. getItemViewType maps a record's info_class and picture fields to a type from 0 to 6.
 * getView calls it again to pick the branch that inflates or recycles that layout, keeps its
 * looked-up views in a ViewHolde tag, and fills in text, colors and images. Most images load
 * through Picasso, advertisement pictures through Glide, and video rows get a JzvdStd player whose
 * thumbnail may come from getNetVideoBitmap on a worker thread. Positions passed to recordPosition
 * are kept in pList and turn the matching rows' titles gray each time those rows are bound again.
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
import com.calnedex.guannan.utils.Utils;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

public class CollectsAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor, stored without copying, so later changes to it show once
     * the rows are rebound. Null is allowed: getCount then returns 0 and getItem returns null.
     */
    private List<ArticleListDao> artlist;
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Fetched once in the constructor and used for every image in getView except advertisement
     * pictures, which go through Glide.
     */
    Picasso picasso;
    //无图，一张图，三张图，大图
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;
    private static final int TYPE_FOUR = 3;
    private static final int TYPE_FIVE = 4;
    private static final int TYPE_SIX = 5;
    private static final int TYPE_SEVEN = 6;

    /**
     * Positions marked by recordPosition; duplicates are kept and nothing is ever removed. Because
     * positions are stored rather than records, a mark stays on its index if artlist is reordered
     * or shrunk.
     */
    private List<Integer> pList = new ArrayList<>();

    public CollectsAdapter(Context context, List<ArticleListDao> list) {
        this.mContext = context;
        this.artlist = list;
        inflater = LayoutInflater.from(mContext);
        picasso = Picasso.with(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A missing item or a missing info_class falls back to the one-picture layout TYPE_TWO.
        if (getItem(position) == null) return TYPE_TWO;
        ArticleListDao dao = (ArticleListDao) getItem(position);
        String info_class = dao.getInfo_class();
        if (info_class == null) return TYPE_TWO;
        // Articles are checked in this order: exactly three article pictures win, then any
        // non-null adpic, then indexpic decides between no picture and one picture. For example,
        // an article with two articlepic entries, a null adpic and an empty indexpic returns
        // TYPE_ONE.
        if (info_class != null && info_class.equals("article")) {
            if (dao.getArticlepic() != null
                    && dao.getArticlepic().length == 3) {
                return TYPE_THREE;
            } else {
                if (dao.getAdpic() != null) {
                    return TYPE_FOUR;
                }
                // 无图
                if (StringUtil.isEmpty(dao.getIndexpic())) {
                    return TYPE_ONE;
                } else {
                    // 一张图
                    return TYPE_TWO;
                }
            }
        } else {
            // For other classes, special and adv use the banner layout TYPE_FIVE, weilive and
            // activity choose by indexpic, newvote chooses by votepic, images and video get their
            // own layouts, and any other class uses TYPE_TWO.
            if (info_class != null && info_class.equals("special") || info_class.equals("adv")) {
                return TYPE_FIVE;
            }
            if ((info_class != null && info_class.equals("weilive")) || info_class.equals("activity")) {
                if (dao.getIndexpic() != null && !dao.getIndexpic().equals("")) {
                    return TYPE_TWO;
                } else {
                    return TYPE_ONE;
                }
            }
            if (info_class != null && info_class.equals("newvote")) {
                // newvote checks votepic rather than indexpic, which matches the TYPE_TWO branch
                // of getView loading votepic into the picture for these rows.
                if (dao.getVotepic() != null && !dao.getVotepic().equals("")) {
                    return TYPE_TWO;
                } else {
                    return TYPE_ONE;
                }
            } else {
                if (info_class != null && info_class.equals("images")) {
                    return TYPE_SIX;
                } else {
                    if (info_class != null && info_class.equals("video")) {
                        return TYPE_SEVEN;
                    } else {
                        return TYPE_TWO;
                    }
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // The types run from 0 to 6 with no gaps, so 7 covers them all; the list view requires
        // every value from getItemViewType to be below this count.
        return 7;
    }

    @Override
    public int getCount() {
        if (artlist != null) {
            // Returning 0 for a null list keeps the list view from ever calling getView, which
            // reads artlist without a null check.
            return artlist.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (artlist != null) {
            // position must lie between 0 and size minus 1; List.get throws outside that range.
            return artlist.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * Marks a row as opened so that getView grays its title. The mark only shows the next time
     * that row is bound, such as after scrolling or a data change, and the same position may be
     * added more than once.
     */
    public void recordPosition(int positionInList) {
        pList.add(positionInList);
    }


    @SuppressLint("WrongViewCast")
    @Override
    public View getView(final int positionInList, View convertView, ViewGroup parent) {
        mContext.getApplicationContext().getAssets();
        // Reads artlist directly. getCount returns 0 for a null list, so this line is never
        // reached with one.
        ArticleListDao dao = artlist.get(positionInList);
        int type = getItemViewType(positionInList);
        if (type == TYPE_ONE) {
            ViewHolde ho = null;
            View viewType1 = null;
            // The list view only hands back a convertView from a row of the same view type, so its
            // tag is a ViewHolde filled for this layout.
            if (null != convertView && convertView.getTag() != null) {
                viewType1 = convertView;
                ho = (ViewHolde) convertView.getTag();
            } else {
                ho = new ViewHolde();
                viewType1 = inflater.inflate(R.layout.view_news_list_one, parent, false);
                ho.intro_title = (TextView) viewType1.findViewById(R.id.intro_title);
                ho.intro_time = (TextView) viewType1.findViewById(R.id.intro_time);
                ho.intro_comment = (TextView) viewType1.findViewById(R.id.intro_comment);
                ho.intro_source = (TextView) viewType1.findViewById(R.id.intro_source);
                ho.intro_type = (TextView) viewType1.findViewById(R.id.intro_type);
                viewType1.setTag(ho);
            }
            // dao is null only if the list holds a null element; that row then keeps its inflated
            // or recycled content unchanged.
            if (dao != null) {
                String str = "";
                if (dao.getTitle() != null) {
                    str = dao.getTitle();
                }
                ho.intro_title.setText(str);
                // A null or empty source shows a fixed default source label; the other layouts do
                // the same.
                ho.intro_source.setText(TextUtils.isEmpty(dao.getSource()) ? "灌南发布" : dao.getSource());
                if (dao.getCreatetime() != null) {
                    ho.intro_time.setText(TimeUtil.getDay(dao.getCreatetime()));
                }
                // A null click count is shown as "0".
                String click = "0";
                if (dao.getClick() != null) {
                    click = dao.getClick();
                }
                ho.intro_comment.setText(click);
                if (dao.getTitlecolor() != null && !dao.getTitlecolor().isEmpty()) {
                    // titlecolor must be a color string Color.parseColor accepts, such as
                    // "#FF0000"; an empty one shows the default color, as in the other layouts.
                    ho.intro_title.setTextColor(Color.parseColor(dao.getTitlecolor()));
                    ho.intro_title.getPaint().setFakeBoldText(true);
                } else {
                    ho.intro_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                // Only non-article records get the type label, with its text chosen by class; for
                // articles the label is hidden, so a recycled row doesn't keep an old label.
                if (dao.getInfo_class() != null && !dao.getInfo_class().equals("article")) {
                    ho.intro_type.setVisibility(View.VISIBLE);
                    if (dao.getInfo_class() != null && dao.getInfo_class().equals("video")) {
                        ho.intro_type.setText("视听");
                    } else if (dao.getInfo_class() != null && dao.getInfo_class().equals("weilive")) {
                        ho.intro_type.setText("直播");
                    } else if (dao.getInfo_class() != null && dao.getInfo_class().equals("newvote")) {
                        ho.intro_type.setText("投票");
                    } else if (dao.getInfo_class() != null && dao.getInfo_class().equals("activity")) {
                        ho.intro_type.setText("活动");
                    }
                } else {
                    ho.intro_type.setVisibility(View.GONE);
                }

                // Items already opened get a gray title
                for (int i = 0; i < pList.size(); i++) {
                    // pList holds Integer values, and == against the int parameter unboxes them,
                    // so numeric values are compared, not object references.
                    if (pList.get(i) == positionInList) {
                        ho.intro_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }
            return viewType1;
        }
        // getItemViewType is evaluated again for each check; it reads the same record, so it gives
        // the same value as type above.
        if (getItemViewType(positionInList) == TYPE_TWO) {
            ViewHolde ho = null;
            View viewType2 = null;
            if (null != convertView && convertView.getTag() != null) {
                viewType2 = convertView;
                ho = (ViewHolde) convertView.getTag();
            } else {
                ho = new ViewHolde();
                viewType2 = inflater.inflate(R.layout.view_news_list_two, parent, false);
                ho.pic_view = (RelativeLayout) viewType2.findViewById(R.id.pic_view);
                ho.pic_title = (TextView) viewType2.findViewById(R.id.pic_title);
                ho.two_type = (TextView) viewType2.findViewById(R.id.two_type);
                ho.pic_img = (ImageViewRoundOval) viewType2.findViewById(R.id.pic_img);
                ho.pic_source = (TextView) viewType2.findViewById(R.id.pic_source);
                ho.pic_time = (TextView) viewType2.findViewById(R.id.pic_time);
                ho.pic_comment = (TextView) viewType2.findViewById(R.id.pic_comment);
                viewType2.setTag(ho);
            }
            if (dao != null) {
                String str = "";
                if (dao.getTitle() != null) {
                    str = dao.getTitle();
                }
                ho.pic_title.setText(str);
                ho.pic_source.setText(TextUtils.isEmpty(dao.getSource()) ? "灌南发布" : dao.getSource());
                // A null createtime hides the time view, and a present one shows it again, so
                // recycled rows get the right visibility either way.
                if (dao.getCreatetime() == null) {
                    ho.pic_time.setVisibility(View.GONE);
                } else {
                    ho.pic_time.setVisibility(View.VISIBLE);
                    ho.pic_time.setText(TimeUtil.getDay(dao.getCreatetime()));
                }
                String click = "0";
                if (dao.getClick() != null) {
                    click = dao.getClick();
                }
                ho.pic_comment.setText(click);
                // The aspect ratio is set on every bind here, while the other layouts set theirs
                // once at inflation.
                ho.pic_img.setAspectRatio(1.78F);
                if (dao.getInfo_class() != null && !dao.getInfo_class().equals("adv")) {
                    picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getIndexpic(), 1, 1)).placeholder(R.color.loading_color).into(ho.pic_img);
                }
                if (dao.getTitlecolor() != null && !dao.getTitlecolor().isEmpty()) {
                    ho.pic_title.setTextColor(Color.parseColor(dao.getTitlecolor()));
                    ho.pic_title.getPaint().setFakeBoldText(true);
                } else {
                    ho.pic_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                if (dao.getInfo_class() != null && !dao.getInfo_class().equals("article")) {
                    ho.two_type.setVisibility(View.VISIBLE);
                    if (dao.getInfo_class() != null && dao.getInfo_class().equals("images")) {
                        ho.two_type.setText("图集");
                    } else if (dao.getInfo_class() != null && dao.getInfo_class().equals("video")) {
                        ho.two_type.setText("视听");
                    } else if (dao.getInfo_class() != null && dao.getInfo_class().equals("weilive")) {
                        ho.two_type.setText("直播");
                        if (dao.getIndexpic() == null || dao.getIndexpic().equals("")) {
                            picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getBg_image(), 1, 1)).placeholder(R.color.loading_color).resize(320, 200).centerCrop().into(ho.pic_img);
                        }
                    } else if (dao.getInfo_class() != null && dao.getInfo_class().equals("newvote")) {
                        ho.two_type.setText("投票");
                        // This votepic load replaces the indexpic load started above, because
                        // Picasso cancels an earlier request for a target when a new one is made
                        // into the same view.
                        picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getVotepic(), 1, 1)).placeholder(R.color.loading_color).resize(320, 200).centerCrop().into(ho.pic_img);
                    } else if (dao.getInfo_class() != null && dao.getInfo_class().equals("activity")) {
                        ho.two_type.setText("活动");
                    }
                } else {
                    ho.two_type.setVisibility(View.GONE);
                }

                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        ho.pic_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }
            return viewType2;

        }
        if (getItemViewType(positionInList) == TYPE_THREE) {
            ViewHolde ho = null;
            View viewType3 = null;
            if (null != convertView && convertView.getTag() != null) {
                viewType3 = convertView;
                ho = (ViewHolde) convertView.getTag();
            } else {
                ho = new ViewHolde();
                viewType3 = inflater.inflate(R.layout.view_news_list_three, parent, false);
                ho.three_view = (LinearLayout) viewType3.findViewById(R.id.three_view);
                ho.pic_text = (TextView) viewType3.findViewById(R.id.pic_text);
                ho.pic_img01 = (ImageViewRoundOval) viewType3.findViewById(R.id.pic_img01);
                ho.pic_img02 = (ImageViewRoundOval) viewType3.findViewById(R.id.pic_img02);
                ho.pic_img03 = (ImageViewRoundOval) viewType3.findViewById(R.id.pic_img03);
                ho.three_source = (TextView) viewType3.findViewById(R.id.three_source);
                ho.three_time = (TextView) viewType3.findViewById(R.id.three_time);
                ho.three_comment = (TextView) viewType3.findViewById(R.id.three_comment);
                // The three aspect ratios are set only at inflation; recycled views keep them.
                ho.pic_img01.setAspectRatio(1.78F);
                ho.pic_img02.setAspectRatio(1.78F);
                ho.pic_img03.setAspectRatio(1.78F);
                viewType3.setTag(ho);
            }
            if (dao != null) {
                // A null result from TimeUtil.getDay is shown as empty text.
                String time = TimeUtil.getDay(dao.getCreatetime());
                if (time == null) {
                    time = "";
                }
                ho.three_time.setText(time);
                String str = "";
                if (dao.getTitle() != null) {
                    str = dao.getTitle();
                }
                ho.pic_text.setText(str);
                ho.three_source.setText(TextUtils.isEmpty(dao.getSource()) ? "灌南发布" : dao.getSource());
                String click = "0";
                if (dao.getClick() != null) {
                    click = dao.getClick();
                }
                ho.three_comment.setText(click);
                // getItemViewType returns TYPE_THREE only when articlepic has exactly three
                // entries, so indexes 0 to 2 are always in range here.
                picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getArticlepic()[0], 1, 1)).placeholder(R.color.loading_color).into(ho.pic_img01);
                picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getArticlepic()[1], 1, 1)).placeholder(R.color.loading_color).into(ho.pic_img02);
                picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getArticlepic()[2], 1, 1)).placeholder(R.color.loading_color).into(ho.pic_img03);

                if (dao.getTitlecolor() != null && !dao.getTitlecolor().isEmpty()) {
                    ho.pic_text.setTextColor(Color.parseColor(dao.getTitlecolor()));
                    ho.pic_text.getPaint().setFakeBoldText(true);
                } else {
                    ho.pic_text.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }

                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        ho.pic_text.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }
            return viewType3;

        }
        if (getItemViewType(positionInList) == TYPE_FOUR) {
            ViewHolde ho = null;
            View viewType4 = null;
            if (null != convertView && convertView.getTag() != null) {
                viewType4 = convertView;
                ho = (ViewHolde) convertView.getTag();
            } else {
                ho = new ViewHolde();
                viewType4 = inflater.inflate(R.layout.view_news_list_four, parent, false);
                ho.top_view = (LinearLayout) viewType4.findViewById(R.id.top_view);
                ho.intro_text = (TextView) viewType4.findViewById(R.id.intro_text);
                ho.top_img = (ImageViewRoundOval) viewType4.findViewById(R.id.top_img);
                ho.top_source = (TextView) viewType4.findViewById(R.id.top_source);
                ho.top_time = (TextView) viewType4.findViewById(R.id.top_time);
                ho.top_comment = (TextView) viewType4.findViewById(R.id.top_comment);
                viewType4.setTag(ho);
            }
            if (dao != null) {
                ho.top_source.setText(TextUtils.isEmpty(dao.getSource()) ? "灌南发布" : dao.getSource());
                ho.top_time.setText(TimeUtil.getDay(dao.getCreatetime()));
                String str = "";
                if (dao.getTitle() != null) {
                    str = dao.getTitle();
                }
                ho.intro_text.setText(str);
                if (dao.getTitlecolor() != null && !dao.getTitlecolor().isEmpty()) {
                    ho.intro_text.setTextColor(Color.parseColor(dao.getTitlecolor()));
                    ho.intro_text.getPaint().setFakeBoldText(true);
                } else {
                    ho.intro_text.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                String click = "0";
                if (dao.getClick() != null) {
                    click = dao.getClick();
                }
                ho.top_comment.setText(click);
                ho.top_img.setAspectRatio(1.78F);
                // The picture comes from adpic, the field whose presence made getItemViewType
                // choose TYPE_FOUR.
                picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getAdpic(), 2, 1)).placeholder(R.color.loading_color).into(ho.top_img);
            }
            return viewType4;
        }
        if (getItemViewType(positionInList) == TYPE_FIVE) {

            ViewHolde ho = null;
            View viewType5 = null;
            if (null != convertView && convertView.getTag() != null) {
                viewType5 = convertView;
                ho = (ViewHolde) convertView.getTag();
            } else {
                ho = new ViewHolde();

                viewType5 = inflater.inflate(R.layout.view_news_list_five, parent, false);

                ho.five_img = (ImageViewRoundOval) viewType5.findViewById(R.id.five_img);
                ho.five_time = (TextView) viewType5.findViewById(R.id.five_time);
                ho.five_type = (TextView) viewType5.findViewById(R.id.five_type);
                ho.five_comment = (TextView) viewType5.findViewById(R.id.five_comment);
                ho.adv_img = (ImageView) viewType5.findViewById(R.id.adv_img);
                // The banner's aspect ratio is fixed once at inflation and kept on recycled views.
                ho.five_img.setAspectRatio(5.0F);
                viewType5.setTag(ho);
            }
            if (dao != null) {
                // The time text set here is hidden at first; both branches below then make the
                // view visible again and set its text afresh from createtime.
                if (dao.getCreatetime() != null) {
                    System.out.println(dao.getCreatetime() + "++++++");
                    if (dao.getCreatetime().equals("") || dao.getCreatetime() == null) {
                        ho.five_time.setText("");
                    } else {
                        ho.five_time.setText(TimeUtil.getDay(dao.getCreatetime()));
                    }
                    ho.five_time.setVisibility(View.GONE);
                }
                ho.five_type.setVisibility(View.VISIBLE);
                // adv rows hide the Picasso image and show adv_img, loaded through Glide from
                // indexpic with a center crop followed by GlideRoundTransform. special rows do the
                // reverse and load cover through Picasso. Both branches set the visibility of both
                // image views, so a recycled row never shows both.
                if (dao.getInfo_class() != null && dao.getInfo_class().equals("adv")) {
                    ho.five_comment.setVisibility(View.GONE);
                    ho.five_time.setVisibility(View.VISIBLE);
                    ho.five_type.setText("广告");
                    SetThemecolor.setPicThemcolor(ho.five_img);
                    ho.five_time.setText(TimeUtil.getDay(dao.getCreatetime()));
                    ho.five_img.setVisibility(View.GONE);
                    ho.adv_img.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(dao.getIndexpic()).
                            transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 7)).into(ho.adv_img);
                } else {
                    ho.five_comment.setVisibility(View.GONE);
                    ho.five_time.setVisibility(View.VISIBLE);
                    ho.five_type.setText("专题");
                    String click = "0";
                    if (dao.getClick() != null) {
                        click = dao.getClick();
                    }
                    ho.five_comment.setText(click);
                    SetThemecolor.setPicThemcolor(ho.five_img);
                    ho.five_time.setText(TimeUtil.getDay(dao.getCreatetime()));
                    ho.five_img.setVisibility(View.VISIBLE);
                    ho.adv_img.setVisibility(View.GONE);
                    picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getCover(), 3, 3)).placeholder(R.color.loading_color).into(ho.five_img);
                }
            }
            return viewType5;
        }
        if (getItemViewType(positionInList) == TYPE_SIX) {
            ViewHolde ho = null;
            View viewType7 = null;
            if (null != convertView && convertView.getTag() != null) {
                viewType7 = convertView;
                ho = (ViewHolde) convertView.getTag();
            } else {
                ho = new ViewHolde();
                viewType7 = inflater.inflate(R.layout.fragment_image_item, parent, false);
                ho.ivHeader = (ImageViewRoundOval) viewType7.findViewById(R.id.ivHeader);
                // The header's aspect ratio is set once at inflation.
                ho.ivHeader.setAspectRatio(1.78F);
                ho.tvTitle = (TextView) viewType7.findViewById(R.id.tvTitle);
                ho.tvNum = (TextView) viewType7.findViewById(R.id.tvNum);
                ho.txSum = (TextView) viewType7.findViewById(R.id.tvSum);
                ho.six_source = (TextView) viewType7.findViewById(R.id.six_source);
                ho.six_time = (TextView) viewType7.findViewById(R.id.six_time);
                viewType7.setTag(ho);
            }
            if (dao != null) {
                String title = dao.getTitle();
                if (title == null) {
                    title = "";
                }
                ho.tvTitle.setText(title);
                if (dao.getTitlecolor() != null && !dao.getTitlecolor().isEmpty()) {
                    ho.tvTitle.setTextColor(Color.parseColor(dao.getTitlecolor()));
                    ho.tvTitle.getPaint().setFakeBoldText(true);
                } else {
                    ho.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                // A null click count shows "0"; any other value is shown as it is.
                String click = dao.getClick() == null ? "0" : "" + dao.getClick();
                ho.tvNum.setText(click);
                // The picture count is shown followed by a fixed suffix.
                ho.txSum.setText(dao.getCountimage() + "图");

                // With no indexpic, the header shows the loading color instead of an image, and
                // a recycled row's earlier picture or pending load is dropped.
                if (dao.getIndexpic() != null) {
                    picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getIndexpic(), 2, 1)).placeholder(R.color.loading_color).error(R.color.loading_color).into(ho.ivHeader);
                } else {
                    picasso.cancelRequest(ho.ivHeader);
                    ho.ivHeader.setImageResource(R.color.loading_color);
                    ho.ivHeader.setBackgroundColor(mContext.getResources().getColor(R.color.loading_color));
                }
                ho.six_source.setText(TextUtils.isEmpty(dao.getSource()) ? "灌南发布" : dao.getSource());
                ho.six_time.setText(TimeUtil.getDay(dao.getCreatetime()));

                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        ho.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }


            return viewType7;
        }
        if (getItemViewType(positionInList) == TYPE_SEVEN) {
            ViewHolde ho = null;
            View viewType8 = null;
            if (null != convertView && convertView.getTag() != null) {
                viewType8 = convertView;
                ho = (ViewHolde) convertView.getTag();
            } else {
                ho = new ViewHolde();
                viewType8 = inflater.inflate(R.layout.fragment_video_item, parent, false);
                // The video layout reuses the ids tvTitle, tvNum, six_source and six_time from the
                // image layout, but its views go into separate holder fields, so the two layouts
                // never overwrite each other's references.
                ho.tvTitle2 = (TextView) viewType8.findViewById(R.id.tvTitle);
                ho.tvNum2 = (TextView) viewType8.findViewById(R.id.tvNum);
                ho.six_source2 = (TextView) viewType8.findViewById(R.id.six_source);
                ho.six_time2 = (TextView) viewType8.findViewById(R.id.six_time);
                ho.jzVideoPlayerStandard = (JzvdStd) viewType8.findViewById(R.id.videoplayer);
                viewType8.setTag(ho);
            }
            if (dao != null) {
                String title = dao.getTitle();
                if (title == null) {
                    title = "";
                }
                ho.tvTitle2.setText(title);
                if (dao.getTitlecolor() != null && !dao.getTitlecolor().isEmpty()) {
                    ho.tvTitle2.setTextColor(Color.parseColor(dao.getTitlecolor()));
                    ho.tvTitle2.getPaint().setFakeBoldText(true);
                } else {
                    ho.tvTitle2.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                String click = dao.getClick() == null ? "0" : "" + dao.getClick();
                ho.tvNum2.setText(click);

                String indexpic = dao.getIndexpic() == null ? "" : dao.getIndexpic();
                // The header, the player's thumbnail in this layout, loads only when indexpic
                // matches the URL pattern.
                if (Utils.patternUrl(indexpic)) {
                    // When indexpic is also non-empty, the raw-URL load further down targets the
                    // same thumbnail and replaces this one, because Picasso keeps only the latest
                    // request for each target.
                    picasso.load(ChangeImgUrlUtils.nativetoslt(dao.getIndexpic(), 3, 1)).placeholder(R.color.loading_color).error(R.color.loading_color).into(ho.jzVideoPlayerStandard.thumbImageView);
                }
                // A null source gets the default label, but the view is hidden whenever the source
                // is null or empty, so only a non-empty source is ever visible.
                ho.six_source2.setText(dao.getSource() == null ? "灌南发布" : dao.getSource());
                if (dao.getSource() != null && !StringUtil.isEmpty(dao.getSource())) {
                    ho.six_source2.setVisibility(View.VISIBLE);
                } else {
                    ho.six_source2.setVisibility(View.GONE);
                }
                ho.six_time2.setText(TimeUtil.getDay(dao.getCreatetime()));
                // setUp gives the player its video path; the main-thread check below compares
                // against this data source through containsTheUrl.
                ho.jzVideoPlayerStandard.setUp(dao.getVideopath(), "", 1);
                SetThemecolor.setPicThemcolor(ho.jzVideoPlayerStandard.thumbImageView);
                if (dao.getIndexpic() != null && !StringUtil.isEmpty(dao.getIndexpic())) {
                    ho.jzVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    picasso.load(dao.getIndexpic()).into(ho.jzVideoPlayerStandard.thumbImageView);
                } else {
                    // With no index picture, a frame is pulled from the remote video on a
                    // background thread and shown if the row still holds that video. It may be
                    // null, leaving the thumbnail empty.
                    final JzvdStd player = ho.jzVideoPlayerStandard;
                    final String videopath = dao.getVideopath();
                    // Cancelling any pending Picasso load and clearing the bitmap first keeps a
                    // recycled row from showing the previous record's thumbnail while the frame is
                    // being fetched.
                    picasso.cancelRequest(player.thumbImageView);
                    player.thumbImageView.setImageBitmap(null);
                    // A new thread starts on each such bind, so a row that scrolls out and back
                    // fetches the same frame again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = getNetVideoBitmap(videopath);
                            // Views may only be changed on the main thread, so the result is
                            // posted to the main looper instead of being set from the worker.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (player.jzDataSource.containsTheUrl(videopath)) {
                                        player.thumbImageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }).start();
                }
                // Records on the player which list position it is bound to.
                ho.jzVideoPlayerStandard.positionInList = positionInList;

                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i) == positionInList) {
                        ho.tvTitle2.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                }
            }


            return viewType8;
        }

        return convertView;
    }

    /**
     * A single holder class serves all seven layouts. Each instance only fills the fields for the
     * layout it was inflated with, and the rest stay null, so a holder must only be read by the
     * branch of the same type.
     */
    class ViewHolde {
        //type one
        TextView intro_title;
        TextView intro_time;
        TextView intro_comment;
        TextView intro_source;
        TextView intro_type;


        //type two
        RelativeLayout pic_view;
        TextView pic_title;
        TextView two_type;
        ImageViewRoundOval pic_img;
        TextView pic_source;
        TextView pic_time;
        TextView pic_comment;

        //type3
        LinearLayout three_view;
        TextView pic_text;
        ImageViewRoundOval pic_img01;
        ImageViewRoundOval pic_img02;
        ImageViewRoundOval pic_img03;
        TextView three_source;
        TextView three_time;
        TextView three_comment;

        //type4
        LinearLayout top_view;
        TextView intro_text;
        ImageViewRoundOval top_img;
        TextView top_source;
        TextView top_time;
        TextView top_comment;

        //type5
        ImageViewRoundOval five_img;
        TextView five_time;
        TextView five_type;
        TextView five_comment;
        ImageView adv_img;
        //type6
        ImageViewRoundOval ivHeader;
        TextView tvTitle;
        TextView tvNum;
        TextView six_source;
        TextView six_time;
        TextView txSum;

        //type7
        TextView tvTitle2;
        TextView tvNum2;
        TextView six_source2;
        TextView six_time2;
        JzvdStd jzVideoPlayerStandard;

    }

    // Grabs a frame of the remote video to use as its thumbnail
    @SneakyThrows
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        // @SneakyThrows above lets any checked exception from these calls propagate without a
        // throws clause. The call does blocking network I/O, so it runs off the main thread, as
        // getView does.
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // The URL is passed with an empty header map. setDataSource reports a bad or
            // unreachable source as a RuntimeException, which is printed here and leaves the
            // result null.
            mmr.setDataSource(videoUrl, new HashMap());
            // With no time argument, the retriever picks a representative frame if it can and
            // returns null otherwise.
            bitmap = mmr.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release runs in finally, so the retriever is freed on failure as well as on success.
            mmr.release();
        }
        return bitmap;
    }
}
