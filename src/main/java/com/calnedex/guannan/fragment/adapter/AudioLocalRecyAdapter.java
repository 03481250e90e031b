/*
 * Lists local audio files in a RecyclerView and keeps at most one of them selected. The selection
 * is stored both in checkedPosition and in each AudioBeans checked flag. The row click handler
 * updates both of them and then redraws all rows. Callers read getCheckedPosition to find the
 * chosen file, where -1 means none.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.provider.AudioBeans;

import java.util.List;
import java.util.Locale;

/**
 * 本地音频列表：每行显示文件名、时长和大小；点一行选中它（单选），再点一次取消。
 * getCheckedPosition 为选中行的下标，未选时为 -1。
 */
public class AudioLocalRecyAdapter extends RecyclerView.Adapter<AudioLocalRecyAdapter.ViewHolder> {

    private Context mContext;
    private List<AudioBeans> mList;
    /**
     * Either -1 for no selection or an index into mList.
     */
    private int checkedPosition = -1;

    public AudioLocalRecyAdapter(Context context, List<AudioBeans> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_audio_local, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AudioBeans bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        // Duration is divided by 1000 and shown as mm:ss, so 125000 becomes 125 s and shows as
        // 02:05. Size is divided by 1024 twice, so 3145728 shows as 3.0M.
        int seconds = bean.getDuration() / 1000;
        holder.tvInfo.setText(String.format(Locale.CHINA, "%02d:%02d  %.1fM",
                seconds / 60, seconds % 60, bean.getSize() / 1024f / 1024f));
        holder.ivCheck.setSelected(bean.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the position it was bound at.
                // NO_POSITION means the row is no longer in the adapter.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Clears the old flag first; the bounds check covers a list that has shrunk since
                // the selection was made.
                if (checkedPosition >= 0 && checkedPosition < mList.size()) {
                    mList.get(checkedPosition).setChecked(false);
                }
                // Tapping the selected row again clears the selection, and tapping any other row
                // moves it. For example, with 2 selected, a tap on 2 gives -1 and a tap on 4 gives
                // 4.
                checkedPosition = pos == checkedPosition ? -1 : pos;
                if (checkedPosition >= 0) {
                    mList.get(checkedPosition).setChecked(true);
                }
                // A full refresh redraws the check marks on both the old row and the new row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvInfo;
        ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_audio_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_audio_info);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_audio_check);
        }
    }
}
