/*
 * Base class that holds one text string for subclasses, plus static helpers that show a short or
 * long Toast in a given context; the helpers never touch the text.
 */
package com.dalnoria.deviceinfo;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * decription:广告内容的基类(text为广告ID),并提供Toast提示
 * 
 */
public class ToastHelper {

	protected String text = "";

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
