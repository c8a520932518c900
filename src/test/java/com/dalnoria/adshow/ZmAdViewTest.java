package com.dalnoria.adshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalnoria.config.StoragePaths;
import com.dalnoria.config.Urls;
import com.dalnoria.zmadapi.ZmAdListen;

import adserver.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives ZmAdView end to end under Robolectric against a local AdServer that serves one ad kind
 * per test.
 */
@RunWith(RobolectricTestRunner.class)
public class ZmAdViewTest {
	final Application app = RuntimeEnvironment.getApplication();
	final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Synchronized because ad callbacks and the polling in await may run on different threads.
	 */
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	AdServer server;
	ZmAdView view;

	void serve(String kind) throws Exception {
		// Port 0 lets the system pick a free port. Every Urls field is pointed at it, so no
		// request leaves the machine.
		server = new AdServer(0, kind);
		Urls.offerUrl = server.base() + "/offer";
		Urls.miUrl = server.base() + "/mi";
		Urls.logUrl = server.base() + "/log";
		Urls.statsUrl = server.base() + "/stats";
		Urls.traceUrl = server.base() + "/trace";
	}

	void show() {
		view = new ZmAdView(host);
		view.setAdDalnoRiaListen(new ZmAdListen() {
			public void onRequest() { heard.add("onRequest"); }
			public void onReadyScuess() { heard.add("onReadyScuess"); }
			public void onAdShowSucess() { heard.add("onAdShowSucess"); }
			public void onAdShowFail() { heard.add("onAdShowFail"); }
			public void onAdClick() { heard.add("onAdClick"); }
		});
		view.startShowAd(new RelativeLayout(app));
	}

	boolean logged(String type) {
		// A substring match, so type=click also matches a logged type=click_open.
		return server.received("/log").toString().contains("type=" + type);
	}

