/*
 * A RelativeLayout that hosts ads at the chosen position. The constructor creates and initialises
 * the provider. When the DEBUG_MODE meta-data ends in "debug", it also runs check, which toasts
 * about a missing key or missing permissions. startShowAd starts an AdLoopThread and then adds the
 * view to the given layout. release clears attached, removes the children and the view itself, and
 * drops adHandler.
 */
package com.dalnoria.adshow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalnoria.api.AdRequestClient;
import com.dalnoria.deviceinfo.ToastHelper;
import com.dalnoria.entity.ZmAdShowType;
import com.dalnoria.zmadapi.AdEventListener;
import com.dalnoria.zmadapi.AdProvider;
import com.dalnoria.zmadapi.ZmAdListen;

/**
 * 
 * detail:广点通自定义广告
 */
public class ZmAdView extends RelativeLayout {

	private AdLoopThread showThread; // 广告线程
	/**
	 * Starts true; only release sets it to false.
	 */
	boolean attached = true;
	Context context;
	AdProvider adProvider;
	AdActionHandler adHandler;
	AdEventListener adCallback;
	ZmAdListen adListener;
	ZmAdShowType showType;

	/**
	 * 
	 * @param ctx
	 */
	public ZmAdView(Context ctx) {
		this(ctx, ZmAdShowType.BOTTOM);

	}

	/**
	 * 
	 * @param ctx
	 * @param showType
	 *            显示位置
	 */
	public ZmAdView(Context ctx, ZmAdShowType showType) {
		super(ctx);
		context = ctx;
		adProvider = new AdRequestClient(context);
		adProvider.init(context);
		this.showType = showType;

		// Any value ending in "debug" matches. A missing entry gives "" and skips the check.
		if (AdActionHandler.getMetaData(context, "DEBUG_MODE").endsWith("debug")) {
			if (check()) {
				ToastHelper.showLongToast(context, "配置成功");
			}
		}

	}

	/**
	 * 
	 * decription:检查配置
	 */
	public boolean check() {
		boolean flag = false;
		String md5key = AdActionHandler.getMetaData(context, "ZMAD_KEY");

		// The key must be exactly 24 characters; a missing entry gives "", which has length 0 and
		// produces the toast.
		if (md5key == null || md5key.length() != 24) {
			ToastHelper.showLongToast(context, "请检查是否配置了ZMAD_KEY");
			return flag;
		} else {
			StringBuilder sb = new StringBuilder();
			String[] list = new String[] { "android.permission.INTERNET",
					"android.permission.ACCESS_NETWORK_STATE",
					"android.permission.ACCESS_WIFI_STATE",
					"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.READ_PHONE_STATE" };
			boolean isPermit = true;
			// Every missing permission is collected, each followed by a comma, so the toast lists
			// all of them at once.
			for (int i = 0; i < list.length; i++) {
				String permiss = list[i];
				boolean isHave = (context.getPackageManager().checkPermission(
						permiss, context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? true
						: false);

				if (!isHave) {
					sb.append(permiss + ",");
					isPermit = false;
				}
			}
			// True only when the key length is right and all six permissions are granted.
			if (isPermit) {
				flag = true;
			} else {
				ToastHelper.showLongToast(context, "缺少权限："
						+ sb.toString());

				return flag;

			}
		}
		return flag;
	}

	/**
	 * 
	 * decription:释放广告资源
	 */
	public void release() {
		attached = false;
		removeAllViews();
		ViewGroup viewgroup = (ViewGroup) getParent();
		if (viewgroup != null)
			viewgroup.removeView(this);

		adHandler = null;
	}

	public void setAdDalnoRiaListen(ZmAdListen zmAdListen) {
		adListener = zmAdListen;
	}

	/**
	 * 
	 * @param layout
	 *            广告显示的容器
	 */
	public void startShowAd(RelativeLayout layout) {
		// Adding the view again to the layout it is already in is refused. Adding it to a
		// different layout while it still has a parent makes addView throw, and by then the thread
		// has already started.
		if (getParent() == layout) {
			Log.e("DALNORIA" + "DALNORIA",
					"The view already have adcontainer");
		} else {
			showThread = new AdLoopThread(this);
			showThread.start();
			layout.addView(this, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

}
