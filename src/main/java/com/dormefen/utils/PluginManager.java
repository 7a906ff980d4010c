package com.dormefen.utils;

import android.app.Activity;

/**
 * Keeps, for the whole process, the activity that payments go through and the pay type that
 * they use, with that type's app id and key.
 */
public class PluginManager {

	public enum PayType {
		PAY_MM
	}

	private static PluginManager instance;
	private Activity activityDelegate;
	private PayType payType;
	private String appId;
	private String appKey;

	public static synchronized PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	public void setActivityDelegate(Activity activity) {
		activityDelegate = activity;
	}

	public void initPayment(PayType type, String appId, String appKey) {
		payType = type;
		this.appId = appId;
		this.appKey = appKey;
	}
}
