/*
 * Binds a list of ProjectListDao entries to rows, each showing a rounded header image and a title.
 * Each row view is inflated once and then reused, with its child views kept in a holder stored as
 * the view's tag. The image URL is first converted by ChangeImgUrlUtils.nativetoslt, then loaded
 * by one Picasso instance that the constructor gets.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.view.RoundedImageView;

import java.util.List;

public class ProjectTvAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ProjectListDao> artlist;
    private Picasso picasso;

    public ProjectTvAdapter(Context context, List<ProjectListDao> artlist) {
        this.mContext = context;
        this.artlist = artlist;
        inflater =LayoutInflater.from(mContext);
        picasso=Picasso.with(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before any data is supplied.
        return artlist != null ? artlist.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return artlist != null ? artlist.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No null check is needed here: getView is only asked for positions below getCount, which
        // is zero when the list is null.
        final ProjectListDao listDao = artlist.get(position);
        ViewHolde viewHolde;
        if (convertView==null){
            viewHolde = new ViewHolde();
            convertView = inflater.inflate(R.layout.fragment_tv_project_item, null);
            viewHolde.ivHeader = (RoundedImageView) convertView.findViewById(R.id.town_img);
            viewHolde.tvTitle = (TextView) convertView.findViewById(R.id.town_name);
            // Keeping the holder in the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(viewHolde);
        }else{
            viewHolde=(ViewHolde) convertView.getTag();
        }

        // A null title is shown as an empty string, so a recycled row gets new text either way.
        viewHolde.tvTitle.setText(listDao.getTitle()==null ? "" : listDao.getTitle());
        // A load starts only when a picture path exists; nativetoslt turns the path, with
        // arguments 2 and 1, into the URL Picasso loads into the header.
        if (listDao.getIndexpic() != null) {
            picasso.load(ChangeImgUrlUtils.nativetoslt(listDao.getIndexpic(),2,1)).into(viewHolde.ivHeader);
        }

        return convertView;
    }

    class ViewHolde{
        RoundedImageView ivHeader;
        TextView tvTitle;
    }
}
