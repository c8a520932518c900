package com.dalnoria.adshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalnoria.config.Urls;
import com.dalnoria.zmadapi.ZmAdListen;

import adserver.AdServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZmAdViewTest {
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	AdServer server;
	ZmAdView view;

	void serve(String kind) throws Exception {
		server = new AdServer(0, kind);
		Urls.offerUrl = server.base() + "/offer";
		Urls.miUrl = server.base() + "/mi";
		Urls.logUrl = server.base() + "/log";
		Urls.statsUrl = server.base() + "/stats";
		Urls.traceUrl = server.base() + "/trace";
	}

	ZmAdView show() {
		view = new ZmAdView(app);
		view.setAdDalnoRiaListen(new ZmAdListen() {
			public void onRequest() { heard.add("onRequest"); }
			public void onReadyScuess() { heard.add("onReadyScuess"); }
			public void onAdShowSucess() { heard.add("onAdShowSucess"); }
			public void onAdShowFail() { heard.add("onAdShowFail"); }
			public void onAdClick() { heard.add("onAdClick"); }
		});
		view.startShowAd(new RelativeLayout(app));
		return view;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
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
		await(() -> heard.contains("onAdShowSucess") && server.received("/stats").size() == 1
				&& server.received("/log").size() == 2);
		assertEquals(List.of("onRequest", "onReadyScuess", "onAdShowSucess"), heard);
		WebView web = (WebView) view.getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<div>view-pos-demo"));
		assertEquals(1, server.received("/offer").size());
		assertTrue(server.received("/mi").get(0).contains("posid=pos-demo"));
		assertTrue(server.received("/log").toString().contains("type=request"));
		assertTrue(server.received("/log").toString().contains("type=impression"));
		assertTrue(server.received("/stats").get(0).contains("viewid0=view-pos-demo"));

		view.release();
		assertEquals(0, view.getChildCount());
	}

	@Test
	public void offerServerDownGivesNoAdAndWaits30Seconds() throws Exception {
		serve("gdt");
		server.stop();
		server = null;
		show();
		await(() -> heard.contains("onReadyScuess"));
		assertEquals(List.of("onRequest", "onReadyScuess"), heard);
		assertEquals(30, Urls.requestLimit);
		assertEquals(0, view.getChildCount());
	}

	@Test
	public void checkNamesWhatTheManifestLacks() {
		new ZmAdView(app);
		assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.metaData.putString("ZMAD_KEY", "ZMADKEY0123");
		assertFalse(new ZmAdView(app).check());
		assertEquals("请检查是否配置了ZMAD_KEY", ShadowToast.getTextOfLatestToast());
		info.applicationInfo.metaData.putString("ZMAD_KEY", "ZMADKEY0123456789ABCDEFG");
		info.requestedPermissions = new String[] { "android.permission.INTERNET" };
		assertFalse(new ZmAdView(app).check());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("缺少权限：android.permission.ACCESS_NETWORK_STATE,"));
	}
}
