/*
 * 示例宿主应用: 一个嵌入 ZmAdView 的 Activity, 在 Robolectric 下运行(不属于测试),
 * 把 Urls 指向本机的广告服务替身, 广告出现后点它一下, 打印每个回调、Toast 和打开的页面, 最后释放广告.
 * 见 README 的命令.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalnoria.adshow.ZmAdView;
import com.dalnoria.config.Urls;
import com.dalnoria.entity.ZmAdShowType;
import com.dalnoria.zmadapi.ZmAdListen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric's JUnit runner, so the Activity, main Looper, WebView and Toast here are
 * simulated and read back through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostDemo {

	/**
	 * Acts as both the screen and the listener given to the ad view, so each callback prints one
	 * line tagged [host].
	 */
	public static class HostActivity extends Activity implements ZmAdListen {
		ZmAdView adView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			RelativeLayout layout = new RelativeLayout(this);
			setContentView(layout);
			adView = new ZmAdView(this, ZmAdShowType.BOTTOM);
			adView.setAdDalnoRiaListen(this);
			adView.startShowAd(layout);
		}

		@Override
		protected void onDestroy() {
			// The ad view is released before the superclass teardown; run() then prints how many
			// child views are left.
			adView.release();
			super.onDestroy();
		}

		public void onRequest() {
			System.out.println("[host] onRequest");
		}

		public void onReadyScuess() {
			System.out.println("[host] onReadyScuess");
		}

		public void onAdShowSucess() {
			// Expects the ad view's first child to be a WebView and prints the URL it last loaded,
			// or, if none, the HTML it was given through loadDataWithBaseURL.
			WebView web = (WebView) adView.getChildAt(0);
			System.out.println("[host] onAdShowSucess: " + (shadowOf(web).getLastLoadedUrl() != null
					? shadowOf(web).getLastLoadedUrl() : shadowOf(web).getLastLoadDataWithBaseURL().data));
		}

		public void onAdShowFail() {
			System.out.println("[host] onAdShowFail");
		}

		public void onAdClick() {
			System.out.println("[host] onAdClick");
		}
	}

	@Test
	public void run() throws Exception {
		String server = System.getProperty("ad.server", "http://127.0.0.1:8765");
		// All five endpoints share the base from -Dad.server and are set before buildActivity,
		// because onCreate already starts the ad.
		Urls.offerUrl = server + "/offer";
		Urls.miUrl = server + "/mi";
		Urls.logUrl = server + "/log";
		Urls.statsUrl = server + "/stats";
		Urls.traceUrl = server + "/trace";
		ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
		System.out.println("[host] toast: " + ShadowToast.getTextOfLatestToast());
		// Run time comes from -Ddemo.seconds, default 8, so the loop lasts about 8000 ms of
		// wall-clock time.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("demo.seconds", 8);
		boolean tapped = false;
		while (System.currentTimeMillis() < end) {
			// Runs the tasks queued on the main looper, which this thread has to drive itself.
			shadowOf(Looper.getMainLooper()).idle();
			if (!tapped && host.get().adView.getChildCount() > 0) {// 广告出现后点一下
				long t = SystemClock.uptimeMillis();
				View ad = host.get().adView.getChildAt(0);
				// A down at (10,20) and an up at (12,21) 80 ms later make one short, nearly still
				// tap on the ad's first child.
				ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
				ad.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 12, 21, 0));
				tapped = true;
			}
			// Drains every queued started-activity intent on each pass, so each page the ad opens
			// is printed once.
			for (Intent i; (i = shadowOf(host.get()).getNextStartedActivity()) != null;) {
				System.out.println("[host] started: " + i.getAction() + " " + i.getDataString() + " " + i.getType());
			}
			Thread.sleep(50);
		}
		// Taking the activity to destroy calls onDestroy and so release().
		host.pause().stop().destroy();
		System.out.println("[host] released, views left: " + host.get().adView.getChildCount());
	}
}
