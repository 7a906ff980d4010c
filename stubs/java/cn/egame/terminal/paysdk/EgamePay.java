// Stand-in for China Telecom's billing SDK: it bills nothing and answers unpaid (payFailed).
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class EgamePay {

	/** The error code of an unpaid answer. */
	public static final int NOT_PAID = -1;
	/** What pay answers: 2 unpaid; only a test sets another (1 paid, 3 cancelled). */
	public static int answer = 2;

	public static void init(Activity activity) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Context context, HashMap<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params);
		if (answer == 1) {
			listener.paySuccess(params);
		} else if (answer == 3) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}
}
