/*
 * Checks TimeUtil's formatting, relative times, time comparison and day offsets, and StringUtil's
 * split, join, emptiness and JSON-to-map rules. Every test runs with the default zone switched to
 * Asia/Shanghai and restored afterwards. Expectations for "now" are computed from the clock within
 * the same test, so they stay correct whenever the tests run.
 */
package com.calnedex.guannan.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of TimeUtil and StringUtil that the list, event, radio and form screens rest on. Times
 * are checked in China time whatever the machine's zone is.
 */
@RunWith(RobolectricTestRunner.class) // jsonToMap uses Android's org.json
public class UtilRulesTest {

    /** 2017-07-14 10:40:00 China time. */
    private static final String TS = "1500000000";

    /**
     * The default zone is JVM-wide, so the original is saved and restored, keeping the switch from
     * leaking into other test classes.
     */
    private TimeZone savedZone;

    @Before
    public void useChinaTime() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Server timestamps are in seconds, so milliseconds are divided by 1000.
     */
    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Formats with the default zone, which the setup has made China time.
     */
    private static String chinaNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    @Test
    public void serverTimestampsInSecondsAreFormattedInChinaTime() {
        assertEquals("2017-07-14 10:40:00", TimeUtil.getStrDate(TS));
        assertEquals("2017-07-14", TimeUtil.getStrDate1(TS));
        assertEquals("07-14 10:40", TimeUtil.getStrDate2(TS));
        assertEquals("2017年07月14日 10:40", TimeUtil.getStrDate3(TS));
        assertEquals("2017-07-14 10:40", TimeUtil.getStrDate4(TS));
        assertEquals("07月14日 10:40", TimeUtil.getStrDateG(TS));
        // 2017-07-13 16:00 UTC is already the 14th in China.
        assertEquals("2017-07-14 00:00", TimeUtil.getStrDate4("1499961600"));
        // Missing or non-numeric times give null (screens null-check before showing).
        assertNull(TimeUtil.getStrDate4(null));
        assertNull(TimeUtil.getStrDateG(""));
        assertNull(TimeUtil.getStrDate1("abc"));
    }

    @Test
    public void listTimesAreRelativeForAWeekThenADate() {
        long now = nowSeconds();
        // A time 600 s in the future also gives 刚刚, so clock skew never shows a negative age.
        assertEquals("刚刚", TimeUtil.getDay(String.valueOf(now - 30)));
        assertEquals("刚刚", TimeUtil.getDay(String.valueOf(now + 600)));
        // The extra 5 s keeps the age clear of the minute boundary while the call runs, so it
        // rounds to 5, not 4.
        assertEquals("5分钟前", TimeUtil.getDay(String.valueOf(now - 5 * 60 - 5)));
        assertEquals("3小时前", TimeUtil.getDay(String.valueOf(now - 3 * 3600 - 5)));
        assertEquals("2天前", TimeUtil.getDay(String.valueOf(now - 2 * 86400 - 5)));
        // TS is years old, beyond the week of relative times, so only its date is shown.
        assertEquals("2017-07-14", TimeUtil.getDay(TS));
        // getContentTime2 takes the seconds as an int rather than a String.
        assertEquals("5分钟前", TimeUtil.getContentTime2((int) (now - 5 * 60 - 5)));
        assertNull(TimeUtil.getDay(null));
        assertNull(TimeUtil.getDay("x"));
    }

