package com.dalnoria.zmadapi;

import android.content.Context;
import android.os.AsyncTask;

import com.dalnoria.adshow.AdActionHandler;
import com.dalnoria.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 
 * decription:下载广告应用的APK,完成后打开安装界面
 * 
 */
public final class ApkDownloadTask extends AsyncTask<String, Void, Boolean> {

	private final Context context;
	private final HttpHelper adData;
	private final File apkFile;
	private final AdEventListener adCallback;

	public ApkDownloadTask(Context context, HttpHelper adData,
			String apkFileName, AdActionHandler handler,
			AdEventListener adCallback, ZmAdListen adListener) {
		this.context = context;
		this.adData = adData;
		this.apkFile = new File(apkFileName);
		this.adCallback = adCallback;
	}

	@Override
	protected void onPreExecute() {
		if (adCallback != null) {
			adCallback.onStatusChange(5, adData);// 开始下载
		}
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		try {
			// FileOutputStream fails when the folder is missing. A bare file name has no parent,
			// so the resulting NullPointerException ends in the failure branch.
			apkFile.getParentFile().mkdirs();
			InputStream in = new URL(urls[0]).openStream();
			OutputStream out = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			apkFile.delete();// 不完整的文件不能留下当作已下载
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		// A failed download reports activeAdFail only, with no status change and no installer.
		if (!ok) {
			if (adCallback != null) {
				adCallback.activeAdFail();
			}
			return;
		}
		if (adCallback != null) {
			adCallback.onStatusChange(7, adData);// 下载完成
		}
		// Status 7 goes out before the installer opens and 6 after, so listeners see 5, 7, 6 in
		// that order.
		AdActionHandler.installApk(context, apkFile);
		if (adCallback != null) {
			adCallback.onStatusChange(6, adData);// 打开安装
		}
	}
}
