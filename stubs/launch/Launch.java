// The start, a stand-in for the device and the Unity scene around the app, which Robolectric hosts:
// the SIM's IMSI (-Dimsi, absent: no SIM), an installed package (-Dinstalled), MainActivity's
// launch, then the scene's calls (-Dcalls="Context 2;GetPoint;MyApplication.GetN;pause;resume"),
// printing after each what came back and what the app showed.
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import com.dormefen.tkdz.ty.uc.MainActivity;
import com.dormefen.tkdz.ty.uc.MyApplication;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	private MyApplication app;
	private ActivityController<MainActivity> controller;

	@Test
	public void start() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(System.getProperty("imsi"));
		ShadowLog.clear(); // the host's own start
		app.onCreate(); // as at a process start with this SIM
		String installed = System.getProperty("installed");
		if (installed != null) {
			PackageInfo info = new PackageInfo();
			info.packageName = installed;
			shadowOf(app.getPackageManager()).installPackage(info);
			ComponentName main = new ComponentName(installed, installed + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		report("start");
		for (String call : System.getProperty("calls", "").split(";")) {
			if (!call.trim().isEmpty()) {
				report(call(call.trim()));
			}
		}
	}

	private String call(String call) throws Exception {
		if (call.equals("pause") || call.equals("resume")) {
			controller = call.equals("pause") ? controller.pause() : controller.resume();
			return call;
		}
		String[] words = call.split(" ", 2);
		Object target = words[0].startsWith("MyApplication.") ? app : controller.get();
		String name = words[0].substring(words[0].indexOf('.') + 1);
		// Only public methods whose name and argument count match are tried, and the first one
		// found is invoked with every argument as a String, so a method taking an int or another
		// type fails in invoke; Unity's AndroidJavaObject.Call instead chooses the overload by the
		// types of the arguments it is given.
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == words.length - 1) {
				Object result = method.invoke(target, (Object[]) java.util.Arrays.copyOfRange(words, 1, words.length));
				return method.getReturnType() == void.class ? call : call + " returned " + result;
			}
		}
		throw new NoSuchMethodException(call);
	}

	private void report(String call) {
		System.out.println("> " + call);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("  dialog: " + shadowOf(dialog).getMessage());
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			System.out.println("  started: " + intent.toUri(0));
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type >= Log.INFO) { // the stand-ins' lines, without the host's debug lines
				System.out.println("  log " + item.tag + ": " + item.msg);
			}
		}
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		ShadowLog.clear();
	}
}
