/*
 * Lists radio programmes with a status label and a time range. The row that is selected and
 * playing also shows a SeekBar that a Timer advances once per second. The type passed to the
 * constructor picks the status text: -1 and -2 give "回听", 0 compares the programme's start and end
 * with TimeUtil.TimeCompare, and any other value gives "未开始". changeSelected cancels the running
 * timer, resets the counter, records the selection, play flag and duration, then triggers a
 * rebind, where getView starts a new timer for the playing row. The timer is held in adapter
 * fields, and each new one cancels the previous one.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.RadioDao;
import com.calnedex.guannan.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadioAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<RadioDao.RadioBean> artlist;
    private List<Integer> pList = new ArrayList<>();
    /**
     * -1 means no row is selected.
     */
    private int mSelect = -1;
    /**
     * Becomes the SeekBar maximum for the playing row.
     */
    private int duration = 0;
    /**
     * Counts timer ticks and is written straight to the SeekBar as progress; only changeSelected
     * resets it.
     */
    private int time = 0;
    private Timer timer;
    private TimerTask timerTask;
    private boolean isPlay = false;
    private int type = -1;//-1、-2显示回听，0按当前时间判断状态，其他显示未开始

    public RadioAdapter(Context context, List<RadioDao.RadioBean> artlist, int type) {
        this.mContext = context;
        this.artlist = artlist;
        inflater =LayoutInflater.from(mContext);
        this.type=type;
    }

    @Override
    public int getCount() {
        return artlist != null ? artlist.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return artlist != null ? artlist.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolde viewHolde;
        final int position =i;
        RadioDao.RadioBean dao=null;
        // getItem returns null when the list is null; in that case the given view is returned
        // without binding.
        if (getItem(position)!=null){
            dao= (RadioDao.RadioBean) getItem(position);
        }else{
            return view;
        }

        if (view==null){
            viewHolde = new ViewHolde();
            view = LayoutInflater.from(mContext).inflate(R.layout.radio_item, null);

            viewHolde.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolde.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolde.tv_status = (TextView) view.findViewById(R.id.tv_status);
            viewHolde.iv = (ImageView) view.findViewById(R.id.iv);
            viewHolde.seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            view.setTag(viewHolde);
        }else {
            viewHolde = (ViewHolde) view.getTag();
        }

        TimeUtil.TimeCompare(dao.getStarttime(),"HH:mm");
        if (type==-1){
            viewHolde.tv_status.setText("回听");
        }else if (type==-2){
            viewHolde.tv_status.setText("回听");
        }else if (type==0){
            // A result of 1 for the start time gives "未开始" and 2 for the end time gives "回听"; any
            // other pair gives "直播".
            if ((TimeUtil.TimeCompare(dao.getStarttime(),"HH:mm"))==1){
                viewHolde.tv_status.setText("未开始");
            }else if ((TimeUtil.TimeCompare(dao.getEndtime(),"HH:mm"))==2){
                viewHolde.tv_status.setText("回听");
            }else {
                viewHolde.tv_status.setText("直播");
            }
        }else{
            viewHolde.tv_status.setText("未开始");
        }

        // Highlighting needs both the selected index and isPlay, so changeSelected(index, false,
        // …) leaves every row gray.
        if (i==mSelect&&isPlay){
            viewHolde.seekBar.setMax(duration);
            viewHolde.seekBar.setVisibility(View.VISIBLE);
            viewHolde.iv.setImageResource(R.drawable.tv_play);
            viewHolde.tv_status.setBackgroundResource(R.drawable.radio_item_status);
            viewHolde.tv_time.setTextColor(mContext.getResources().getColor(R.color.blue_home));
            viewHolde.tv_status.setTextColor(mContext.getResources().getColor(R.color.blue_home));
            viewHolde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blue_home));

            // Every rebind of the playing row cancels the old timer first, so only one timer
            // ticks. Because time is not reset here, progress carries on from where it was.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask=null;
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    time++;
                    Log.d("timerTask","time："+time);
                    viewHolde.seekBar.setProgress(time);
                }
            };
            timer = new Timer();
            // No delay and a 1000 ms period: the first tick runs at once, so progress reads 1
            // right away and n about n−1 seconds later.
            timer.schedule(timerTask, 0, 1000);

        }else{
            // Every styled property is reset here, because a recycled view may still carry the
            // highlight from a row that was playing.
            viewHolde.seekBar.setVisibility(View.GONE);
            viewHolde.iv.setImageResource(R.drawable.tv_pause);
            viewHolde.tv_status.setBackgroundResource(R.drawable.radio_item_status_gray);
            viewHolde.tv_time.setTextColor(mContext.getResources().getColor(R.color.gray_title));
            viewHolde.tv_status.setTextColor(mContext.getResources().getColor(R.color.gray_title));
            viewHolde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_black));
        }

        viewHolde.tvTitle.setText(dao.getAudio_name());
        viewHolde.tv_time.setText(dao.getStarttime() + "-" + dao.getEndtime());

        return view;
    }

    /**
     * Stops the current timer, restarts the count at 0 and selects index. Passing playing=false clears
     * the highlight on every row.
     */
    public void changeSelected(int index, boolean playing, int dur){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        time=0;
        mSelect = index;
        isPlay =playing;
        // The rebind that follows is where getView starts a new timer for the selected row, if it
        // is playing.
        notifyDataSetChanged();
        duration =dur;
    }

    class ViewHolde {
        TextView tvTitle;
        TextView tv_time;
        TextView tv_status;
        ImageView iv;
        SeekBar seekBar;

    }
}
