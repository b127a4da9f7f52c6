/*
 * Robolectric tests start the TheFallingPanda activity on top of stub engine and billing classes,
 * then check its content view, the channel values it reads and the toasts its payments show. The
 * static JPay.instance is swapped for an AnsweringJPay that records what charge received and
 * replies with a chosen code. restore() puts the stub instance back after every test. After each
 * payment the main Looper is idled before the latest toast is read.
 */
package com.syletec.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.jpay.sdk.JPay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TheFallingPandaTest {

	/**
	 * Replies synchronously with retCode and the message "code N", and records "price/orderId" so
	 * tests can check the arguments the activity passed.
	 */
	static class AnsweringJPay extends JPay {
		int retCode;
		String charged;

		@Override
		public void charge(String cId, String vCode, String price, String name, String orderId, String desc, String extra, IChargeResult result) {
			charged = price + "/" + orderId;
			result.onChargeResult(retCode, "code " + retCode);
		}
	}

	/**
	 * Read when the test object is built, before any test swaps it, because the field is static
	 * and a swapped instance would otherwise stay for later tests.
	 */
	final JPay shipped = JPay.instance;
	TheFallingPanda activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(TheFallingPanda.class).setup().get();
	}

	@After
	public void restore() {
		JPay.instance = shipped;
	}

	@Test
	public void startShowsTheEngineViewAndReadsTheManifestChannel() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(50001, TheFallingPanda.getChannelID());
		assertTrue(TheFallingPanda.getFirstEnterRequestData().contains("&game_id=10010&"));
		assertTrue(TheFallingPanda.getFirstEnterRequestData().endsWith("&system=Android&channelID=50001"));
	}

	@Test
	public void payAsShippedFails() {
		// The stub's charge always answers code 1, "unpaid", which must end in the failure toast.
		TheFallingPanda.payForProduct("6", 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payResultCodesToastTheirOutcome() {
		AnsweringJPay jpay = new AnsweringJPay();
		JPay.instance = jpay;
		// Codes 0 and 4 both toast success, while code 7 toasts the SDK's own message.
		int[] codes = {0, 4, 7};
		String[] toasts = {"支付成功", "支付成功", "code 7"};
		for (int i = 0; i < codes.length; i++) {
			jpay.retCode = codes[i];
			TheFallingPanda.payForProduct("6", 3);
			shadowOf(Looper.getMainLooper()).idle();
			// The int order id 3 reaches charge as the string "3", next to the price "6".
			assertEquals("6/3", jpay.charged);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
