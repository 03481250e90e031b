/*
 * Shows a paged feed of posts in a pull-to-refresh list, where each row carries the post's author,
 * text, pictures, likers and up to a page of comments. Loads go through getListData into
 * handlMessage, and the shared isRefresh flag tells both of them, and the error listener, whether
 * to finish the refresh or the load-more indicator. Tapping a row's comment icon stores that
 * post's id and comment list in the input's tag and opens the comment bar. The send button reads
 * that tag, posts the comment, and on success hands the text to the adapter, which appends it to
 * the post before the input is cleared. Likes follow the same path: the server is asked first, and
 * only a success reply updates the post in memory.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CarFriendCircleAdapter;
import com.calnedex.guannan.fragment.adapter.CommonAdapter;
import com.calnedex.guannan.fragment.adapter.ViewHolder;
import com.calnedex.guannan.fragment.bean.FriendsListDao;
import com.calnedex.guannan.fragment.bean.SendFriendsInfoDao;
import com.calnedex.guannan.fragment.ui.FriendsCommentListActivity;
import com.calnedex.guannan.fragment.ui.FriendsSendCircleActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.utils.ListViewUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.BaseGridView;
import com.calnedex.guannan.view.CircleImageView;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ResizeLayout;
import com.calnedex.guannan.view.ViewPaperListView;
import com.calnedex.guannan.view.image.ImageShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TextWatcher so the comment input reports its own length changes back to this
 * fragment.
 */
public class CarFriendsFragment extends BaseFragment implements TextWatcher {

    private View rootView;
    private ViewPaperListView lv_friend;
    /**
     * Holds the posts shown. The adapter keeps this same list object, so clearing or adding here
     * and then notifying the adapter changes what the rows show.
     */
    private List<FriendsListDao> listData = new ArrayList<>();
    private FriendsContentAdapter adapter;
    RequestManager requestManager;
    private EditText etContent;
    private Button btnSend;
    private LinearLayout llComment;
    /**
     * Comment list of the post picked for commenting, copied from the input's tag when send is
     * pressed; onSendContentClick appends the new comment to it.
     */
    private List<FriendsListDao.Discuss> contentDiscusses;
    /**
     * Id of the post the next comment goes to, taken from the same tag entry as contentDiscusses.
     */
    private String id;
    private ImageView iv_add;
    private ResizeLayout layout;
    private MainActivity.MyTouchListener mTouchListener;

