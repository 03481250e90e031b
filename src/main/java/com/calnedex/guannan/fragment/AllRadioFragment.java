/*
 * Shows one day's list of audio broadcasts loaded over HTTP, and plays a tapped entry through
 * MediaManager. onCreateView inflates and binds the view, onViewCreated reads the day id and wires
 * the list and adapter, and onActivityCreated sends the first request; pull-to-refresh repeats it
 * through onRefresh. Gson parses each response into RadioDao, whose entries are appended to
 * radioDaoList, the same list the adapter holds. Taps toggle play and pause using isPlay and
 * currentPos, the adapter is told which row plays and for how long, and a RadioStateChangeListener
 * found in onAttach hears the changes; onPause and onDestroy stop playback.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CardsAnimationAdapter;
import com.calnedex.guannan.fragment.adapter.RadioAdapter;
import com.calnedex.guannan.fragment.bean.RadioDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.MediaManager;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllRadioFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private View mView;
    /**
     * Handed to RadioAdapter in initView and only ever cleared and refilled in place, so the
     * adapter keeps seeing the current rows through this one list.
     */
    private List<RadioDao.RadioBean> radioDaoList = new ArrayList<>();
    private RadioAdapter listAdapter;
    private ViewPaperListView listView;
    private RadioDao radioDao;
    @Bind(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * Read from the arguments; it is passed to the adapter and to the time query, and when it is 0
     * the start-time check in onItemClick applies.
     */
    private int id;
    private boolean isPlay = false;
    /**
     * Index into radioDaoList of the last tapped row, with no header offset; -1 until the first
     * tap.
     */
    private int currentPos = -1;

    /**
     * id is kept in the arguments, so a fragment the system recreates shows the same day. It also
     * picks the day passed to TimeUtil.getMoutianMD.
     */
    public static AllRadioFragment getInstance(int id) {
        AllRadioFragment fragment = new AllRadioFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_radio_list, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This must run before initView, because RadioAdapter is built with id.
        id = getArguments().getInt("id");
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getListData uses listAdapter and listView, which initView created earlier in
        // onViewCreated.
        getListData();
    }

    private void initView() {
        listView = (ViewPaperListView) mView.findViewById(R.id.mViewPager);
        listAdapter = new RadioAdapter(getActivity(), radioDaoList,id);
        AnimationAdapter cardsAnimationAdapter = new CardsAnimationAdapter(listAdapter);
        cardsAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(cardsAnimationAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.onRefreshStart();
    }

    private void getListData() {
        // Cleared before the request so a pull-to-refresh replaces the list instead of appending a
        // second copy; the adapter is told at once, so the list never lays out the old rows.
        radioDaoList.clear();
        listAdapter.notifyDataSetChanged();
        // The time parameter comes from the page's id, so each page asks for its own day.
        String url = Const.HTTP_HEADKZ + "/plugin/broadcast-api/audiolist?time=" + TimeUtil.getMoutianMD(id);
        Log.d("测试广播", "getListData: "+url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    Type type = new TypeToken<RadioDao>() {
                    }.getType();
                    radioDao = new Gson().fromJson(response, type);
                    // A state of 1 leads to updateNews. Any other state ends the refresh, hides
                    // the list and shows emptyView instead.
                    if (radioDao.getState() == 1) {
                        updateNews();
                    } else {
                        listView.onRefreshComplete();
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON only ends the refresh, so the list stays empty after the
                    // clear above.
                    listView.onRefreshComplete();
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
                listView.onRefreshComplete();
            }
        });
    }

    private void updateNews() {
        // This guards against a parsed body with no list, and against a null result from Gson.
        if (radioDao != null && radioDao.getList() != null) {
            radioDaoList.addAll(radioDao.getList());
            Log.d("c测试", "updateNews: " + radioDaoList.size());
            listAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        } else {
            WarnUtils.toast(getActivity(), "暂无数据！");
        }
    }

    @Override
    public void onRefresh() {
        System.out.println("下拉刷新+++");
        getListData();
    }

    int i = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is offset by one because of the pull-to-refresh header row
        if (TimeUtil.TimeCompare(radioDaoList.get(position - 1).getStarttime(), "HH:mm") == 1 && this.id == 0) {
            WarnUtils.toast(getActivity(), "广播暂未开始！");
            return;
        }

        // Tapping the playing row pauses it, and tapping it again while paused calls playRadio.
        // Tapping any other row plays it at once. For example, tapping position 3 plays index 2, a
        // second tap pauses it, and a third starts it again.
        if(currentPos==position-1){
            if(isPlay==true){
                MediaManager.pause();
                isPlay=false;
                listAdapter.changeSelected(position-1, isPlay, 0);
            }else{
                playRadio(position);
            }
        }else{
            playRadio(position);
        }

        // The listener is told after isPlay has been updated, so it gets true as soon as playRadio
        // is called, before the audio is prepared.
        if (radioStateChangeListener != null) {
            radioStateChangeListener.radioStateChange(radioDaoList.get(position - 1).getAudio_name(), isPlay);
        }

        // This is updated last, so the comparison above always sees the previous tap.
        currentPos=position-1;
    }

    /**
     * pos is the list position that includes the header row, so every lookup subtracts one.
     */
    private void playRadio(final int pos){
        isPlay = true;
        MediaManager.playSound(radioDaoList.get(pos - 1).getAudio_url(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // currentPos is left alone. After playback ends, tapping the same row again takes
                // the not-playing branch and calls playRadio.
                isPlay = false;
                listAdapter.changeSelected(pos - 1, isPlay, 0);
            }
        }, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("onPrepared", "" + mp.getDuration());
                // The adapter gets the duration in seconds, for example 185000 ms becomes 185.
                // Playback starts only after the adapter has been updated.
                listAdapter.changeSelected(pos - 1, isPlay, mp.getDuration() / 1000);
                mp.start();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RadioStateChangeListener) {
            radioStateChangeListener = (RadioStateChangeListener) context;
        } else if (getParentFragment() instanceof RadioStateChangeListener) {
            // RadioFragment shows the day pages in its own pager
            radioStateChangeListener = (RadioStateChangeListener) getParentFragment();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the queue's pending requests that carry the tag stringrequest, so that no
        // callback touches the list after the fragment stops.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("stringrequest");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Through the generated binder this sets emptyView back to null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground, not only when it is
        // destroyed.
        radioPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        radioPause();
    }

    /**
     * Runs from both onPause and onDestroy. changeSelected receives -1 when nothing was ever
     * played; only the listener call is guarded against that, and against a row that a refresh
     * has taken away since.
     */
    private void radioPause() {
        MediaManager.pause();
        isPlay = false;
        listAdapter.changeSelected(currentPos, isPlay, 0);
        if (radioStateChangeListener != null&&currentPos!=-1&&currentPos<radioDaoList.size()) {
            radioStateChangeListener.radioStateChange(radioDaoList.get(currentPos).getAudio_name(), isPlay);
        }
    }

    /**
     * The host activity, or else the parent fragment (RadioFragment), receives this when it
     * implements the interface in onAttach.
     */
    public interface RadioStateChangeListener {
        public void radioStateChange(String radioName, boolean isPlay);
    }

    /**
     * Set only in onAttach. It stays null when neither the context nor the parent fragment
     * implements the interface, which is why every call is null-checked.
     */
    private RadioStateChangeListener radioStateChangeListener;

}
