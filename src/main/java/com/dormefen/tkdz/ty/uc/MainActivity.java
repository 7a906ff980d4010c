/*
 * A Unity activity that reads the SIM's IMSI at start-up, sorts the carrier into type 1, 2 or 3 by
 * prefix, and sets up the billing SDK for that type. Context turns a game item id into a set of
 * billing codes, which it keeps in static fields. It then starts billing on the UI thread through
 * the SDK that matches carrierType. Each SDK's result callback calls UnityPlayer.UnitySendMessage
 * on the object "UI Root", with Handler_PaySucceed or Handler_PayFailed and the current payPoint.
 * GetPoint, more_game and exit_game are further public entry points.
 */
package com.dormefen.tkdz.ty.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.dormefen.utils.PluginManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Set in onCreate and null before it. It is the context passed to Utils.pay and EgamePay, and
	 * the value getActivity returns.
	 */
	public static Activity mContext = null;
	public static final String egameAppPackageName = "com.egame";
	/**
	 * Holds the latest carrier 1 callback; it is reassigned inside the doBilling argument list on
	 * every purchase.
	 */
	public static GameInterface.IPayCallback payCallback = null;
	static boolean isRepeat;
	public Handler mHandler;
	/**
	 * 1, 2 or 3 from the IMSI prefix, and 0 when the IMSI is null or no prefix matches. At 0,
	 * onPause and onResume call no SDK and Context starts no billing.
	 */
	static int carrierType;
	/**
	 * These codes are written by each Context call. The callbacks read payPoint only when they
	 * fire, so they report the id set by the most recent Context call.
	 */
	static String payPoint = "";
	static String payPointLT = "";
	static String payPointMM = "";
	static String payPointJidi = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实例化一个本类的上下文
		mContext = this;
		((MyApplication) getApplication()).setMainActivity(this);
		// 获得IMSI码
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {

				Toast.makeText(getApplicationContext(), "当前为移动号码",
						Toast.LENGTH_SHORT).show();
				// Carrier 1 starts GameInterface and also the PluginManager MM payment, with this
				// activity as PluginManager's delegate.
				GameInterface.initializeApp(this);
				carrierType = 1;

				PluginManager.getInstance().setActivityDelegate(mContext);
				PluginManager.getInstance().initPayment(
						PluginManager.PayType.PAY_MM, "YOUR_MM_APP_ID",
						"YOUR_MM_APP_KEY");

			} else if (imsi.startsWith("46001")) {
				// The Utils SDK for carrier 2 is initialized in MyApplication.onCreate, so only
				// the type is recorded here.
				carrierType = 2;
				Toast.makeText(getApplicationContext(), "当前为联通号码",
						Toast.LENGTH_SHORT).show();

			} else if (imsi.startsWith("46003")) {
				Toast.makeText(getApplicationContext(), "当前为电信号码",
						Toast.LENGTH_SHORT).show();
				EgamePay.init(this);
				carrierType = 3;
			}
		}
	}

	public static Object getActivity() {
		return mContext;
	}

	protected void onPause() {
		super.onPause();
		// Lifecycle events go only to the SDK of the detected carrier.
		if (carrierType == 3) {
			EgameAgent.onPause(this);
		}

		if (carrierType == 2) {
			Utils.getInstances().onPause(this);
		}
	}

	protected void onResume() {
		super.onResume();
		if (carrierType == 3) {
			EgameAgent.onResume(this);
		}

		if (carrierType == 2) {
			Utils.getInstances().onResume(this);
		}
	}

	/*
	 * 计费代码
	 */
	public void Context(String payid) {
		String ProName = "";
		String ProPrice = "";
		String PropName = "";
		final HashMap<String, String> payParams;
		// Each id sets one SDK code per carrier. For example, "4" gives payPoint "4", payPointLT
		// "005", payPointJidi "003" and price "1500".
		if ("1".equals(payid)) {
			ProName = "注超值新手大礼包";
			ProPrice = "2900";
			payPoint = "1";
			payPointLT = "010";
			PropName = "TOOL10";
			payPointMM="30000891885010";
			payPointJidi="008";

		} else if ("2".equals(payid)) {
			ProName = "购买闪电50";
			ProPrice = "400";
			PropName="5154650";
			payPoint = "2";
			payPointLT = "003";
			payPointMM="30000891885003";
			payPointJidi="002";
		} else if ("3".equals(payid)) {
			ProName = "购买钻石500";
			ProPrice = "1000";
			PropName ="TOOL11";
			payPoint = "3";
			payPointLT = "011";
			payPointMM="30000891885011";
			payPointJidi="009";
		} else if ("4".equals(payid)) {
			ProName = "购买钻石850";
			ProPrice = "1500";
			PropName = "5154652";
			payPoint = "4";
			payPointLT = "005";
			payPointMM="30000891885005";
			payPointJidi="003";
		} else if ("5".equals(payid)) {
			ProName = "购买钻石1200";
			ProPrice = "2000";
			PropName = "5154653";
			payPoint = "5";
			payPointLT = "006";
			payPointMM="30000891885006";
			payPointJidi="004";
		} else if ("6".equals(payid)) {
			ProName = "购买超级道具礼包";
			ProPrice = "1000";
			PropName = "5154654";
			payPoint = "6";
			payPointLT = "007";
			payPointMM="30000891885007";
			payPointJidi="005";
		} else if ("7".equals(payid)) {
			ProName = "双倍金币";
			ProPrice = "400";
			PropName = "5154655";
			payPoint = "7";
			payPointLT = "008";
			payPointMM="30000891885008";
			payPointJidi="006";
		} else if ("8".equals(payid)) {
			ProName = "死亡复活";
			ProPrice = "100";
			PropName = "5154656";
			payPoint = "8";
			payPointLT = "009";
			payPointMM="30000891885009";
			payPointJidi="007";
		} else if ("9".equals(payid)) {
			ProName = "购买闪电10";
			ProPrice = "100";
			PropName = "5154649";
			payPoint = "9";
			payPointLT = "002";
			payPointMM="30000891885002";
			payPointJidi="001";
		} else if ("11".equals(payid)) {
			ProName = "'究极冒险飞翼礼包";
			ProPrice = "2900";
			PropName = "TOOL12";
			payPoint = "11";
			payPointLT = "012";
			payPointMM="30000891885012";
			payPointJidi="010";
		} else if ("10".equals(payid)) {
			ProName = "'合金战车礼包";
			ProPrice = "1000";
			PropName = "TOOL13";
			payPoint = "10";
			payPointLT = "013";
			payPointMM="30000891885013";
			payPointJidi="011";
		} else if ("12".equals(payid)) {
			ProName = "'关卡翻牌";
			ProPrice = "200";
			PropName = "TOOL14";
			payPoint = "12";
			payPointLT = "014";
			payPointMM="30000891885014";
			payPointJidi="012";
		}
		// isRepeat is true for every id except 7, 10 and 11, and it goes to doBilling alongside
		// payPointJidi.
		isRepeat = true;
		if ("7".equals(payid)) {
			isRepeat = false;
		} else if ("10".equals(payid)) {
			isRepeat = false;
		} else if ("11".equals(payid)) {
			isRepeat = false;
		}
		// 根据运营商类型来进行联通，电信，移动支付
		if (carrierType == 1) {

			// Carrier 1 bills with payPointJidi. Result code 1 counts as success, 2 as failure,
			// and any other code is toasted as cancelled but reported to Unity as a failure.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameInterface.doBilling(MainActivity.this, true, isRepeat,payPointJidi,
							null, payCallback = new GameInterface.IPayCallback() {
								@Override
								public void onResult(int resultCode,
										String billingIndex, Object obj) {
									String result = "";
									switch (resultCode) {
									case 1: // 购买成功
										result = "购买道具：[" + billingIndex + "] 成功！";
										UnityPlayer.UnitySendMessage("UI Root", "Handler_PaySucceed", payPoint);
										break;
									case 2: // 购买失败
										result = "购买道具：[" + billingIndex + "] 失败！";
										UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed", payPoint);
										break;
									default:
										result = "购买道具：[" + billingIndex + "] 取消！";
										UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed", payPoint);
										break;
									}
									Toast.makeText(MainActivity.this, result,
											Toast.LENGTH_SHORT).show();

								}
							});
				}
			});
		}

		if (carrierType == 2) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Carrier 2 bills with payPointLT and a new paylistener on each call.
					Utils.getInstances().pay(mContext, payPointLT,
							new paylistener());
				}
			});

		}
		if (carrierType == 3) {
			// Carrier 3 sends alias, price and description in a map. For id "4" that is toolsAlias
			// 5154652, toolsPrice 1500 and the item's name.
			payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", PropName);
			payParams.put("toolsPrice", ProPrice);
			payParams.put("toolsDesc", ProName);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pay(payParams);
				}
			});

		}
	}

	private void pay(HashMap<String, String> payParams) {
		// One dialog builder serves whichever callback fires. Each callback reads toolsDesc back
		// from the map it receives and shows it, then notifies Unity. Only paySuccess sends
		// Handler_PaySucceed.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		EgamePay.pay(mContext, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				String desc = params.get("toolsDesc");
				dialog.setMessage("道具" + desc + "支付成功");
				dialog.show();
				UnityPlayer.UnitySendMessage("UI Root", "Handler_PaySucceed", payPoint);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				String desc = params.get("toolsDesc");
				dialog.setMessage("道具" + desc + "支付失败：错误代码：" + errorInt);
				dialog.show();
				UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed", payPoint);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				String desc = params.get("toolsDesc");
				dialog.setMessage("道具" + desc + "支付已取消");
				dialog.show();
				UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed", payPoint);
			}
		});
	}


	public  void more_game() {
		try {
			// If starting the launch intent throws any exception, the catch opens a web page in a
			// viewer instead.
			Intent intent = this.getPackageManager()
					.getLaunchIntentForPackage(egameAppPackageName);
			startActivity(intent);
		} catch (Exception e) {

			// 未能启动时，使用在线方式进入
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setData(Uri.parse("http://play.cn/"));
			startActivity(intent2);

		}
	}

	public void exit_game() {

		// This ends the whole process at once, without finishing the activity.
		System.exit(0);

	}

	// 获取计费点
	public String GetPoint() {
		// MyApplication's Utils listener calls this to tag its Unity messages.
		return payPoint;
	}

	// 调用SDK方法 返回标识，1：支付成功，2：支付失败，3：支付取消
	private class paylistener implements Utils.UnipayPayResultListener {

		/**
		 * Flags outside 1–3 produce neither a toast nor a Unity message. s, flag2 and message are
		 * ignored.
		 */
		public void PayResult(String s, int flag, int flag2, String message) {
			if (flag == 1) {
				Toast.makeText(MainActivity.mContext, "支付成功",
						1000).show();
				UnityPlayer.UnitySendMessage("UI Root", "Handler_PaySucceed", payPoint);

			} else if (flag == 2) {
				Toast.makeText(MainActivity.mContext, "支付失败",
						1000).show();
				UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed", payPoint);
			} else if (flag == 3) {
				Toast.makeText(MainActivity.mContext, "支付取消",
						1000).show();
				UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed", payPoint);
			}

		}

	}

}
