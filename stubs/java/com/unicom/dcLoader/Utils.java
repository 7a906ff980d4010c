// Stand-in for Unicom's billing SDK: it bills nothing and answers unpaid (flag 2).
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	/** The flag pay answers; only a test sets another (1 paid, 3 cancelled). */
	public static int answer = 2;
	private static final Utils instance = new Utils();
	/** The listener initSDK was given. */
	public UnipayPayResultListener initListener;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String message);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i("Utils", "initSDK");
		initListener = listener;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i("Utils", "pay " + payCode);
		listener.PayResult(payCode, answer, 0, answer == 1 ? "paid" : "not paid");
	}

	public void onPause(Context context) {
		Log.i("Utils", "onPause");
	}

	public void onResume(Context context) {
		Log.i("Utils", "onResume");
	}
}
