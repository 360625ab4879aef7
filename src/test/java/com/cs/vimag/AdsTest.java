/*
 * Robolectric tests of the ad screens and the network helpers beneath them. Before each test the
 * static ad lists are emptied and an AdsServer serves a sample folder, and the JVM's http proxy
 * settings point at its port so the app's plain-http requests reach it. Helpers wait for the grid
 * to appear or for the server to record a click. echo builds a loopback HttpServer for testing
 * JSONParser and ImageLoader directly.
 */
package com.cs.vimag;

import static com.cs.vimag.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renronex.AllBanerActivity;
import com.renronex.ImageLoader;
import com.renronex.JSONParser;
import com.renronex.LoadBanerAds;
import com.renronex.LoadInforAds;
import com.sun.net.httpserver.HttpServer;

import adsserver.AdsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The ad screens against the ads-server stand-in, and the loaders they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

	/**
	 * Replaced by serve and stopped after every test.
	 */
	AdsServer server;

	@Before
	public void serveSample() throws Exception {
		// The loaders keep lists in static fields, which a second launch reuses without a request,
		// so each test starts with them emptied.
		LoadInforAds.adsList = null;
		LoadBanerAds.adsList = null;
		serve(new File("stubs/ads-server/sample"));
	}

	@After
	public void stop() {
		server.stop();
	}

	void serve(File folder) throws Exception {
		// Stops the sample server when a test serves a different folder, so two servers never run
		// at once.
		if (server != null)
			server.stop();
		server = new AdsServer(0, folder);
		// Plain-http requests for any host now go through this server; the port is read back from
		// the server, not fixed.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	static GridView grid(Activity screen) {
		return (GridView) screen.findViewById(R.id.grid);
	}

	/** The names the grid's rows show once laid out. */
	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		// getView with a null convertView inflates a fresh row, so the names come from the adapter
		// and not from rows on screen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_name)).getText().toString());
		return names;
	}

	static void waitForGrid(Activity screen) {
		// The grid counts as ready only when it is visible and has an adapter.
		waitFor("the ads", () -> grid(screen).getVisibility() == View.VISIBLE && grid(screen).getAdapter() != null);
	}

	static void waitForClick(AdsServer server, String click) {
		waitFor("the click " + click, () -> server.clicks.contains(click));
	}

	@Test
	public void productGridShowsTheAdsButThisAppAndAtOnceOnASecondVisit() {
		Activity launcher = launch();
		waitForGrid(launcher);
		GridView grid = grid(launcher);
		assertEquals(3, grid.getNumColumns());
		assertEquals(Arrays.asList("Photo Edit", "Face Fun", "Sticker Pro"), names(grid));
		assertEquals(View.INVISIBLE, launcher.findViewById(R.id.frame_loading).getVisibility());
		FrameLayout.LayoutParams area = (FrameLayout.LayoutParams) grid.getLayoutParams();
		// The grid must end at or above 88% of the screen height, with 1 pixel allowed for
		// rounding.
		assertTrue("a gap above the bottom bar", area.topMargin + area.height <= ScreenSize.height * 0.88 + 1);

		ImageView icon = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.icon);
		waitFor("an icon", () -> icon.getDrawable() != null);

		// With the server stopped, a second launch that shows three ads at once, without waiting,
		// must be using the lists kept from the first launch.
		server.stop();
		Activity again = launch();
		assertEquals(View.VISIBLE, grid(again).getVisibility());
		assertEquals(3, grid(again).getAdapter().getCount());
	}

	@Test
	public void tappingAProductOpensItsStorePageAndCountsTheClick() {
		Activity launcher = launch();
		waitForGrid(launcher);
		// Taps the second ad, position 1.
		grid(launcher).performItemClick(null, 1, 1);
		Intent store = next(launcher);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.facefun", store.getDataString());
		// The server records a click as the ad's link followed by type "1", meaning the product
		// grid.
		waitForClick(server, "com.example.facefun 1");

		// From here startActivity throws when no activity handles the intent, so the next tap
		// takes the app's failure path and shows its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		grid(launcher).performItemClick(null, 0, 0);
		assertEquals("Can't open Google Play", ShadowToast.getTextOfLatestToast());
		// Waits until the AsyncTask pool is idle, so a click sent by the failed tap would already
		// be recorded; only the first tap's click may be there.
		waitFor("no more work", () -> idle());
		assertEquals(1, server.clicks.size());
	}

	@Test
	public void bannerListLoadsFullWidthRowsOpensTheirPagesAndClosesByTheBackIcon() {
		Activity chooser = open(new Intent(RuntimeEnvironment.getApplication(), ChoiceFrameActivity.class));
		click(chooser, "More apps");
		Activity banners = open(next(chooser));
		assertTrue(banners instanceof AllBanerActivity);
		waitForGrid(banners);
		GridView grid = grid(banners);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(1, grid.getNumColumns());
		View row = grid.getAdapter().getView(0, null, grid);
		// A banner row is exactly the screen width, truncated to whole pixels.
		assertEquals((int) ScreenSize.width, row.findViewById(R.id.layout_item).getLayoutParams().width);
		ImageView banner = (ImageView) row.findViewById(R.id.icon);
		waitFor("a banner", () -> banner.getDrawable() != null);

		grid.performItemClick(null, 1, 1);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.collagelab", next(banners).getDataString());
		// Type "2" marks a click from the banner list.
		waitForClick(server, "com.example.collagelab 2");

		// The back control is found as the first clickable ImageView in the view tree.
		backIcon(root(banners)).performClick();
		assertTrue(banners.isFinishing());
	}

	/**
	 * Searches depth-first in child order and returns the first ImageView with a click listener,
	 * or null when there is none.
	 */
	static View backIcon(View view) {
		if (view instanceof ImageView && view.hasOnClickListeners())
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = backIcon(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** Whether the ad loaders have nothing left to run. */
	static boolean idle() {
		// Assumes AsyncTask's shared pool is a ThreadPoolExecutor; idle means no running task and
		// an empty queue.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	@Test
	public void serverSayingNoShowsLoadErrorAndKeepsTheGridHidden() throws Exception {
		// A temporary folder whose get_all_ads.php replies with success 0, so the app gets a valid
		// reply that reports failure.
		File folder = Files.createTempDirectory("ads").toFile();
		new File(folder, "tai_android_icons").mkdir();
		FileWriter reply = new FileWriter(new File(folder, "tai_android_icons/get_all_ads.php"));
		reply.write("{\"success\":0}");
		reply.close();
		serve(folder);
		Activity launcher = launch();
		waitFor("the error", () -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, grid(launcher).getVisibility());
	}

	@Test
	public void unreachableServerStopsTheSpinnersSaysLoadErrorAndSkipStillWorks() {
		// The proxy still points at the stopped server's port, so every ad request fails to
		// connect.
		server.stop();
		Activity launcher = launch();
		waitFor("the launcher's error", () -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, grid(launcher).getVisibility());
		assertEquals(View.INVISIBLE, launcher.findViewById(R.id.frame_loading).getVisibility());
		click(launcher, "SKIP");
		Activity chooser = open(next(launcher));
		assertTrue(chooser instanceof ChoiceFrameActivity);

		// Cleared so the next wait sees only the toast from the banner screen, not the launcher's
		// earlier one.
		ShadowToast.reset();
		click(chooser, "More apps");
		Activity banners = open(next(chooser));
		waitFor("the banner list's error", () -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, banners.findViewById(R.id.frame_loading).getVisibility());
	}

	/**
	 * Volatile because the server thread sets it and the test thread reads it.
	 */
	static volatile boolean slowSent;

	/** A local server that answers /echo with what it got and /slow/ and /fast/ with a picture. */
	static HttpServer echo(int slowMillis) throws Exception {
		// Port 0 lets the system choose a free port, which callers read back from getAddress().
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Replies with what the request carried: method, raw query as sent, Content-Type and body.
		// This lets a test check the exact encoding.
		echo.createContext("/echo", exchange -> {
			JSONObject got = new JSONObject();
			try {
				got.put("method", exchange.getRequestMethod());
				got.put("query", exchange.getRequestURI().getRawQuery());
				got.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
				got.put("body", new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] body = got.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Serves every other path. Paths under /slow/ wait slowMillis and send a red 4x4 PNG; all
		// other paths send a green one at once.
		echo.createContext("/", exchange -> {
			boolean slow = exchange.getRequestURI().getPath().startsWith("/slow/");
			try {
				Thread.sleep(slow ? slowMillis : 0);
			} catch (InterruptedException e) {
				return;
			}
			Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			picture.eraseColor(slow ? Color.RED : Color.GREEN);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
			// Set only after the response is closed, so true means the slow image was fully sent.
			slowSent |= slow;
		});
		echo.start();
		return echo;
	}

	@Test
	public void jsonParserSendsGetParamsInTheQueryAndPostParamsAsAFormAndGivesNullOnFailure() throws Exception {
		HttpServer echo = echo(0);
		String url = "http://localhost:" + echo.getAddress().getPort() + "/echo";
		List<NameValuePair> params = Arrays.<NameValuePair> asList(new BasicNameValuePair("link", "a b&c"),
				new BasicNameValuePair("type", "1"));
		JSONParser parser = new JSONParser();

		JSONObject get = parser.makeHttpRequest(url, "GET", params);
		assertEquals("GET", get.getString("method"));
		assertEquals("link=a+b%26c&type=1", get.getString("query"));

		JSONObject post = parser.makeHttpRequest(url, "POST", params);
		assertEquals("POST", post.getString("method"));
		assertEquals("application/x-www-form-urlencoded", post.getString("type"));
		assertEquals("link=a+b%26c&type=1", post.getString("body"));
		// A POST must carry no query; getRawQuery gives null, which may show up as an absent key
		// or a JSON null.
		assertFalse(post.has("query") && !post.isNull("query"));

		// A PNG reply is not JSON, so the parse fails and gives null.
		assertNull("not JSON", parser.makeHttpRequest(url.replace("/echo", "/fast/x.png"), "GET", params));
		echo.stop(0);
		// With the server stopped the connection fails, which also gives null.
		assertNull("no server", parser.makeHttpRequest(url, "GET", params));
	}

	@Test
	public void imageLoaderKeepsLoadedImagesAndNeverShowsAStaleOneOnARecycledView() throws Exception {
		// Slow images arrive 700 ms late, well after the fast one.
		HttpServer images = echo(700);
		String base = "http://localhost:" + images.getAddress().getPort();
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		ImageView row = new ImageView(RuntimeEnvironment.getApplication());
		// The same view asks first for the slow image, then for the fast one, so at delivery it
		// wants only the fast URL.
		loader.DisplayImage(base + "/slow/old.png", row);
		loader.DisplayImage(base + "/fast/new.png", row);
		waitFor("the new image", () -> row.getDrawable() != null);
		// The sleep after the red image is sent leaves time for it to be decoded and posted; it
		// must still not replace the green one.
		waitFor("the old image", () -> slowSent);
		Thread.sleep(300);
		waitFor("its delivery", () -> true);
		// Green at the pixel shows the red image, delivered later, was dropped because the view no
		// longer wanted its URL.
		assertEquals(Color.GREEN, ((BitmapDrawable) row.getDrawable()).getBitmap().getPixel(0, 0));

		ImageView revisited = new ImageView(RuntimeEnvironment.getApplication());
		loader.DisplayImage(base + "/fast/new.png", revisited);
		// A cached URL is set synchronously inside DisplayImage, without waiting for a worker.
		assertNotNull("kept in memory", revisited.getDrawable());
		images.stop(0);
	}
}
