/*
 * Handler tied to whichever Looper it is given; dispatch wraps what, arg1 and obj in a pooled
 * Message with arg2 set to 0 and queues it on that looper.
 */
package com.dalnoria.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 
 * decription:把广告消息从工作线程送到主线程
 * 
 */
public class AdHandler extends Handler {

	public AdHandler(Looper looper) {
		super(looper);
	}

	public final void dispatch(int what, int arg1, Object obj) {
		sendMessage(obtainMessage(what, arg1, 0, obj));
	}
}