    @Test
    public void timeCompareGivesOneWhileAheadAndTwoOnceReached() {
        long now = nowSeconds();
        String fmt = "yyyy-MM-dd HH:mm";
        assertEquals(1, TimeUtil.TimeCompare(TimeUtil.getStrDate4(String.valueOf(now + 3600)), fmt));
        assertEquals(2, TimeUtil.TimeCompare(TimeUtil.getStrDate4(String.valueOf(now - 3600)), fmt));
        // The current minute counts as reached, so an event is running from its start minute on.
        assertEquals(2, TimeUtil.TimeCompare(TimeUtil.getStrDate4(String.valueOf(now)), fmt));
        // Extra text after the pattern is ignored; full second-precision times work with their own pattern.
        assertEquals(2, TimeUtil.TimeCompare("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(1, TimeUtil.TimeCompare("2999-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        // "HH:mm" (radio schedule) compares only the time of day.
        assertEquals(2, TimeUtil.TimeCompare("00:00", "HH:mm"));
        // The expected value depends on whether the clock reads 23:59 right now, since the current
        // minute counts as reached.
        assertEquals("23:59".equals(chinaNow("HH:mm")) ? 2 : 1, TimeUtil.TimeCompare("23:59", "HH:mm"));
        // Unreadable input is neither ahead nor reached.
        assertEquals(0, TimeUtil.TimeCompare(null, fmt));
        // TS is bare digits that do not match the date pattern, so it is unreadable and gives 0.
        assertEquals(0, TimeUtil.TimeCompare(TS, fmt));
    }

    @Test
    public void dayOffsetsGiveDatesAroundToday() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        assertEquals(chinaNow("yyyy-MM-dd"), TimeUtil.getMoutianMD(0));
        // Both offset dates are parsed back to midnight times so their distance can be measured in
        // milliseconds.
        long yesterday = day.parse(TimeUtil.getMoutianMD(-1)).getTime();
        long tomorrow = day.parse(TimeUtil.getMoutianMD(1)).getTime();
        // 2 days apart (China has no daylight saving time).
        assertEquals(2 * 86400000L, tomorrow - yesterday);
    }

    @Test
    public void splitIsLiteralAndKeepsEveryPiece() {
        assertArrayEquals(new String[]{"男", "女"}, StringUtil.split("男|女", "|"));
        // Unlike String.split, the empty pieces are kept, including the trailing one, and "|" is
        // taken literally rather than as a regex.
        assertArrayEquals(new String[]{"a", "", "b", ""}, StringUtil.split("a||b|", "|"));
        assertArrayEquals(new String[]{"abc"}, StringUtil.split("abc", "|"));
        // A multi-character separator splits the cookie string at the userinfo name, leaving its
        // encoded value as the second piece.
        assertArrayEquals(new String[]{"sid=1; ", "%7B%22a%22%3A1%7D"},
                StringUtil.split("sid=1; router-app-h5-userinfo=%7B%22a%22%3A1%7D", "router-app-h5-userinfo="));
        assertNull(StringUtil.split(null, "|"));
    }

    @Test
    public void stringSpellJoinsWithCommas() {
        assertEquals("a.png,b.png,c.png", StringUtil.stringSpell(Arrays.asList("a.png", "b.png", "c.png")).toString());
        // An empty list joins to an empty string.
        assertEquals("", StringUtil.stringSpell(Collections.<String>emptyList()).toString());
    }

    @Test
    public void isEmptyCoversNullBlankAndWhitespace() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        assertTrue(StringUtil.isEmpty(" \t\n"));
        assertFalse(StringUtil.isEmpty(" a "));
        // The text "null" is an ordinary value, not empty.
        assertFalse(StringUtil.isEmpty("null"));
    }

    @Test
    public void jsonToMapKeepsTopLevelValuesAndNeverReturnsNull() {
        Map<String, Object> map = StringUtil.jsonToMap(
                "{\"姓名\":\"张三\",\"年龄\":18,\"照片\":\"http://img.example/a.png\",\"备注\":null}");
        assertEquals(4, map.size());
        assertEquals("张三", map.get("姓名"));
        // Shown with toString() in the form, so whole numbers must not turn into "18.0".
        assertEquals("18", map.get("年龄").toString());
        assertEquals("http://img.example/a.png", map.get("照片"));
        // A JSON null becomes a key mapped to null, so the key still counts toward the size of 4.
        assertNull(map.get("备注"));
        assertTrue(map.containsKey("备注"));
        // Text that is not JSON, a top-level array, and null all give an empty map.
        assertTrue(StringUtil.jsonToMap("not json").isEmpty());
        assertTrue(StringUtil.jsonToMap("[1,2]").isEmpty());
        assertTrue(StringUtil.jsonToMap(null).isEmpty());
    }
}
