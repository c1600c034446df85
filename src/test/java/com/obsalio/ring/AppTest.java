package com.obsalio.ring;

import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import cn.wolf.http.HttpCallBack;
import cn.wolf.tools.SharedPreferencesUtil;

import com.obsalio.ring.resp.ArticleResp;
import com.obsalio.ring.service.PushService;
import com.obsalio.ring.sqlite.service.ArticleService;
import com.obsalio.ring.task.ArticleTask;
import com.obsalio.ring.util.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest implements HttpCallBack<ArticleResp> {

	Application app = RuntimeEnvironment.getApplication();
	// The server on server_url: answers with a path's body, else 404, and keeps the requests.
	Map<String, String> bodies = new ConcurrentHashMap<>();
	/**
	 * These are concurrent collections because the server handler writes from the server's thread
	 * while the test thread reads.
	 */
	List<String> requests = new CopyOnWriteArrayList<>();
	HttpServer server;
	ArticleResp resp;

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			requests.add(uri);
			// A length of 0 selects chunked transfer, so a body of any size works; a 404 makes
			// URL.openStream throw, which turns a path without a body into a failed request.
			exchange.sendResponseHeaders(bodies.containsKey(uri) ? 200 : 404, 0);
			exchange.getResponseBody().write(bodies.getOrDefault(uri, "").getBytes());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Override
	public void call(ArticleResp r) {
		resp = r;
	}

	@Override
	public void progress(Object... params) {}

	@Override
	public void onNetWorkError() {}

	/**
	 * Builds a content object from name/value pairs and Base64-encodes each value, e.g.
	 * content("title", "Hi") gives {"content":{"title":"SGk="}}; it needs a non-zero, even count
	 * of arguments, because no pairs make substring(1) throw.
	 */
	static String content(String... fields) {
		String json = "";
		for (int i = 0; i < fields.length; i += 2) {
			json += ",\"" + fields[i] + "\":\"" + Base64.getEncoder().encodeToString(fields[i + 1].getBytes()) + "\"";
		}
		return "{\"content\":{" + json.substring(1) + "}}";
	}

	// Runs the main looper until the condition holds, 10 s at most.
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Sleeping gives background threads time to run; idling then runs whatever they posted
			// to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	// Waits until the AsyncTasks started so far have handed on their result.
	static void drain() throws InterruptedException {
		var done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in queue order, so the latch opens only
		// after every earlier task's background work is done.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		// Tasks started from those onPostExecute calls are queued after the latch, so they need
		// another drain or an await.
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean cached(String key, String title) {
		try (var articles = ArticleService.newInstance(app)) {
			// Requires exactly one row with this file key and title and with isOnline stored as
			// the text true.
			return DatabaseUtils.queryNumEntries(articles.getReadableDatabase(), "article",
					"file=? AND title=? AND isOnline='true'", new String[] {key, title}) == 1;
		}
	}

	SplashActivity launch(int network) throws InterruptedException {
		var connectivity = app.getSystemService(ConnectivityManager.class);
		// The activity reads the active network, so it is set before launch; TYPE_MOBILE is what
		// makes the offline button ask first.
		shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(network));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		var activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		drain();
		return activity;
	}

	AlertDialog click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launchShowsMenuTabsAndOfflineAndRecords() throws Exception {
		var activity = launch(TYPE_WIFI);
		for (String label : app.getResources().getStringArray(R.array.menu_tabs)) {
			assertNotNull(shadowOf(activity.getTabHost()).getSpecByTag(label));
		}
		assertEquals(app.getString(R.string.offline_title), ((Button) activity.findViewById(R.id.offline)).getText());
		// A Wi-Fi launch must send record and then version, and nothing for offline until its
		// button is pressed.
		assertEquals(Arrays.asList("/record", "/version"), requests);
	}

	@Test
	public void versionCheckOffersTheNewVersionOnlyWhenFlagged() throws Exception {
		// There is no /version body yet, so this check gets a 404 and fails.
		launch(TYPE_WIFI);
		bodies.put("/version", content("update", "0", "url", "http://x/r.apk"));
		launch(TYPE_WIFI);
		// Null here proves that neither the failed check nor update 0 showed a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		bodies.put("/version", content("update", "1", "url", "http://x/r.apk"));
		var activity = launch(TYPE_WIFI);
		var dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.check_version_new), shadowOf(dialog).getMessage());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		var view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://x/r.apk", view.getDataString());
	}

	@Test
	public void pushAlarmStartsTheServiceThatNotifies() throws Exception {
		launch(TYPE_WIFI);
		var alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// 900000 ms is 15 minutes, which PushBo reads from the stored push frequency.
		assertEquals(900000, alarm.getIntervalMs());
		var intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
		var push = Robolectric.buildService(PushService.class, intent).create();
		var notifications = shadowOf(app.getSystemService(NotificationManager.class));
		// A reply with no content object makes getJSONObject throw, so no notification may appear.
		bodies.put("/push", "{}");
		push.startCommand(0, 1);
		drain();
		assertEquals(0, notifications.size());
		bodies.put("/push", content("title", "Hi", "message", "News"));
		push.startCommand(0, 2);
		drain();
		var extras = notifications.getAllNotifications().get(0).extras;
		assertEquals("Hi", extras.getString(Notification.EXTRA_TITLE));
		assertEquals("News", extras.getString(Notification.EXTRA_TEXT));
		assertTrue(PushService.isEnable);
		push.destroy();
	}

	@Test
	public void backTwiceWithinThreeSecondsCancelsOfflineAndExits() throws Exception {
		bodies.put("/offline", "{\"content\":[\"k1\"]}");
		var activity = launch(TYPE_WIFI);
		// Holds the download queued until after the backs.
		var gate = new Semaphore(0);
		// The gate blocks the serial executor's only worker, so the list task queued by the click
		// cannot run until it is released.
		AsyncTask.SERIAL_EXECUTOR.execute(gate::acquireUninterruptibly);
		click(activity.findViewById(R.id.offline));
		var back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		// Moves the stored last back press 3.1 s into the past, so the next back counts as a first
		// press again.
		SharedPreferencesUtil.setLong(activity, "k_exit_app", System.currentTimeMillis() - 3100);
		activity.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		// This back comes within 3 s of the previous one, so the activity must cancel the offline
		// run and finish.
		activity.dispatchKeyEvent(back);
		gate.release();
		// Releasing lets the cancelled list task end without its onPostExecute; two drains cover
		// any article task it could have queued.
		drain();
		drain();
		assertTrue(activity.isFinishing());
		assertFalse(requests.contains("/article?key=k1"));
	}

	@Test
	public void offlineCachesEachListedArticleAskingFirstOn3g() throws Exception {
		bodies.put("/offline", "{\"content\":[\"k1\",\"k2\"]}");
		bodies.put("/article?key=k1", content("title", "One", "date", "", "content", ""));
		bodies.put("/article?key=k2", content("title", "Two", "date", "", "content", ""));
		var dialog = click(launch(TYPE_MOBILE).findViewById(R.id.offline));
		assertEquals(app.getString(R.string.offline_dialog_message), shadowOf(dialog).getMessage());
		assertFalse(requests.contains("/offline"));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// Article tasks start only from the list's onPostExecute, so the test polls instead of
		// draining once.
		await(() -> cached("k1", "One") && cached("k2", "Two"));
	}

	ArticleResp download(String path) throws InterruptedException {
		// The path also serves as the cache key, so download("k") stores its row with file k.
		new ArticleTask(this, app, app.getString(R.string.server_url) + path, path).execute();
		drain();
		return resp;
	}

	@Test
	public void articleIsParsedAndCachedUnderItsKeyAndFailuresGiveMinusOne() throws Exception {
		// Every value is Base64-encoded; the expected content has newtab: added only to the link
		// that has a target.
		bodies.put("/k", content("title", "T", "date", "", "content", "<a href=\"u\" target=\"t\">x</a><a href=\"v\">y</a>",
				"imagelist", "[\"a\",\"b\"]"));
		var article = download("k").getArticle().values;
		assertEquals("T", article.get("title"));
		assertTrue(article.getAsString("content").contains("<a href=\"newtab:u\" target=\"t\">x</a><a href=\"v\">y</a>"));
		assertEquals(Arrays.asList("a", "b"), resp.getThumb());
		await(() -> cached("k", "T"));
		resp.getArticle().setTitle("New");
		// Saving under the same file key replaces the row, which leaves a single row titled New.
		ArticleService.newInstance(app).saveOrUpdate(resp.getArticle());
		assertTrue(cached("k", "New"));
		bodies.put("/bad", "not json");
		// A body that isn't JSON and a 404 must both give a failed response.
		assertFalse(download("bad").isSuccess());
		assertFalse(download("missing").isSuccess());
	}

	// Keeps what currentImage is asked to show.
	@Implements(ImageLoader.class)
	public static class LargeImages {
		static List<String> names = new ArrayList<>();

		@Implementation
		protected void loadBitmap(Context context, ImageView view, String url, String key) {
			// Only the large view's requests count; the host and path are cut off so that entries
			// read like a?size=600.
			if (view.getId() == R.id.currentImage) names.add(url.replace("http://thumb.example/thumb/editor/", ""));
		}
	}

	@Test
	@Config(shadows = LargeImages.class)
	public void imagesShowTheFirstThenTheTappedOneAndSwipesStepWithinTheList() {
		var intent = new Intent(app, ImagesActivity.class).putExtra("ImagesList", new ArrayList<>(List.of("a", "b", "c")));
		var activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
		var large = activity.findViewById(R.id.currentImage);
		// A swipe before the tap on "b" does nothing, then swipes step within the list.
		for (int dx : new int[] {50, 0, 50, 50, -50, -50, -50}) {
			if (dx == 0) ((Gallery) activity.findViewById(R.id.Imagegallery)).performItemClick(null, 1, 1);
			large.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
			large.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 0, 0));
		}
		// Traced: launch shows a, the tap on item 1 shows b, +50 steps to c, the next +50 stays on
		// the last image, two -50 swipes give b and then a, and the third stays on the first.
		assertEquals("[a?size=600, b?size=600, c?size=600, b?size=600, a?size=600]", LargeImages.names.toString());
	}
}
