/*
 * Backs a ListView of project rows, reusing each row's views through a holder kept in the row's
 * tag. For each row it sets the project's name and loads its picture with Glide as a bitmap. When
 * the bitmap arrives, the header gets one of two fixed aspect ratios chosen from the bitmap's
 * width-to-height ratio.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.math.BigDecimal;
import java.util.List;

public class ProjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProjectListDao> artlist;
    private LayoutInflater inflater;
    private Picasso picasso;

    public ProjectAdapter(Context mContext, List<ProjectListDao> artlist) {
        this.mContext = mContext;
        this.artlist = artlist;
        inflater = LayoutInflater.from(mContext);
        picasso = Picasso.with(mContext);
    }

    @Override
    public int getCount() {
        // A null list shows no rows rather than failing.
        return artlist != null ? artlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null; a position outside the list throws from
        // List.get.
        return artlist != null ? artlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolde holde;
        ProjectListDao dao = artlist.get(position);

        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            holde = new ViewHolde();
            convertView = inflater.inflate(R.layout.fragment_project_special_item, null);
            holde.ivHeader = (ImageViewRoundOval) convertView.findViewById(R.id.ivHeader);
            holde.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }

        // The target is tied to the header view, so loading into it again cancels the load a
        // recycled row started for its earlier project.
        BitmapImageViewTarget target = new BitmapImageViewTarget(holde.ivHeader) {
            @Override
            public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> arg1) {
                int width = bm.getWidth();
                int height = bm.getHeight();
                Log.d("ProjectAdapter", "ratio:" + div(width, height, 3));
                // Very wide pictures get ratio 5 and the rest get 1.78. A 1500×500 bitmap gives
                // 3.0 and so 5; a 1280×720 gives 1.778 and so 1.78; exactly 2.5 is not above the
                // bound and gets 1.78.
                if (div(width, height, 3) > 2.5) {
                    holde.ivHeader.setAspectRatio(5);
                } else {
                    holde.ivHeader.setAspectRatio(1.78f);
                }
                holde.ivHeader.setImageBitmap(bm);
            }
        };
        Glide.with(mContext).load(dao.getIndexpic()).asBitmap().into(target);

        // A null name leaves the title empty, so a recycled row does not keep the name it showed
        // before.
        holde.tvTitle.setText(dao.getName() == null ? "" : dao.getName());

        return convertView;
    }

    /**
     * Divides v1 by v2 as BigDecimal values taken from each double's decimal string, rounded half
     * up to scale places; e.g. 1000 by 3 at scale 3 gives 333.333. A negative scale throws.
     */
    private double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        } else {
            BigDecimal bg1 = new BigDecimal(Double.toString(v1));
            BigDecimal bg2 = new BigDecimal(Double.toString(v2));
            return bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Views are looked up once per inflated row and kept in its tag.
     */
    class ViewHolde {
        ImageViewRoundOval ivHeader;
        TextView tvTitle;
    }
}
