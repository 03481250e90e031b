/*
 * Binds a list of ServiceItem entries to rows showing a name and a network icon. Images are
 * fetched through a Volley ImageLoader that the constructor gets from MyVolley, and each row's
 * child views are kept in a holder stored in the view's tag for reuse.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ServiceItem;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter{
    private Context mContext;
    private List<ServiceItem> serviceItems;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public ServiceListAdapter(Context mContext, List<ServiceItem> serviceItems) {
        this.mContext =mContext;
        this.serviceItems=serviceItems;
        inflater=LayoutInflater.from(this.mContext);
        // The loader is fetched once per adapter and passed to each NetworkImageView when it is
        // bound.
        imageLoader= MyVolley.getInstance(mContext).getImageLoader();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not called until items exist.
        return serviceItems!=null?serviceItems.size():0;
    }

    @Override
    public Object getItem(int position) {
        return serviceItems!=null?serviceItems.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        ServiceItem serviceItem=serviceItems.get(position);
        if (convertView==null){
            viewHolder= new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without attaching the row, which ListView does itself.
            convertView=inflater.inflate(R.layout.find_server_item,parent,false);
            viewHolder.title =(TextView) convertView.findViewById(R.id.txt_item);
            viewHolder.icon =(NetworkImageView) convertView.findViewById(R.id.iv_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // A null item skips binding, so the row keeps whatever the view already showed.
        if (serviceItem != null) {
            viewHolder.title.setText(serviceItem.getName()==null ?"":serviceItem.getName());
            // A null name or picture URL is replaced with an empty string, so the widgets always
            // receive a non-null value.
            viewHolder.icon.setImageUrl(serviceItem.getPic()==null ?"":serviceItem.getPic(), imageLoader);
        }
        return convertView;
    }
    class ViewHolder{
        NetworkImageView icon;
        TextView title;
    }
}
