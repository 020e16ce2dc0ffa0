package com.brarano.samegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.egamemanager.GameManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SameGameTest {
	private SameGame activity;

	@Before
	public void start() {
		// setup() runs create through resume, so the stub Cocos2dxActivity has already stored this
		// activity as the shared context.
		activity = Robolectric.buildActivity(SameGame.class).setup().get();
	}

	private List<String> nativeCalls() {
		List<String> calls = new ArrayList<String>();
		// Entries come back in logged order, so the list comparisons check the sequence of calls
		// as well as their names.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void startsAsTheAppJoinsIt() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationEnter);
		assertTrue(activity.isResumed());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, SameGame.getContext());
	}

	@Test
	public void imeiIsTheDeviceIdElseTheWifiMac() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("861234567890123");
		assertEquals("861234567890123", SameGame.getIMEI());

		// An empty device ID is the case that must make getIMEI fall back to the Wi-Fi MAC
		// address.
		shadowOf(telephony).setDeviceId("");
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress("02:00:00:12:34:56");
		shadowOf(wifi).setConnectionInfo(info);
		assertEquals("02:00:00:12:34:56", SameGame.getIMEI());
	}

	@Test
	public void channelIsTelecomUnlessTheMetaDataNamesOne() {
		assertEquals("telecom", SameGame.getChannel());

		Bundle metaData = new Bundle();
		metaData.putInt("EGAME_CHANNEL", 10001);
		// Editing the package info that Robolectric serves means later lookups see the integer
		// meta-data, which getChannel must return as the string "10001".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		assertEquals("10001", SameGame.getChannel());
	}

	@Test
	public void packageAndVersionComeFromTheManifest() throws Exception {
		assertEquals("com.brarano.samegame", SameGame.getPackageString());
		assertEquals("1.0", SameGame.getVersionString());
		assertEquals(1, SameGame.getVersionInt());
	}

	@Test
	public void operatorIsReadFromTheSimSerial() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Expected mapping: serials starting 898600 or 898602 give "A" plus the two characters at
		// index 8–9 ("898602xx56" gives "A56"). 898601 gives "C" plus index 9–10 ("898601xxx78"
		// gives "C78"). 898603 gives "B", and any other prefix or an empty serial gives "D".
		String[][] cases = {
			{"898600xx34yy", "A34"}, {"898602xx56", "A56"}, {"898603", "B"},
			{"898601xxx78", "C78"}, {"898605123456", "D"}, {"", "D"}};
		for (String[] c : cases) {
			shadowOf(telephony).setSimSerialNumber(c[0]);
			// The serial doubles as the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], SameGame.getOperator());
		}
	}

	@Test
	public void toastFromAnotherThreadShowsOnTheMainLooper() throws Exception {
		Thread game = new Thread(() -> SameGame.sendToastMsg("hello"));
		game.start();
		game.join();
		// The toast is posted to the main looper from the worker thread, so it only appears once
		// the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	/** Test code alone answers paid or cancelled; otherwise the billing stand-in answers unpaid. */
	private static class Billing extends GameManager {
		final String answer;
		/**
		 * Recorded so a test can check which parameters the payment was built from.
		 */
		Map<String, String> params;

		Billing(String answer) {
			this.answer = answer;
		}

		@Override
		public void EGamePay(Map<String, String> params, EgamePayListener listener) {
			this.params = params;
			if (answer.equals("paid")) {
				listener.paySuccess(params);
			} else if (answer.equals("cancelled")) {
				listener.payCancel(params);
			} else {
				// Falls through to the stub, which always reports payFailed with error 1.
				super.EGamePay(params, listener);
			}
		}
	}

	private Billing pay(String answer) {
		Billing billing = new Billing(answer);
		// The static field stays replaced after the test, so every payment test sets its own
		// Billing first.
		SameGame.gameManager = billing;
		// Without this clear, the second pay() in a test would also see the first payment's calls.
		ShadowLog.clear();
		// The "toolsAlias" parameter must be the middle part of the id, "0123456" taken from
		// "id_0123456_x".
		SameGame.sendPaymentMsg("id_0123456_x", 6);
		shadowOf(Looper.getMainLooper()).idle();
		return billing;
	}

	@Test
	public void paymentUnpaidShowsTheFailureAndCancels() {
		assertEquals("0123456", pay("unpaid").params.get("toolsAlias"));
		// The 1 is the stub's NOT_PAID code, shown after the failure text.
		assertEquals("购买失败：1", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("cancelPay"), nativeCalls());
	}

	@Test
	public void paymentPaidChecksAndCancelledCancels() {
		pay("paid");
		assertEquals(List.of("checkPayState"), nativeCalls());
		pay("cancelled");
		assertEquals(List.of("cancelPay"), nativeCalls());
	}

	@Test
	public void installApkOpensTheInstallerThenEndsTheProcess() {
		SameGame.installApk();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The stub's writable path is the app's files dir, so the expected file is
		// filesDir/samegame.apk.
		assertEquals(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "samegame.apk").getPath(), intent.getData().getPath());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// Robolectric records the kill instead of ending the JVM, which lets the test check it.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
