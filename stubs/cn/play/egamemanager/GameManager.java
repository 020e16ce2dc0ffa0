// Stand-in for the billing SDK's game manager: no billing service here, so every payment fails, unpaid.
package cn.play.egamemanager;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

public class GameManager {
	private static final int NOT_PAID = 1;
	private static GameManager instance = null;

	protected GameManager() {
	}

	public static synchronized GameManager getInstantce() {
		if (instance == null) {
			instance = new GameManager();
		}
		return instance;
	}

	public void init(Activity activity, SDKInitCallback callback) {
		callback.InitSucceed();
	}

	public void EGamePay(Map<String, String> params, EgamePayListener listener) {
		listener.payFailed(params, NOT_PAID);
	}
}
