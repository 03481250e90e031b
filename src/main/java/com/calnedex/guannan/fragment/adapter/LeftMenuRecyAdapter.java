/*
 * Builds a list of titled sections, each holding a grid of modules, and turns taps on a grid cell
 * into a callback. The constructor takes the ordered section titles and a map from title to
 * modules. For each row, convert looks up that title's modules, fills the row's grid through a
 * LeftMenuAdapter and wires its item clicks to the listener, which is read at click time, so it
 * may be set before or after binding.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.view.BaseGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeftMenuRecyAdapter extends RecyViewAdapter<String> {


    OnItemClickListener onItemClickListener;
    Context mContext;
    RequestManager requestManager;
    /**
     * Maps each section title to its modules; a row's title must be a key here for its grid to get
     * a module list.
     */
    HashMap<String, List<AppConfigBean.Module>> modulesMap;
    private int mPosition=0;
    public LeftMenuRecyAdapter(Context context,ArrayList<String> dataList,HashMap<String,List<AppConfigBean.Module>> modulesHashMap) {
        super(dataList);
        mContext = context;
        modulesMap = modulesHashMap;
        requestManager = Glide.with(mContext);

    }

    @Override
    public void convert(RecyViewHolder holder,String title, int position) {
        TextView textView= (TextView) holder.getView(R.id.tv_title);
        BaseGridView gridView= (BaseGridView) holder.getView(R.id.gridview);
        textView.setText(title);
        final List<AppConfigBean.Module> modules=modulesMap.get(title);

        // A new grid adapter is made on every bind, so a recycled row never shows the modules of
        // the section it held before.
        LeftMenuAdapter adapter=new LeftMenuAdapter(mContext,modules) ;
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null){
                    // The position comes from the grid, so it indexes this section's module list
                    // and is not the outer row's position.
                    onItemClickListener.onClickListener(position, modules.get(position));
                }
            }
        });
    }


    @Override
    public int getLayoutId(int type) {
        return R.layout.fragment_left_gv_item;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClickListener(int position, AppConfigBean.Module module);
    }
}
