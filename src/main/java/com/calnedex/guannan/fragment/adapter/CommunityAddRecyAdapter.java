/*
 * Binds CommunityBean items to rows through RecyViewAdapter. The state button's text and
 * background are chosen from the state string, and taps on the button are passed with the bound
 * position to the listener set through setOnItemClickListener. This listener is separate from the
 * base class's per-view listeners.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommunityBean;

import java.util.List;

/**
 * 我加入的社区：社区名、社区昵称，右侧按审核状态显示“审核中”“退出社区”或“重新申请”，点它交给监听
 */
public class CommunityAddRecyAdapter extends RecyViewAdapter<CommunityBean> {
    Context mContext;
    List<CommunityBean> dataList;

    public CommunityAddRecyAdapter(Context context, List<CommunityBean> data) {
        super(data);
        mContext = context;
        dataList = data;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_community_add_item;
    }

    @Override
    public void convert(RecyViewHolder holder, CommunityBean bean, final int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        // state is compared with the constant first, so a null state causes no error and falls
        // into the under-review branch. The same happens for any value other than 1 or 2.
        TextView tv_state = holder.getView(R.id.tv_state);
        // A null name shows only cidname; otherwise cidname and name are joined by two spaces, so
        // A and B show as "A  B".
        tv_name.setText(bean.getName() == null ? bean.getCidname() : bean.getCidname() + "  " + bean.getName());
        //0 审核中 1 已加入 2 未通过
        if ("1".equals(bean.getState())) {
            tv_state.setText("退出社区");
            tv_state.setBackgroundResource(R.drawable.shape_border_end);
        } else if ("2".equals(bean.getState())) {
            tv_state.setText("重新申请");
            tv_state.setBackgroundResource(R.drawable.shape_rectangle_login2);
        } else {
            tv_state.setText("审核中");
            tv_state.setBackgroundResource(R.drawable.shape_border);
        }
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the one captured at convert time, so it reflects the last bind
                    // of this row. Nothing happens if no listener is set.
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickListener(int position);

        void onReceipt(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
