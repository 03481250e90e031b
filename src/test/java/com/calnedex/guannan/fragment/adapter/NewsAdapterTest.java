/*
 * Checks the two feeds a news channel loads from the test server and the rows NewsAdapter builds
 * for each kind of article. Feed requests go through the app's Volley queue with a listener that
 * writes the parsed response into a one-slot array, and load blocks until that slot is filled. The
 * row tests build adapters over hand-made ArticleListDao items and look views up by id. Some rows
 * are passed back in as convertView to check that a reused row does not keep the previous item's
 * pictures, and video frames come from Robolectric's media retriever shadow so the late thumbnail
 * can be seen.
 */
package com.calnedex.guannan.fragment.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.FocusDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.GsonRequestGet;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A news channel's feeds as ArticleListFragment asks for them (articles paged by the channel's
 * key, the focus list by its focus_map) and NewsAdapter's rows for the kinds of article.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {
    /**
     * A plain activity rebuilt before each test; it is the Volley context, the error listener's
     * context and the context for each row's parent.
     */
    private Activity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Both feeds use this: the caller's listener stores the response in answer[0], and this
     * returns once that slot is non-null. An error goes to StrErrListener and never to the
     * listener, so the slot stays empty and the condition never holds.
     */
    private static <T> T load(final Object[] answer) {
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return answer[0] != null;
            }
        });
        // The unchecked cast holds only because each caller's listener stores a value of the type
        // that caller asks for.
        @SuppressWarnings("unchecked") T result = (T) answer[0];
        return result;
    }

    private List<ArticleListDao> articles(String key, int page) {
        final Object[] answer = new Object[1];
        Response.Listener<List<ArticleListDao>> listener = new Response.Listener<List<ArticleListDao>>() {
            @Override
            public void onResponse(List<ArticleListDao> response) {
                answer[0] = response;
            }
        };
        // Page size is fixed at 8, so for c1 the first page is full at 8 and the second page holds
        // the remaining 2.
        String url = Const.HTTP_HEAD + "/article/list" + "?key=" + key + "&page=" + page + "&pagesize=" + 8;
        MyVolley.getInstance(activity).addToRequestQueue(new GsonRequestGet<List<ArticleListDao>>(url,
                new TypeToken<List<ArticleListDao>>() {}.getType(), listener, new StrErrListener(activity)), key);
        return load(answer);
    }

    @Test
    public void channelFeedsComeByTheChannelsKeys() {
        List<ArticleListDao> first = articles("c1", 1);
        assertEquals(8, first.size());
        assertEquals("a1", first.get(0).getKey());
        assertEquals(2, articles("c1", 2).size());
        // Another channel's articles are not this one's.
        assertEquals(0, articles("c9", 1).size());

        final Object[] answer = new Object[1];
        // The focus list is fetched by the key f2 through GlobalTools and not by a URL built here,
        // using the same one-slot wait.
        GlobalTools.getFocusList(activity, "f2", new Response.Listener<List<FocusDao>>() {
            @Override
            public void onResponse(List<FocusDao> response) {
                answer[0] = response;
            }
        }, new StrErrListener(activity));
        List<FocusDao> focus = load(answer);
        assertEquals(2, focus.size());
        assertEquals("乡镇焦点：新安镇新貌", focus.get(0).getTitle());
        assertEquals("a9", focus.get(0).getInfo_key());
    }

    /**
     * Only the class, the title and a fixed creation time are set, so each row test adds just the
     * fields its kind needs, such as an index picture or a picture count.
     */
    private static ArticleListDao item(String infoClass, String title) {
        ArticleListDao dao = new ArticleListDao();
        dao.setInfo_class(infoClass);
        dao.setTitle(title);
        dao.setCreatetime("1765430000");
        return dao;
    }

    private View row(NewsAdapter adapter, int position) {
        // A null convertView makes the adapter inflate a new row; a new FrameLayout is given as
        // the parent each time.
        return adapter.getView(position, null, new FrameLayout(activity));
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        assertNotNull(view);
        // A hidden or gone view reads as empty, so an expected "" means either no text or a view
        // this kind of row does not show.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void rowsShowTheTitleAndTheKind() {
        ArticleListDao adv = item("adv", "广告一则");
        adv.setIndexpic("/upload/adv/1.jpg");
        ArticleListDao gallery = item("images", "灌河风光");
        gallery.setCountimage("6");
        List<ArticleListDao> list = Arrays.asList(item("article", "县委全体会议"),
                item("weilive", "美食节直播"), item("newvote", "教师评选"), gallery, item("special", "乡村振兴"), adv);
        NewsAdapter adapter = new NewsAdapter(activity, list);

        View article = row(adapter, 0);
        assertEquals("县委全体会议", text(article, R.id.intro_title));
        // A plain article shows no kind label, while the live, vote, special and advertisement
        // items below each get one in their layout.
        assertEquals("", text(article, R.id.intro_type));
        assertEquals("灌南发布", text(article, R.id.intro_source));
        assertEquals("直播", text(row(adapter, 1), R.id.intro_type));
        assertEquals("投票", text(row(adapter, 2), R.id.intro_type));
        // Galleries use their own layout: the title goes to tvTitle and the picture count of 6
        // shows in tvSum with a suffix.
        View images = row(adapter, 3);
        assertEquals("灌河风光", text(images, R.id.tvTitle));
        assertEquals("6图", text(images, R.id.tvSum));
        assertEquals("专题", text(row(adapter, 4), R.id.five_type));
        // An advertisement's picture goes to its own image view.
        assertEquals("广告", text(row(adapter, 5), R.id.five_type));
        ArticleListDao video = item("video", "联播");
        video.setVideopath("/upload/video/3.mp4");
        // The video item gets its own one-item adapter; only its title in tvTitle is checked here.
        assertEquals("联播", text(row(new NewsAdapter(activity, Arrays.asList(video)), 0), R.id.tvTitle));
    }

    /** Whether the image view shows a video frame of 16 by 9 pixels. */
    public static boolean showsFrame(ImageView view) {
        // Only a BitmapDrawable can hold the retrieved frame; any other drawable, such as a plain
        // colour, counts as no frame. Width 16 matches the bitmap videoWithAFrame registers.
        Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return shown != null && shown.getWidth() == 16;
    }

    /** A video of this address without an index picture, whose frame the retriever gives. */
    public static ArticleListDao videoWithAFrame(String path) {
        ArticleListDao video = item("video", "联播");
        video.setVideopath(path);
        // Registers a 16 by 9 bitmap for this path at time 1 with no headers, so the adapter's
        // retriever gets this frame for the address.
        ShadowMediaMetadataRetriever.addFrame(path, new HashMap<String, String>(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return video;
    }

    @Test
    public void reusedRowsShowTheirOwnItemAndAVideosFrameComesAfterTheRow() {
        // An empty title colour is the plain colour.
        ArticleListDao plain = item("article", "县委全体会议");
        plain.setTitlecolor("");
        TextView title = row(new NewsAdapter(activity, Arrays.asList(plain)), 0).findViewById(R.id.intro_title);
        // Compared with the resolved text_color resource, so the check follows that colour
        // wherever it is defined.
        assertEquals(activity.getResources().getColor(R.color.text_color), title.getCurrentTextColor());

        // An advertisement's row reused for a special shows the special's cover, not the ad.
        ArticleListDao adv = item("adv", "广告一则");
        adv.setIndexpic("/upload/adv/1.jpg");
        NewsAdapter banners = new NewsAdapter(activity, Arrays.asList(adv, item("special", "乡村振兴")));
        // Row 0, built for the advertisement, is handed back as convertView for position 1, the
        // way a list reuses a row.
        View special = banners.getView(1, row(banners, 0), new FrameLayout(activity));
        assertEquals(View.VISIBLE, special.findViewById(R.id.five_img).getVisibility());
        // five_img and adv_img sit in the same row, so the special has to set both: its own cover
        // shown and the ad's picture hidden.
        assertEquals(View.GONE, special.findViewById(R.id.adv_img).getVisibility());

        // A gallery without a cover drops the picture its reused row showed.
        ArticleListDao covered = item("images", "灌河风光");
        covered.setIndexpic("/upload/images/1.jpg");
        NewsAdapter galleries = new NewsAdapter(activity, Arrays.asList(covered, item("images", "新安镇年货大集")));
        View gallery = row(galleries, 0);
        ImageView cover = gallery.findViewById(R.id.ivHeader);
        // The bitmap is put on the cover by hand, so the test knows what the row showed before it
        // is rebound to the gallery without a cover.
        cover.setImageBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        galleries.getView(1, gallery, new FrameLayout(activity));
        // A ColorDrawable shows the adapter replaced the old bitmap with a plain colour instead of
        // leaving it in place.
        assertTrue(cover.getDrawable() instanceof ColorDrawable);

        // The row is there before the video's frame is read; the frame shows once read.
        final ImageView thumb = ((JzvdStd) row(new NewsAdapter(activity, Arrays.asList(videoWithAFrame(
                "http://127.0.0.1/upload/video/4.mp4"))), 0).findViewById(R.id.videoplayer)).thumbImageView;
        // Checked right after getView returns: no frame yet, which shows the frame is set on the
        // view after the row is built.
        assertFalse(showsFrame(thumb));
        TestServer.waitFor(() -> showsFrame(thumb));

        // A video whose address fails gives no frame.
        String broken = "http://127.0.0.1/upload/video/none.mp4";
        // The exception is keyed by the data source built from this URL with empty headers, so
        // reading this address throws and getNetVideoBitmap must return null.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken, new HashMap<String, String>()),
                new RuntimeException("setDataSource failed: status = 0x80000000"));
        assertNull(NewsAdapter.getNetVideoBitmap(broken));
    }
}
