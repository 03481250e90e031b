/*
 * Screen with an auto-scrolling card banner filled by the top-list request, a horizontal
 * recommended list filled by the recommend-list request, and a tab strip paging between two
 * WeliveListFragment lists. onCreate binds views with Butter Knife before initView, so the fields
 * exist when adapters and listeners are attached, and then fires both requests. Their callbacks
 * build the banner and append to liveList, the list the recycler adapter was given at setup. Taps
 * on banner pages and recycler items both go through toWeliveDetailActivity, which picks a notice
 * screen or a web view from the item's fields. getBlock is a standalone static file reader.
 */
package com.calnedex.guannan.fragment.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.WeliveListFragment;
import com.calnedex.guannan.fragment.adapter.WeliveAutoScrollAdapter;
import com.calnedex.guannan.fragment.adapter.WeliveRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.WeliveHistoryActivity;
import com.calnedex.guannan.fragment.ui.WeliveNoticeDetailActivity;
import com.calnedex.guannan.fragment.ui.WeliveRecommendActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;
import com.calnedex.guannan.view.autoscrollviewpager.CardTransformer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WeliveActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.rl_news)
	RelativeLayout rlNews;
	@Bind(R.id.rl_recommend)
	RelativeLayout rlRecommend;

	@Bind(R.id.vp_news)
	AutoScrollViewPager vpNews;

	@Bind(R.id.tv_more_live)
	TextView tvMoreLive;


	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.tab)
	SlidingTabLayout tab;
	@Bind(R.id.tv_more_history)
	TextView tvMoreHistory;
	@Bind(R.id.viewPager)
	ViewPager viewPager;

	/**
	 * The recycler adapter holds this same list, so getLiveList fills it in place and notifies
	 * rather than replacing it.
	 */
	List<WeliveTopBean> liveList = new ArrayList<>();
	private WeliveRecyAdapter weliveRecyAdapter;

	private View mView;

	private String[] titleHistory = {"图文", "视频"};

	private ArrayList<Fragment> fragmentList = new ArrayList<>();

	/**
	 * Set by the tab listener and read by onClick, which passes it to the history screen counted
	 * from 1.
	 */
	private int currSelectPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_weblive);
		// Binding must come before initView, which uses the bound views at once.
		ButterKnife.bind(this);
		initView();
		getTopList();
		getLiveList();
	}


	private void initView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(WeliveActivity.this,LinearLayoutManager.HORIZONTAL,false));
		if(liveList==null){
			liveList = new ArrayList<>();
			Toast.makeText(WeliveActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
		}
		weliveRecyAdapter = new WeliveRecyAdapter(this,liveList);
		recyclerView.setAdapter(weliveRecyAdapter);

		// Each tab's list is of type i + 1: 1 for 图文, 2 for 视频.
		for (int i = 0; i < titleHistory.length; i++) {
			fragmentList.add(WeliveListFragment.getInstance(i + 1, true));
		}

		// The tab strip gets the pager, titles and fragments together, so title i labels fragment
		// i.
		tab.setViewPager(viewPager, titleHistory, this, fragmentList);


		weliveRecyAdapter.setOnItemClickListener(new WeliveRecyAdapter.OnItemClickListener() {
			@Override
			public void onClickListener(int pos, String type) {

				// pos indexes liveList, the list the adapter shows, so the tapped item is the one
				// opened.
				toWeliveDetailActivity(liveList.get(pos));

			}

		});

		tab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				currSelectPos = position;
				Log.d("WeliveFragment", "onTabSelect:" + position);
				tab.setCurrentTab(position);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});

		// Starts on the first tab, which matches currSelectPos's initial 0.
		tab.setCurrentTab(0);

		tvMoreLive.setOnClickListener(this);
		tvMoreHistory.setOnClickListener(this);

	}
	/**
	 * Items with timetype 0, and weilive items with source_type "3", open the notice detail screen
	 * with key, title and timetype. Any other item opens the web view with a URL built from its
	 * key plus share fields. For example, a weilive item with key "abc" and a user whose openid is
	 * "o1" gets HTTP_HEADKZ + "/plugin/newlive?key=abc&user_openid=o1". Without a user or openid
	 * the parameter is left off. Other classtypes get SHARE_URL + "imglive/show.html?id=abc".
	 */
	private void toWeliveDetailActivity(WeliveTopBean liveTopBean) {
		Bundle bundle = new Bundle();
		bundle.putString("key", liveTopBean.getKey());
		bundle.putString("title", liveTopBean.getTitle());
		if (liveTopBean.getTimetype() == 0) {
			bundle.putInt("timetype", liveTopBean.getTimetype());
			ActivityUtils.to(this, WeliveNoticeDetailActivity.class, bundle);
		} else {
			bundle.putString("content_api", "/article/content");
			String url = "";
			if (liveTopBean.getClasstype().equals("weilive")) {
				if (liveTopBean.getSource_type().equals("3")) {
					bundle.putInt("timetype", liveTopBean.getTimetype());
					ActivityUtils.to(this, WeliveNoticeDetailActivity.class, bundle);
					return;
				}
				if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
					url = Const.HTTP_HEADKZ + "/plugin/newlive?key=" + liveTopBean.getKey() + "&user_openid=" + HandApplication.user.getOpenid();
				} else {
					url = Const.HTTP_HEADKZ + "/plugin/newlive?key=" + liveTopBean.getKey();
				}
			} else {
				url = Const.SHARE_URL + "imglive/show.html?id=" + liveTopBean.getKey();
			}
			bundle.putString("url", url);
			bundle.putString("sharetitle", liveTopBean.getTitle());
			bundle.putString("sharedesc", liveTopBean.getContent());
			// Only nonzero timetypes reach this branch, so switchImage picks between bg_image and
			// indexpic here.
			bundle.putString("indexpic", switchImage(liveTopBean));
			bundle.putString("type", liveTopBean.getClasstype());
			ActivityUtils.to(this, ContentWebviewActivity.class, bundle);
		}

	}

	private void getTopList() {

		VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/newlive-api/gettoplist", new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String result) {
				// Gson returns null for empty input, so bean may be null and then shows nothing.
				if (result != null) {
					Type type = new TypeToken<CommonBean<WeliveTopBean>>() {
					}.getType();
					CommonBean<WeliveTopBean> bean = new Gson().fromJson(result, type);
					// Only a state of 1 leads to the banner being built; any other state leaves it
					// unchanged and shows no message.
					if (bean != null && bean.getState() == 1) {
						final List<WeliveTopBean> list = bean.getList();
						rebuildBanner(list);
					}


				} else {
					WarnUtils.toast(WeliveActivity.this, "获取数据失败");
				}
			}

			@Override
			public void reqError(String result) {
				WarnUtils.toast(WeliveActivity.this, "获取数据失败" + result);
			}
		});

	}


	private void rebuildBanner(final List<WeliveTopBean> list) {
		// With no list the news area is still made visible, but no adapter is set.
		if (list == null) {
			rlNews.setVisibility(View.VISIBLE);
			return;
		}
		ViewGroup.LayoutParams linearParams = vpNews.getLayoutParams();
		// 轮播高度为屏幕宽度的一半
		linearParams.height = (int) (TDevice.getScreenWidth() * 8.00f / 16.00f);
		// On a 1080 px wide screen the banner becomes 540 px tall.
		vpNews.setLayoutParams(linearParams);

		// A limit equal to the page count keeps every card created, so the neighbours revealed by
		// the 15 px margin and the unclipped children are there to draw.
		vpNews.setOffscreenPageLimit(list.size());
		vpNews.setPageMargin(15);

		vpNews.setClipChildren(false);
		vpNews.setPageTransformer(true, new CardTransformer());

		WeliveAutoScrollAdapter weliveAutoScrollAdapter = new WeliveAutoScrollAdapter(list, this);
		vpNews.setAdapter(weliveAutoScrollAdapter);
		vpNews.startAutoScroll(0);
		vpNews.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
			@Override
			public void onPageClick(AutoScrollViewPager autoScrollViewPager, int pos) {
				// pos indexes the same list handed to the banner adapter.
				toWeliveDetailActivity(list.get(pos));
			}
		});

	}

	private void getLiveList() {
		VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/newlive-api/getrecommentlist", new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String result) {
				if (result != null) {
					Type type = new TypeToken<CommonBean<WeliveTopBean>>() {
					}.getType();
					CommonBean<WeliveTopBean> bean = new Gson().fromJson(result, type);
					if (bean != null && bean.getState() == 1) {
						// An empty or missing list hides the whole recommend section instead of
						// showing an empty row.
						if (bean.getList()==null || bean.getList().size()==0) {
							rlRecommend.setVisibility(View.GONE);
						} else {
							rlRecommend.setVisibility(View.VISIBLE);
							// Appending to the shared list and then notifying is what makes the
							// recycler show the new items.
							liveList.addAll(bean.getList());
							weliveRecyAdapter.notifyDataSetChanged();
						}
					}
				} else {
					WarnUtils.toast(WeliveActivity.this, "获取数据失败");
				}
			}
			@Override
			public void reqError(String result) {
				WarnUtils.toast(WeliveActivity.this, "获取数据失败" + result);
			}
		});

	}

	/**
	 * Picks the share picture by timetype. 0 gives yugao_img. 1 and 2 give bg_image, falling back
	 * to indexpic when bg_image is empty; timetype 2 with an empty bg_image yields indexpic. Any
	 * other value gives "".
	 */
	private String switchImage(WeliveTopBean liveTopBean) {
		switch (liveTopBean.getTimetype()) {
			case 0:
				return liveTopBean.getYugao_img();
			case 1:
				return TextUtils.isEmpty(liveTopBean.getBg_image()) ? liveTopBean.getIndexpic() : liveTopBean.getBg_image();
			case 2:
				return TextUtils.isEmpty(liveTopBean.getBg_image()) ? liveTopBean.getIndexpic() : liveTopBean.getBg_image();
			default:
				return "";
		}
	}

	@Override
	public void onClick(View v) {
		// Both "more" links share this handler and are told apart by view id.
		switch (v.getId()) {
			case R.id.tv_more_live:
				ActivityUtils.to(this, WeliveRecommendActivity.class);
				break;
			case R.id.tv_more_history:
				Bundle bundle = new Bundle();
				// The history screen takes the chosen tab counted from 1.
				bundle.putInt("position", currSelectPos + 1);
				ActivityUtils.to(this, WeliveHistoryActivity.class, bundle);
				break;
		}
	}


	/**
	 * Reads up to blockSize bytes starting at offset. It returns null when offset is at or past
	 * the end of the file, or when an IOException occurs. It returns a shorter array when fewer
	 * bytes come back: for a 100-byte file, offset 90 and blockSize 32, read returns 10 and a
	 * 10-byte copy is returned.
	 */
	public static byte[] getBlock(long offset, File file, int blockSize) {

		byte[] result = new byte[blockSize];
		RandomAccessFile accessFile = null;

		try {

			accessFile = new RandomAccessFile(file, "r");

			accessFile.seek(offset);

			int readSize = accessFile.read(result);
			if (readSize == -1) {

				return null;
			} else if (readSize == blockSize) {
				return result;
			} else {
				byte[] tmpByte = new byte[readSize];
				System.arraycopy(result, 0, tmpByte, 0, readSize);
				return tmpByte;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the file on every path, including the early returns, and
			// ignores a failure to close.
			if (accessFile != null) {
				try {
					accessFile.close();
				} catch (IOException e) {
				}
			}
		}

		return null;

	}

}