	/** 按下再抬起, 像手指点在广告上 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down at (10,20) and up at (12,21) 80 ms later; these numbers come back in the s
		// parameter checked in tapOnLinkAdOpensTheLink.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 12, 21, 0));
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 10 seconds, idling the main looper every 20 ms so posted callbacks run;
		// on timeout the final assert fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@After
	public void tearDown() {
		if (view != null) {
			view.release();
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void showsGdtAdAndReportsIt() throws Exception {
		serve("gdt");
		show();
		// Two log requests are expected: request and impression.
		await(() -> heard.contains("onAdShowSucess") && server.received("/stats").size() == 1
				&& server.received("/log").size() == 2);
		assertEquals(List.of("onRequest", "onReadyScuess", "onAdShowSucess"), heard);
		WebView web = (WebView) view.getChildAt(0);
		// The server's offer gives sec pos-<identity>, which is sent as posid, and /mi names the
		// view view-<posid>. So pos-demo becomes view-pos-demo.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<div>view-pos-demo"));
		assertEquals(1, server.received("/offer").size());
		assertTrue(server.received("/mi").get(0).contains("posid=pos-demo"));
		assertTrue(logged("request") && logged("impression"));
		assertTrue(server.received("/stats").get(0).contains("viewid0=view-pos-demo"));

		RelativeLayout layout = (RelativeLayout) view.getParent();
		View sibling = new View(app);
		layout.addView(sibling);
		// release empties the ad view and detaches it from the host layout, but the host's other
		// children stay.
		view.release();
		assertEquals(0, view.getChildCount());
		assertEquals(1, layout.getChildCount());// 宿主的其他视图留下
		assertEquals(sibling, layout.getChildAt(0));
	}

	@Test
	public void offerServerDownGivesNoAdAndWaits30Seconds() throws Exception {
		serve("gdt");
		// Stopping before show makes the offer request fail to connect; the 30-second retry
		// interval is expected then.
		server.stop();
		server = null;
		show();
		await(() -> heard.contains("onAdShowFail"));
		assertEquals(List.of("onRequest", "onAdShowFail"), heard);
		assertEquals(30, Urls.requestInterval);
		assertEquals(0, view.getChildCount());
	}

	@Test
	public void checkNamesWhatTheManifestLacks() {
		new ZmAdView(app);
		assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// An 11-character key is rejected as if missing, while the 24-character one below passes
		// the key check.
		info.applicationInfo.metaData.putString("ZMAD_KEY", "ZMADKEY0123");
		assertFalse(new ZmAdView(app).check());
		assertEquals("请检查是否配置了ZMAD_KEY", ShadowToast.getTextOfLatestToast());
		info.applicationInfo.metaData.putString("ZMAD_KEY", "ZMADKEY0123456789ABCDEFG");
		// With only INTERNET requested, the toast lists the missing permissions, beginning with
		// ACCESS_NETWORK_STATE.
		info.requestedPermissions = new String[] { "android.permission.INTERNET" };
		assertFalse(new ZmAdView(app).check());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("缺少权限：android.permission.ACCESS_NETWORK_STATE,"));
	}

	@Test
	public void tapOnLinkAdOpensTheLink() throws Exception {
		serve("gdt");
		show();
		await(() -> heard.contains("onAdShowSucess"));
		tap(view.getChildAt(0));
		await(() -> heard.contains("onAdClick") && logged("click_open"));
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		String link = opened.getDataString();
		// The SDK appends acttype and s to the rl link it received; s holds the tap's down and up
		// coordinates as JSON.
		assertTrue(link, link.startsWith(server.base() + "/rl?viewid=view-pos-demo&"));
		assertEquals("0", Uri.parse(link).getQueryParameter("acttype"));
		assertEquals("{\"down_x\":10,\"down_y\":20,\"up_x\":12,\"up_y\":21}", Uri.parse(link).getQueryParameter("s"));
	}

	@Test
	public void tapOnAppAdDownloadsAndInstallsIt() throws Exception {
		serve("app");
		show();
		await(() -> heard.contains("onAdShowSucess"));
		tap(view.getChildAt(0));
		// The second tap lands while the download runs and only gets the already-downloading
		// toast. It still counts as a click, hence three onAdClick calls below.
		tap(view.getChildAt(0));
		await(() -> server.received("/trace").size() == 3 && logged("download_start") && logged("download_finish")
				&& logged("install_finish"));
		assertEquals("当前应用已处于下载当中。", ShadowToast.getTextOfLatestToast());
		String traces = server.received("/trace").toString();
		for (String action : new String[] { "actionid=5", "actionid=7", "actionid=6" }) {
			assertTrue(traces, traces.contains(action));
		}
		for (String trace : server.received("/trace")) {
			assertTrue(trace, trace.contains("targetid=target-pos-demo") && trace.contains("clickid=click-view-pos-demo-"));
		}
		Intent installer = shadowOf(host).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		// The APK is stored under the md5 of its download link, so a later ad with the same link
		// finds the file.
		assertEquals(new File(StoragePaths.storageDir + AdActionHandler.md5(server.base() + "/app.apk?viewid=view-pos-demo")), apk);
		assertEquals("APK view-pos-demo", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		// 文件已在: 下一次展示的广告一点就打开安装, 不再下载
		view.release();
		show();
		await(() -> heard.stream().filter("onAdShowSucess"::equals).count() == 2);
		tap(view.getChildAt(0));
		await(() -> heard.stream().filter("onAdClick"::equals).count() == 3);
		assertEquals(apk.getPath(), shadowOf(host).getNextStartedActivity().getData().getPath());
		// One fetch in total: the second ad reuses the stored file.
		assertEquals(1, server.received("/app.apk").size());
	}

	@Test
	public void htmlAdShowsItsMarkupAndCallsImpressionTrackers() throws Exception {
		serve("html");
		show();
		// Both impression trackers must be hit, n=1 and n=2.
		await(() -> heard.contains("onAdShowSucess") && server.received("/imp").size() == 2);
		assertEquals("<a href='#'>ad-demo</a>", shadowOf((WebView) view.getChildAt(0)).getLastLoadDataWithBaseURL().data);
		assertTrue(server.received("/imp").toString().contains("n=1") && server.received("/imp").toString().contains("n=2"));
	}

	@Test
	public void htmlAdByUrlOpensClickUrlOnTap() throws Exception {
		serve("url");
		show();
		await(() -> heard.contains("onAdShowSucess"));
		// With is_html 1 the html field is loaded as a URL rather than as markup.
		assertEquals(server.base() + "/page?ad=ad-demo", shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
		tap(view.getChildAt(0));
		await(() -> heard.contains("onAdClick") && server.received("/clk").size() == 1);
		assertEquals(server.base() + "/landing?ad=ad-demo", shadowOf(host).getNextStartedActivity().getDataString());
	}
}