    private OnCarFriendsListener listener;
    /**
     * Filled in by the adapter's constructor, so the send-success handler always reaches the
     * adapter.
     */
    private OnSendContentListener sendContentListener;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Warns only when the text length is exactly 50; lengths above that, for example after a
        // paste, give no toast.
        if (etContent.getText().toString().length() == 50) {
            WarnUtils.toast(getActivity(), "字体数目超过50");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnCarFriendsListener {
        void onCarFriendsClick();
    }

    /**
     * Receives the sent comment text once the server has accepted it.
     */
    public interface OnSendContentListener {
        void onSendContentClick(String content);
    }

    public void setOnCarFriendsListener(OnCarFriendsListener listener) {
        this.listener = listener;
    }

    public void setOnSendContentListener(OnSendContentListener sendContentListener) {
        this.sendContentListener = sendContentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_friends, container, false);

        layout = (ResizeLayout) rootView.findViewById(R.id.friend_rsl);

        // A shrinking layout height is taken as the soft keyboard opening, so the comment bar
        // replaces the add button; any other resize restores the add button and hides the bar.
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h < oldh) {//软键盘显示
                    llComment.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                } else {//软键盘关闭
                    llComment.setVisibility(View.GONE);
                    iv_add.setVisibility(View.VISIBLE);
                }
            }
        });

        lv_friend = (ViewPaperListView) rootView.findViewById(R.id.lv_friends);
        llComment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        iv_add = (ImageView) rootView.findViewById(R.id.iv_add);

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a logged-in user with a non-empty openid; otherwise it goes to the login
                // screen.
                if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
                    Intent intent = new Intent(getActivity(), FriendsSendCircleActivity.class);
                    // Request code 1 is the one onActivityResult checks before reloading the feed.
                    startActivityForResult(intent, 1);
                } else {
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                    WarnUtils.toast(getActivity(), "请先登录");
                }
            }
        });

        llComment.setVisibility(View.GONE);
        etContent = (EditText) rootView.findViewById(R.id.et_friend_comment_content);
        btnSend = (Button) rootView.findViewById(R.id.bt_comment_send);
        // Registers this fragment as the watcher, which drives the 50-character warning.
        etContent.addTextChangedListener(this);

        // Creating the adapter also registers it as sendContentListener, so this has to happen
        // before any comment can be sent.
        adapter = new FriendsContentAdapter(getActivity(), listData);
        lv_friend.setAdapter(adapter);

        // MainActivity forwards touches here; a touch outside the focused input's parent closes
        // the keyboard and the comment bar.
        mTouchListener = new MainActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(View view, MotionEvent event) {
                if(isShouldHideInput(view,event)){
                    hidenEdit();
                }
            }
        };
        ((MainActivity) getActivity()).registerMyTouchListener(mTouchListener);
        return rootView;
    }

    /**
     * Hides the keyboard, drops the typed text and swaps the comment bar back for the add button.
     * The send path calls it only after the text has been read.
     */
    private void hidenEdit(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        etContent.setText("");
        llComment.setVisibility(View.GONE);
        iv_add.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only for an EditText when the touch falls strictly outside its parent's
     * rectangle in window coordinates. Example: a parent at left 0, top 1000, 720 wide and 100
     * high covers x 0–720 and y 1000–1100, so a touch at y 900 returns true and one at y 1050
     * returns false. A view that is not an EditText always returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框父布局在窗口中的位置
            View parent = (View) v.getParent();
            parent.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + parent.getHeight();
            int right = left + parent.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide manager used by the rows to load avatars; it is set here, before any data request
        // is made.
        requestManager = Glide.with(getActivity());
        // Runs when the comment post returns. A message is toasted whenever there is one, and the
        // comment is only added in memory when the state is "1".
        Response.Listener<SendFriendsInfoDao> commitListener = new Response.Listener<SendFriendsInfoDao>() {
            @Override
            public void onResponse(SendFriendsInfoDao response) {
                if (response != null) {
                    if (response.getMessage() != null) {
                        WarnUtils.toast(getActivity(), response.getMessage());
                    }
                    if (response.getState() != null && response.getState().equals("1")) {
                        // The text is read here before hidenEdit clears it, so swapping these two
                        // calls would append an empty comment.
                        sendContentListener.onSendContentClick(etContent.getText().toString().trim());
                        hidenEdit();
                    }
                }
            }
        };

        StrErrListener errorCommitListener = new StrErrListener(getActivity());

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {

                    // Only the exact empty string is rejected; text made only of spaces is still
                    // sent.
                    if (etContent.getText().toString().equals("")) {
                        WarnUtils.toast(getActivity(), "内容不可为空!");
                    } else {
                        // The tag is set by a row's comment icon. If no row has set it, the map is
                        // null and pressing send does nothing.
                        Map<String, List<FriendsListDao.Discuss>> map = (Map<String, List<FriendsListDao.Discuss>>) etContent.getTag();
                        if (map != null) {
                            // The map holds a single entry, so this loop just copies that post's
                            // id and comment list into the fields.
                            for (Map.Entry<String, List<FriendsListDao.Discuss>> entry : map.entrySet()
                                    ) {
                                id = entry.getKey();
                                contentDiscusses = entry.getValue();
                            }
                            try {
                                // Sends the untrimmed text, while the copy appended on success is
                                // trimmed.
                                GlobalTools.friendsCommit(getActivity(), HandApplication.user.getOpenid(), id, HandApplication.user.getLikename(),
                                        etContent.getText().toString(), commitListener, errorCommitListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Pull-down starts again from page 1, and pull-up asks for the next page; each one sets
        // isRefresh first so the reply finishes the right indicator.
        lv_friend.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                reloadRefresh();
            }
        });
        lv_friend.setOnLoadMoreListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                reloadMore();
            }
        });

        // First load: shows the refresh indicator and fetches page 1 as soon as the view exists.
        lv_friend.onRefreshStart();
        isRefresh = true;
        reloadRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * True while the current request is a refresh and false while it is a load-more; the reply,
     * the error and onStop handlers all read it to pick which indicator to finish.
     */
    boolean isRefresh = true;
    /**
     * Last page requested, 1-based. It is reset by refresh and increased before each load-more.
     */
    int page = 0;

    /**
     * Always asks for 8 posts per page; for example, after two load-mores the request is page 3
     * with 8 rows.
     */
    private void reloadRefresh() {
        page = 1;
        getListData(page, 8);
    }

    /**
     * Increases page before the request is made, so it moves forward whether or not the request
     * succeeds.
     */
    private void reloadMore() {
        page++;
        getListData(page, 8);
    }

    /**
     * Builds the listeners and starts the request; the reply goes to handlMessage and errors go to
     * StrErrorListener.
     */
    private void getListData(int page, int rows) {
        Response.Listener<List<FriendsListDao>> responseListener = new Response.Listener<List<FriendsListDao>>() {
            @Override
            public void onResponse(List<FriendsListDao> response) {
                handlMessage(response);
            }
        };
        StrErrorListener listener = new StrErrorListener(getActivity());

        try {
            GlobalTools.friendsList(getActivity(), page, rows, responseListener, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the request throws, no reply will ever arrive, so the indicator is
            // finished here to keep it from spinning.
            if (isRefresh) {
                lv_friend.onRefreshComplete();
            } else {
                lv_friend.onLoadMoreComplete();
            }
        }
    }

    /**
     * A null reply and an empty reply are handled the same way. A refresh empties the list and
     * says there is no data, while a load-more only says everything is loaded. A non-empty refresh
     * replaces the list; a non-empty load-more appends to it.
     */
    private void handlMessage(List<FriendsListDao> response) {
        if (response == null) {
            if (isRefresh) {
                listData.clear();
                lv_friend.onRefreshComplete();
                adapter.notifyDataSetChanged();
                WarnUtils.toast(getActivity(), "暂无数据!");
            } else {
                lv_friend.onLoadMoreComplete();
                WarnUtils.toast(getActivity(), "已经加载完了!");
            }
        } else if (response.size() > 0) {
            if (isRefresh) {
                listData.clear();
                lv_friend.onRefreshComplete();
            } else {
                lv_friend.onLoadMoreComplete();
            }
            listData.addAll(response);
            adapter.notifyDataSetChanged();
        } else {
            if (isRefresh) {
                listData.clear();
                lv_friend.onRefreshComplete();
                adapter.notifyDataSetChanged();
                WarnUtils.toast(getActivity(), "暂无数据!");
            } else {
                lv_friend.onLoadMoreComplete();
                WarnUtils.toast(getActivity(), "已经加载完了!!");

            }
        }
    }

    /**
     * Error listener that, after the base handling, also ends whichever indicator isRefresh names.
     */
    class StrErrorListener extends StrErrListener {

        public StrErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            if (isRefresh) {
                lv_friend.onRefreshComplete();
            } else {
                lv_friend.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests tagged "LIVELIST" and ends the current indicator so it is not left
        // running while the fragment is stopped.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("LIVELIST");
        if (isRefresh) {
            lv_friend.onRefreshComplete();
        } else {
            lv_friend.onLoadMoreComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 1 only when the post-sending screen started with code 1 returns result
        // code 1.
        if (requestCode == 1 && resultCode == 1) {
            lv_friend.onRefreshStart();
            isRefresh = true;
            reloadRefresh();
        }
    }

    /**
     * Needs a user with a non-null, non-empty openid; on failure it also toasts and opens the
     * login screen, so callers only have to stop.
     */
    private Boolean isLogin() {
        if (HandApplication.user != null && HandApplication.user.getOpenid() != null && !"".equals(HandApplication.user.getOpenid())) {
            return true;
        } else {
            WarnUtils.toast(getActivity(), "请先登录!");
            ActivityUtils.to(getActivity(), LoginActivity.class);
            return false;
        }
    }

    /**
     * Also receives sent comments: the comment is appended to the chosen post's list and the rows
     * are bound again.
     */
    class FriendsContentAdapter extends BaseAdapter implements OnSendContentListener {

        private Context mContext;
        private LayoutInflater inflater;
        private CommonAdapter<FriendsListDao.Discuss> discussAdapter;
        private List<FriendsListDao> friendsLists;

        /**
         * Registering this adapter as the fragment's send listener is what connects a successful
         * comment post to onSendContentClick.
         */
        public FriendsContentAdapter(Context mContext, List<FriendsListDao> friendsLists) {
            CarFriendsFragment.this.setOnSendContentListener(this);
            this.mContext = mContext;
            this.friendsLists = friendsLists;
            this.inflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            // Reads the fragment's listData through the shared reference, so the count follows
            // every clear and addAll made there.
            return friendsLists != null ? friendsLists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return friendsLists != null ? friendsLists.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rebinds every part of a post on each call, and also creates the row's comment adapter
         * and its click listeners each time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolde holder = null;

            // The post is read before the holder is resolved; it is used by the click listeners
            // created further down.
            final FriendsListDao friends = friendsLists.get(position);

            // Inflates and caches the views on the first use of a row; recycled rows get their
            // holder back from the tag.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_friend_circle, parent, false);
                holder = new ViewHolde();

                holder.txt_person = (TextView) convertView.findViewById(R.id.txt_person);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.pic_img = (CircleImageView) convertView.findViewById(R.id.pic_img);
                holder.txt_content = (TextView) convertView.findViewById(R.id.tv_friend_content);
                holder.gv_friend = (BaseGridView) convertView.findViewById(R.id.gv_friend);
                holder.img_like = (ImageView) convertView.findViewById(R.id.img_friend_click);
                holder.img_commit = (ImageView) convertView.findViewById(R.id.img_friend_commint);
                holder.ll_like_usres = (LinearLayout) convertView.findViewById(R.id.ll_friend_paraise_commit);
                holder.txt_praise = (TextView) convertView.findViewById(R.id.tv_friend_paraise);
                holder.lv_commit = (ListView) convertView.findViewById(R.id.lv_friend_commit);
                holder.tv_all = (TextView) convertView.findViewById(R.id.tv_friend_comment_all);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolde) convertView.getTag();
            }
            // The header, text and pictures are only bound when the post has its content object.
            if (null != friends && friends.getList() != null) {

                final FriendsListDao.Lists friendContent = friends.getList();

                SetThemecolor.setPicThemcolor(holder.pic_img);

                if (TextUtils.isEmpty(friendContent.getFacepic())) {
                    holder.pic_img.setImageResource(R.drawable.person_iv_header);
                } else {
                    requestManager.load(ChangeImgUrlUtils.nativetoslt(friendContent.getFacepic(), 1, 4))
                            .placeholder(R.drawable.person_iv_header)
                            .error(R.drawable.person_iv_header)
                            .into(holder.pic_img);
                }
                holder.txt_person.setText(friendContent.getChatname() == null ? "" : friendContent.getChatname());
                // Times go through TimeUtil.getDay; a null time leaves the field blank.
                holder.txt_time.setText(friendContent.getChattime() == null ? "" : TimeUtil.getDay(friendContent.getChattime()));
                holder.txt_content.setText(friendContent.getChatcontent() == null ? "" : friendContent.getChatcontent());

                // The picture grid only shows for a non-empty picture list and gets a fresh
                // adapter on each bind.
                if (friendContent.getChatpic() != null && friendContent.getChatpic().size() > 0) {
                    CarFriendCircleAdapter adapter = new CarFriendCircleAdapter(getActivity(), friendContent.getChatpic());
                    holder.gv_friend.setVisibility(View.VISIBLE);
                    holder.gv_friend.setAdapter(adapter);
                    holder.gv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens the image viewer with every picture of the post and the index
                            // that was tapped.
                            ArrayList<String> infos = new ArrayList<String>();
                            infos.addAll(friendContent.getChatpic());
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("infos", infos);
                            intent.putExtra("pos", position);
                            intent.setClass(mContext, ImageShowActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    holder.gv_friend.setVisibility(View.GONE);
                }
            }
            // The like bar is bound from the post's own data, with the current row's views.
            friends.setLikeUsers(mContext, holder.ll_like_usres, holder.txt_praise);

            // The bar shows when the post has comments or likes; a null list counts as none.
            if (friends.getDiscuss() != null && friends.getDiscuss().size() != 0 || friends.getPraise() != null && friends.getPraise().size() != 0) {
                holder.ll_like_usres.setVisibility(View.VISIBLE);
            } else {
                holder.ll_like_usres.setVisibility(View.GONE);
            }

            // Copies the comments, so the row's adapter reads this copy while onSendContentClick
            // appends to the post's own list and has the rows bound again.
            List<FriendsListDao.Discuss> discussList = new ArrayList<>();

            if (friends.getDiscuss() != null) {
                discussList.clear();
                discussList.addAll(friends.getDiscuss());
                // The "all comments" link shows only when the post has exactly 10 comments, and it
                // opens the full list for this post's id.
                if (friends.getDiscuss().size() == 10) {
                    holder.tv_all.setVisibility(View.VISIBLE);
                    holder.tv_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            if (friends.getList() != null) {
                                bundle.putString("friendId", friends.getList().getId());
                            }
                            ActivityUtils.to(getActivity(), FriendsCommentListActivity.class, bundle);
                        }
                    });
                } else {
                    holder.tv_all.setVisibility(View.GONE);
                }
            }

            // The comment list only shows when the post has at least one comment.
            if (friends.getDiscuss() != null && friends.getDiscuss().size() != 0) {
                holder.lv_commit.setVisibility(View.VISIBLE);
            } else {
                holder.lv_commit.setVisibility(View.GONE);
            }

            // Each comment is shown as "name:text", with only the name part coloured.
            discussAdapter = new CommonAdapter<FriendsListDao.Discuss>(mContext, discussList, R.layout.item_friends_comment) {
                @Override
                public void convert(ViewHolder helper, FriendsListDao.Discuss item) {
                    if (item.getOpenname() != null && item.getDiscontent() != null) {
                        String str = item.getOpenname() + ":" + item.getDiscontent();
                        // Colours up to and including the first colon. For "Li:hi", indexOf gives
                        // 2, so length is 3 and "Li:" is coloured. A name that contains a colon is
                        // coloured only up to that colon.
                        int length = str.indexOf(":") + 1;
                        SpannableStringBuilder style = setColor(str, length);
                        helper.setText(R.id.tv_item_friend_comment, style);
                    }

                }
            };

            holder.lv_commit.setAdapter(discussAdapter);

            // Runs after the adapter is set, so it works on this post's comments.
            ListViewUtils.setListViewHeightBasedOnChildren(holder.lv_commit);

            // A final copy of the holder, so the like listener can reach this row's like-bar
            // views.
            final ViewHolde finalHolder = holder;
            holder.img_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like request is only made when the post has an id.
                    if (friends.getList().getId() != null) {
                        praiseContent(friends, finalHolder.ll_like_usres, finalHolder.txt_praise);
                    }
                }
            });

            holder.img_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        if (friends.getList() != null && friends.getList().getId() != null) {
                            // A post without a comment list gets one, so a sent comment has a list
                            // to join.
                            if (friends.getDiscuss() == null) {
                                friends.setDiscuss(new ArrayList<FriendsListDao.Discuss>());
                            }
                            // Maps this post's id to its own comment list object, so a successful
                            // send appends to the list the row reads from.
                            Map<String, List<FriendsListDao.Discuss>> map = new HashMap<>();
                            map.put(friends.getList().getId(), friends.getDiscuss());
                            etContent.setTag(map);
                            llComment.setVisibility(View.VISIBLE);
                            iv_add.setVisibility(View.GONE);
                            // Focuses the input and forces the keyboard open; the resize listener
                            // then keeps the comment bar visible.
                            etContent.setFocusable(true);
                            etContent.requestFocus();
                            ((InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Applies the action bar colour to characters 0 up to length; the end is exclusive, so
         * length 3 covers indexes 0 to 2.
         */
        private SpannableStringBuilder setColor(String str, int length) {
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(CarFriendsFragment.this.getActivity().getResources().getColor(R.color.actionBar)),
                    0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        }

        /**
         * Likes are sent only for a logged-in user, and the post in memory changes only when the
         * server replies with state "1".
         */
        private void praiseContent(final FriendsListDao friends, final LinearLayout likeUsres, final TextView praise) {

            Response.Listener<SendFriendsInfoDao> commitListener = new Response.Listener<SendFriendsInfoDao>() {
                @Override
                public void onResponse(SendFriendsInfoDao response) {

                    if (response != null) {
                        if (response.getMessage() != null) {
                            WarnUtils.toast(getActivity(), response.getMessage());
                        }
                        // On success, the like is applied to the post's data and to the views of
                        // the row that was tapped.
                        if (response.getState() != null && response.getState().equals("1")) {
                            updateLikeState(friends, likeUsres, praise);
                        }
                    }
                }
            };
            StrErrListener errorCommitListener = new StrErrListener(getActivity());

            if (isLogin()) {
                try {
                    GlobalTools.praiseFriends(getActivity(), HandApplication.user.getOpenid(), friends.getList().getId(),
                            HandApplication.user.getLikename(), commitListener, errorCommitListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Updates the post in memory after a successful like and redraws its like bar.
         */
        private void updateLikeState(FriendsListDao friends, LinearLayout likeUsres, TextView textView) {

            List<FriendsListDao.Praise> praises = friends.getPraise();
            FriendsListDao friendsListDao = new FriendsListDao();
            FriendsListDao.Praise praise = friendsListDao.new Praise();
            praise.setOpenname(HandApplication.user.getLikename());
            // Adds the liker at the front of the post's praise list so the bar shows them first; a
            // post without a praise list gets one.
            if (praises == null) {
                praises = new ArrayList<>();
                friends.setPraise(praises);
            }
            praises.add(0, praise);

            if (friends.getList() != null) {
                if (friends.getList().getPraisenum() != null) {
                    // The count is kept as a string, so it is parsed, increased and stored back;
                    // for example "4" becomes "5". If the count is null, the liker is still added
                    // to the list, but the bar is not redrawn here.
                    int results = Integer.parseInt(friends.getList().getPraisenum()) + 1;
                    friends.getList().setPraisenum(results + "");
                    friends.setLikeUsers(getActivity(), likeUsres, textView);
                }
            }
        }

        @Override
        public void onSendContentClick(String content) {
            FriendsListDao friendsListDao = new FriendsListDao();
            FriendsListDao.Discuss discuss = friendsListDao.new Discuss();
            // The time is left blank, since there is no server time in memory for a comment that
            // was just sent.
            discuss.setDiscontent(content);
            discuss.setOpenname(HandApplication.user.getLikename());
            discuss.setDistime("");
            // Appends to the post's own list captured at send time; the rows are bound again, so
            // the post's comment list shows it.
            contentDiscusses.add(discuss);
            // Rebinding the rows copies the post's comment list again, so the new comment appears
            // in that post's list.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the views of a post row; getView stores one on each new row's tag and reuses it when
     * the row is recycled.
     */
    class ViewHolde {
        TextView txt_person;
        TextView txt_time;
        CircleImageView pic_img;
        TextView txt_content;
        BaseGridView gv_friend;

        ImageView img_like;
        ImageView img_commit;
        ListView lv_commit;
        LinearLayout ll_like_usres;
        TextView txt_praise;

        TextView tv_all;
    }
}
