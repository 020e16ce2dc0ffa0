// Stand-in for the carrier billing SDK's entry point: nothing to set up here.
package cn.egame.terminal.paysdk;

import android.app.Activity;

public class EgamePay {
	public static void init(Activity activity) {
	}
}
