// Stand-in for the JPay billing SDK: only what the activity calls; charge always answers unpaid.
package com.jpay.sdk;

import android.content.Context;

public class JPay {

	public interface IChargeResult {
		void onChargeResult(int retCode, String retMsg);
	}

	public static JPay instance = new JPay();

	public static JPay getInstance() {
		return instance;
	}

	public void init(Context context, String cId, String vCode, String appId, String channel) {
	}

	public void charge(String cId, String vCode, String price, String name, String orderId, String desc, String extra, IChargeResult result) {
		result.onChargeResult(1, "unpaid");
	}
}
