// Stand-in for the cocos2d-x engine's helper: the writable path and the end of the process.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static String getCocos2dxWritablePath() {
		return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
	}

	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
