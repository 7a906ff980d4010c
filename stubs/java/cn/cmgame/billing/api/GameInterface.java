// Stand-in for China Mobile's billing SDK: it bills nothing and answers unpaid (2).
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {

	/** The result code doBilling answers; only a test sets another (1 paid, 3 cancelled). */
	public static int answer = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeat,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.i("GameInterface", "doBilling " + billingIndex + " isRepeat=" + isRepeat);
		callback.onResult(answer, billingIndex, null);
	}
}
