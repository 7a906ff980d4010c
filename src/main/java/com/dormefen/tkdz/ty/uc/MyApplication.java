/*
 * Application-level set-up that runs before MainActivity. It classifies the carrier with the same
 * IMSI prefixes and prepares the SDK side that must exist first: a native library for type 1, and
 * the Utils SDK with its result listener for type 2. MainActivity later hands itself over through
 * setMainActivity, and the listener uses that reference for its toasts and for the pay point it
 * reports to Unity.
 */
package com.dormefen.tkdz.ty.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

public class MyApplication extends Application {
    /**
     * This is separate from MainActivity's static carrierType but uses the same coding, with 0
     * when nothing matches.
     */
    private  int  carrierType;
    /**
     * Static and null until setMainActivity runs, which is what getActivity returns until then.
     */
    private  static Activity m_activity=null;
    private MainActivity m_MainActivity;
    //重写的方法
	@Override
    public void onCreate(){
        super.onCreate();
        // 获得IMSI码
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                carrierType = 1;
                // Type 1 only loads the native library here, ahead of the GameInterface calls in
                // MainActivity.onCreate.
                System.loadLibrary("megjb");
            } else if (imsi.startsWith("46001")) {
                carrierType = 2;
                // The listener reads m_activity and m_MainActivity at the moment it fires, so it
                // depends on setMainActivity having run already.
                Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
                    public void PayResult(String s, int flag, int flag2, String message) {
                        if (flag == 1) {
                            Toast.makeText(MyApplication.m_activity, "支付成功",
                                    1000).show();
                            UnityPlayer.UnitySendMessage("UI Root", "Handler_PaySucceed",m_MainActivity.GetPoint());
                            
                        } else if (flag == 2) {
                            Toast.makeText(MyApplication.m_activity, "支付失败",
                                    1000).show();
                            UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed",m_MainActivity.GetPoint());
                        } else if (flag == 3) {
                            Toast.makeText(MyApplication.m_activity, "支付取消",
                                    1000).show();
                            UnityPlayer.UnitySendMessage("UI Root", "Handler_PayFailed",m_MainActivity.GetPoint());
                        }
                        Log.d(message, "error");
                        Log.d(message, "error");
                        Log.d(Integer.toString(flag), "flag");
                        Log.d(Integer.toString(flag), "flag");
                        Log.d(Integer.toString(flag2), "flag2");
                        Log.d(Integer.toString(flag2), "flag2");
                    }
                });
            } else if (imsi.startsWith("46003")) {
                // Type 3 only records the carrier; EgamePay is initialized in
                // MainActivity.onCreate.
                carrierType = 3;
            }
        }
    }

    /**
     * Returns 0 when the IMSI was null or matched no prefix.
     */
    public  int GetN(){
        return carrierType;
    }
    
    // MainActivity.onCreate hands itself on, for getActivity() and the Unicom listener above.
    void setMainActivity(MainActivity activity) {
        m_activity = activity;
        m_MainActivity = activity;
    }

    public static Object getActivity() {
            return m_activity;
    }
}
