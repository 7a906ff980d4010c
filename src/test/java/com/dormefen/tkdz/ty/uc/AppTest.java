package com.dormefen.tkdz.ty.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private MyApplication app;

	@Before
	public void setUp() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		MainActivity.carrierType = 0; // static: a new process starts with 0
		// The bought point is static too, so clearing it keeps one test's point out of the next.
		MainActivity.payPoint = "";
	}

	@After
	public void unpaid() {
		GameInterface.answer = 2;
		Utils.answer = 2;
		EgamePay.answer = 2;
	}

	/** The SIM's IMSI, then the app as it starts: the application, then MainActivity. */
	private MainActivity start(String imsi) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		// Robolectric has already created this application and run its onCreate before the test,
		// so it runs again here once the IMSI is set.
		app.onCreate();
		// Clearing here leaves only what MainActivity's setup and later calls produce, not the
		// application's start.
		ShadowToast.reset();
		ShadowLog.clear();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String lastToUnity() {
		List<String> messages = logs("Unity");
		return messages.get(messages.size() - 1);
	}

	@Test
	public void startPicksTheCarrierFromTheImsi() {
		// a fresh application keeps 0 for no SIM and for another prefix
		Object[][] cases = {{null, 0, null}, {"460071234567890", 0, null},
				{"460001234567890", 1, "当前为移动号码"}, {"460021234567890", 1, "当前为移动号码"},
				{"460011234567890", 2, "当前为联通号码"}, {"460031234567890", 3, "当前为电信号码"}};
		for (Object[] c : cases) {
			// Stands in for a fresh process, so one case's carrier does not carry into the next.
			MainActivity.carrierType = 0;
			start((String) c[0]);
			// The IMSI is the assertion message, so a failing case names itself; for example,
			// 460011234567890 expects carrier 2 and the Unicom toast.
			assertEquals((String) c[0], c[1], app.GetN());
			assertEquals((String) c[0], c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void buyingWithChinaMobileBillsThePointJidi() {
		MainActivity activity = start("460001234567890");
		activity.Context("7");
		// One GameInterface line is logged during setup, so index 1 is the first purchase; point 7
		// is expected to bill 006, not as a repeat.
		assertEquals("doBilling 006 isRepeat=false", logs("GameInterface").get(1));
		assertEquals("UI Root.Handler_PayFailed(7)", lastToUnity());
		assertEquals("7", activity.GetPoint());
		GameInterface.answer = 1;
		activity.Context("1");
		// Point 1 is expected to bill 008 with isRepeat=true.
		assertEquals("doBilling 008 isRepeat=true", logs("GameInterface").get(2));
		assertEquals("UI Root.Handler_PaySucceed(1)", lastToUnity());
		assertEquals("购买道具：[008] 成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingWithUnicomPaysThePointLT() {
		MainActivity activity = start("460011234567890");
		activity.Context("3");
		assertEquals("pay 011", logs("Utils").get(1));
		assertEquals("UI Root.Handler_PayFailed(3)", lastToUnity());
		Utils.answer = 1;
		activity.Context("4");
		assertEquals("pay 005", logs("Utils").get(2));
		assertEquals("UI Root.Handler_PaySucceed(4)", lastToUnity());
	}

	@Test
	public void buyingWithTelecomPaysTheTool() {
		MainActivity activity = start("460031234567890");
		activity.Context("2");
		assertEquals("pay {toolsDesc=购买闪电50, toolsPrice=400, toolsAlias=5154650}", logs("EgamePay").get(1));
		// Any answer but 1 or 3 reaches payFailed with NOT_PAID (-1), and the app is expected to
		// show that code in a dialog.
		assertEquals("道具购买闪电50支付失败：错误代码：" + EgamePay.NOT_PAID,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("UI Root.Handler_PayFailed(2)", lastToUnity());
		EgamePay.answer = 1;
		activity.Context("9");
		assertEquals("UI Root.Handler_PaySucceed(9)", lastToUnity());
	}

	@Test
	public void buyingWithoutSimAsksNoSdk() {
		MainActivity activity = start(null);
		activity.Context("5");
		assertEquals("5", activity.GetPoint());
		assertEquals(0, ShadowLog.getLogs().stream().filter(item -> item.type >= android.util.Log.INFO).count());
	}

	@Test
	public void moreGameLaunchesEgameOrOpensItsPage() {
		MainActivity activity = start(null);
		activity.more_game();
		// Without the package installed, the activity is expected to open this page.
		assertEquals("http://play.cn/", shadowOf(app).getNextStartedActivity().getDataString());
		PackageInfo info = new PackageInfo();
		info.packageName = MainActivity.egameAppPackageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The package needs an activity with a MAIN/LAUNCHER filter before a launch intent can be
		// resolved for it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		activity.more_game();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void getActivityReturnsTheStartedActivity() {
		MainActivity activity = start(null);
		assertSame(activity, MainActivity.getActivity());
		assertSame(activity, MyApplication.getActivity());
	}

	@Test
	public void unicomInitListenerTellsUnityOnTheActivity() {
		start("460011234567890");
		MainActivity.payPoint = "6";
		// The listener kept by initSDK is called directly, as the SDK could call it outside a pay
		// call; flag 1 should toast success and report the static payPoint, and flag 2 the
		// failure.
		Utils.getInstances().initListener.PayResult("", 1, 0, "");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("UI Root.Handler_PaySucceed(6)", lastToUnity());
		Utils.getInstances().initListener.PayResult("", 2, 0, "");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("UI Root.Handler_PayFailed(6)", lastToUnity());
	}
}
