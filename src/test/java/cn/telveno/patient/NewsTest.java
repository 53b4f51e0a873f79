/*
 * Robolectric tests that drive the news screens through AppHost, which signs in, starts screens,
 * runs the main thread until a condition holds and serves the backend the screens call. Each test
 * builds its screens with the helpers below. feed and collection start a list screen, and shown
 * waits for its first page. open, menu and tapCollect then act on rows and articles. returnTo
 * hands a finished screen's result back by hand. Collect state lives on the server, so collecting
 * in the feed shows up in a later collection screen, and each test signs in with its own mobile so
 * collections never mix.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.telveno.patient.activity.MyNewsColDetActivity;
import cn.telveno.patient.activity.MyNewsCollectionActivity;
import cn.telveno.patient.activity.NewDetailActivity;
import cn.telveno.patient.activity.NewsActivity;
import cn.telveno.patient.entity.NewsBean;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.ChatUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** News: the feed and its pages, an article, collect and uncollect, text size, my collection. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@After
	public void end() {
		// JUnit runs this after every test, even one whose assertion threw, so AppHost's teardown
		// always follows a test.
		AppHost.end();
	}

	private static boolean toast(String text) {
		// Only the latest toast counts: an earlier one with the same text no longer matches once
		// another toast appears. With no toast at all this is false rather than an exception,
		// since text is the receiver.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Signed in as mobile: the news feed started as its opener starts it, its first page shown. */
	private static Activity feed(String mobile) throws Exception {
		// Signing in comes first so the feed's first request already carries the session.
		AppHost.signedIn(mobile, "news123");
		return shown(AppHost.start(new Intent(AppHost.application(), NewsActivity.class)));
	}

	private static Activity collection() throws Exception {
		return shown(AppHost.start(new Intent(AppHost.application(), MyNewsCollectionActivity.class)));
	}

	/** The list screen once its first page has come (rows or the empty view). */
	private static Activity shown(Activity screen) throws Exception {
		// Either rows or the visible empty view ends the wait, so this works for a full feed and
		// an empty collection alike; after 10000 ms without either, the test fails here.
		assertTrue(AppHost.runUntil(() -> list(screen).getCount() > 0 || emptyShown(screen), 10000));
		return screen;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.patient_list);
	}

	private static boolean emptyShown(Activity screen) {
		// INVISIBLE and GONE both count as not shown.
		return screen.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE;
	}

	private static NewsBean.DataEntity item(Activity screen, int position) {
		// Reads through the adapter, so the position need not be on screen.
		return (NewsBean.DataEntity) list(screen).getItemAtPosition(position);
	}

	private static List<String> titles(Activity screen) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(screen).getCount(); i++) {
			titles.add(item(screen, i).getTitle());
		}
		return titles;
	}

	/** A row recycled from an article without a picture shows the picture of the next one that has it. */
	private static void assertPictureShownAgain(Activity screen, int without, int with) {
		// A fresh row (no view to recycle) for a picture-less article has its image GONE. The same
		// row is then handed back as the view to recycle for an article with a picture. The
		// adapter must set the image VISIBLE again, or a reused row would keep the picture hidden.
		// The feed checks this with rows 1 and 2.
		View row = list(screen).getAdapter().getView(without, null, list(screen));
		assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
		row = list(screen).getAdapter().getView(with, row, list(screen));
		assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
	}

	/** Taps the collect button of a row. */
	private static void tapCollect(Activity screen, int position) throws Exception {
		// The condition never holds, so this only runs the host for 200 ms, which lets the list
		// lay out its children before getChildAt.
		AppHost.runUntil(() -> false, 200);
		ListView list = list(screen);
		// getChildAt counts only the children on screen, so the first visible position is taken
		// off: with the top row showing, position 4 is child 4. A row scrolled off screen gives
		// null here.
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.collect).performClick();
	}

	/** Opens the row's article. */
	private static Activity open(Activity screen, int position) throws Exception {
		// No view is passed; the position also serves as the id. nextScreen returns the activity
		// the click started.
		list(screen).performItemClick(null, position, position);
		return AppHost.nextScreen();
	}

	/** Opens the article's menu (more button id), checks its rows and taps one. */
	private static void menu(Activity article, int more, List<String> rows, int row) {
		article.findViewById(more).performClick();
		// The latest popup the application saw must be the one the click just opened, so this
		// follows the click directly.
		ListView menu = (ListView) popup().getContentView();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < menu.getCount(); i++) {
			shown.add((String) menu.getItemAtPosition(i));
		}
		// The rows are checked in order before the tap, so a menu with the wrong entries fails
		// before anything is chosen.
		assertEquals(rows, shown);
		menu.performItemClick(null, row, row);
	}

	private static PopupWindow popup() {
		return shadowOf(AppHost.application()).getLatestPopupWindow();
	}

	private static WebView web(Activity article, int id) {
		return (WebView) article.findViewById(id);
	}

	/** Hands the finished screen's result to the screen that opened it, as Android does. */
	private static void returnTo(Activity opener, Activity screen) {
		assertTrue(screen.isFinishing());
		// Robolectric does not deliver a finished screen's result by itself. The screen's own
		// intent lets the opener's shadow find the request it started and call onActivityResult
		// with the screen's code and data.
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Drags the list up from low on the screen to near its top. */
	private static void pullUp(Activity screen) throws Exception {
		// Lets the layout get its size first; without it the width and height could be 0 and every
		// event would land at one point.
		AppHost.runUntil(() -> false, 200);
		View layout = screen.findViewById(R.id.swipe_layout);
		// With a height of 1000 the drag starts at 800. The ten moves are 50 ms and 30 px apart
		// and reach 500, and the release comes at 600 ms, 300 px above the start. All events share
		// the down time t as one gesture.
		float x = layout.getWidth() / 2f;
		float from = layout.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from - i * 30, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, from - 300, 0));
	}

	@Test
	public void feedShowsFiveAPageAndPagesOnToTheEnd() throws Exception {
		Activity feed = feed("13900001401");
		assertTrue(AppHost.texts(feed.getWindow().getDecorView()).contains("抗癌最前线"));
		assertEquals(Arrays.asList("肺癌筛查：低剂量CT适合哪些人", "化疗期间的饮食建议", "靶向治疗与基因检测",
				"放疗后皮肤如何护理", "术后康复：何时开始活动"), titles(feed));
		// A new account has collected nothing, so every row starts at "0".
		assertEquals("0", item(feed, 0).getCollectStatus());
		assertPictureShownAgain(feed, 1, 2);

		// Dragging up past the last row asks for the next page; the server has two more articles,
		// making seven.
		pullUp(feed);
		assertTrue(AppHost.runUntil(() -> list(feed).getCount() == 7, 10000));
		assertEquals("定期复查的重要性", item(feed, 6).getTitle());

		pullUp(feed);
		// Read right after the pull with no run of the host in between; the count stays at seven.
		assertTrue(toast("已经没有更多数据了!"));
		assertEquals(7, list(feed).getCount());
	}

	@Test
	public void articleShowsItsPage() throws Exception {
		Activity feed = feed("13900001402");
		Activity article = open(feed, 2);
		assertEquals(NewDetailActivity.class, article.getClass());
		assertTrue(AppHost.texts(article.getWindow().getDecorView()).contains("抗癌最前线"));
		String url = shadowOf(web(article, R.id.chat_body)).getLastLoadedUrl();
		// The web view must load exactly the row's content URL. The test then fetches that page
		// itself to check that its heading is the row's title.
		assertEquals(item(feed, 2).getContentUrl(), url);
		InputStream in = new URL(url).openStream();
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(page.contains("<h3>靶向治疗与基因检测</h3>"));
	}

	@Test
	public void collectFromTheArticleAppearsInMyCollection() throws Exception {
		Activity feed = feed("13900001403");
		Activity article = open(feed, 1);
		// Row 0 of the article menu is the collect entry.
		menu(article, R.id.more_layout, Arrays.asList("收藏", "字体大小"), 0);
		assertTrue(AppHost.runUntil(() -> toast("收藏成功"), 10000));
		article.findViewById(R.id.back_layout).performClick();
		returnTo(feed, article);
		// There is no wait here: the feed row must already show "1" when onActivityResult returns.
		assertEquals("1", item(feed, 1).getCollectStatus());
		tapCollect(feed, 0);
		assertTrue(AppHost.runUntil(() -> "1".equals(item(feed, 0).getCollectStatus()), 10000));

		Activity mine = collection();
		assertTrue(AppHost.texts(mine.getWindow().getDecorView()).contains("我的收藏"));
		// Both collected articles come back in feed order, whichever was collected first.
		assertEquals(Arrays.asList("肺癌筛查：低剂量CT适合哪些人", "化疗期间的饮食建议"), titles(mine));
		assertEquals("1", item(mine, 1).getCollectStatus());
		assertPictureShownAgain(mine, 1, 0);
	}

	@Test
	public void textSizeIsKeptForTheNextArticle() throws Exception {
		Activity feed = feed("13900001404");
		Activity article = open(feed, 0);
		// Before any choice the zoom is 100, and the stored size falls back to the default 3 that
		// getInt is given.
		assertEquals(100, web(article, R.id.chat_body).getSettings().getTextZoom());
		menu(article, R.id.more_layout, Arrays.asList("收藏", "字体大小"), 1);
		popup().getContentView().findViewById(R.id.largest_button).performClick();
		// The largest button gives zoom 200 and stores size 5; the smallest gives 50 and stores 1.
		// The stored size is what the next article opens with.
		assertEquals(200, web(article, R.id.chat_body).getSettings().getTextZoom());
		assertEquals(5, ChatUtils.getInt(article, "webTextSize", 3));
		article.findViewById(R.id.back_layout).performClick();

		Activity next = open(feed, 3);
		assertEquals(200, web(next, R.id.chat_body).getSettings().getTextZoom());
		menu(next, R.id.more_layout, Arrays.asList("收藏", "字体大小"), 1);
		popup().getContentView().findViewById(R.id.smallest_button).performClick();
		assertEquals(50, web(next, R.id.chat_body).getSettings().getTextZoom());
		assertEquals(1, ChatUtils.getInt(next, "webTextSize", 3));
	}

	@Test
	public void uncollectFromMyCollectionTakesItOut() throws Exception {
		AppHost.signedIn("13900001405", "news123");
		Activity mine = collection();
		// A new account's collection shows the empty view and its message.
		assertTrue(emptyShown(mine));
		assertTrue(AppHost.texts(mine.getWindow().getDecorView()).contains("暂无相关收藏信息"));

		// The empty collection leads to the feed; collecting there and going back reloads it.
		mine.findViewById(R.id.go_consult).performClick();
		Activity feed = shown(AppHost.nextScreen());
		tapCollect(feed, 0);
		assertTrue(AppHost.runUntil(() -> toast("收藏成功"), 10000));
		assertEquals("1", item(feed, 0).getCollectStatus());
		feed.onBackPressed();
		returnTo(mine, feed);
		// Going back from the feed makes my collection fetch again; the wait covers that request.
		assertTrue(AppHost.runUntil(() -> list(mine).getCount() == 1 && !emptyShown(mine), 10000));
		assertEquals("肺癌筛查：低剂量CT适合哪些人", item(mine, 0).getTitle());

		tapCollect(mine, 0);
		assertTrue(AppHost.runUntil(() -> toast("取消收藏成功"), 10000));
		// Uncollecting takes the row out at once, and a new collection screen shows that the
		// server dropped it too.
		assertEquals(0, list(mine).getCount());
		assertTrue(emptyShown(mine));
		assertTrue(emptyShown(collection()));
	}

	@Test
	public void uncollectFromTheArticle() throws Exception {
		Activity feed = feed("13900001406");
		tapCollect(feed, 4);
		assertTrue(AppHost.runUntil(() -> toast("收藏成功"), 10000));
		Activity article = open(feed, 4);
		// Since the row is collected, the menu's first entry is now uncollect.
		menu(article, R.id.more_layout, Arrays.asList("取消收藏", "字体大小"), 0);
		assertTrue(AppHost.runUntil(() -> toast("取消收藏成功"), 10000));
		article.onBackPressed();
		returnTo(feed, article);
		// The article's result sets the feed row back to "0" without a reload.
		assertEquals("0", item(feed, 4).getCollectStatus());
		assertTrue(emptyShown(collection()));
	}

	@Test
	public void collectedArticleOpensFromMyCollectionAndLeavesItAsItWas() throws Exception {
		Activity feed = feed("13900001407");
		tapCollect(feed, 2);
		assertTrue(AppHost.runUntil(() -> toast("收藏成功"), 10000));
		Activity mine = collection();
		Activity article = open(mine, 0);
		assertEquals(MyNewsColDetActivity.class, article.getClass());
		// The collection's article screen uses its own view ids, but it loads the same content URL
		// as the row.
		assertEquals(item(mine, 0).getContentUrl(), shadowOf(web(article, R.id.htmlView)).getLastLoadedUrl());
		menu(article, R.id.rightTopButton, Arrays.asList("收藏", "字体大小"), 0);
		assertTrue(AppHost.runUntil(() -> toast("收藏成功"), 10000));

		// It sets no result: my collection keeps its rows.
		article.findViewById(R.id.backImageView).performClick();
		returnTo(mine, article);
		assertEquals(Arrays.asList("靶向治疗与基因检测"), titles(mine));
	}

	@Test
	public void collectRefusedForAnEndedSessionShowsWhyAndKeepsTheRow() throws Exception {
		Activity feed = feed("13900001408");
		// Stores an access token the server does not know, so the next request is refused. The
		// refusal shows a toast and leaves the row's status unchanged.
		AppUtils.putValue("accessToken", "ended");
		tapCollect(feed, 0);
		assertTrue(AppHost.runUntil(() -> toast("请先登录"), 10000));
		assertEquals("0", item(feed, 0).getCollectStatus());
	}
}
