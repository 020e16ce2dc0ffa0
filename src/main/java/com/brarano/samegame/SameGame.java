/*
 * Hosts the cocos2d-x game in an Android activity and offers static helpers for device data,
 * package data, toasts, installing an APK and paying. onCreate stores the activity and context in
 * static fields, creates the shared toast and initializes the e-pay and game-manager SDKs. The
 * static helpers reach the system through those fields, so they only work after onCreate has run.
 * Payment and toast requests can be posted through two static Handlers, which then call payment
 * and showToast on the handler's thread. Payment outcomes are passed back to native code through
 * cancelPay and checkPayState.
 */
package com.brarano.samegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.egamemanager.GameManager;
import cn.play.egamemanager.SDKInitCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint("ShowToast")
public class SameGame extends Cocos2dxActivity{
	/**
	 * Set in onCreate. Every static helper below reads it through getContext, so none of them may
	 * run before the activity is created.
	 */
	public static Context STATIC_REF = null;
	public static Activity payActivity = null;
	public static Toast toast;
	public static GameManager gameManager = null;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		payActivity = this;
		STATIC_REF = Cocos2dxActivity.getContext();
		// A single Toast that showToast reuses, changing its text instead of creating a new toast
		// for each call.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		 EgamePay.init(this);	//e通付平台初始化
		 gameManager = GameManager.getInstantce();
		 gameManager.init(this, new SDKInitCallback() {

		 @Override
		 public void InitSucceed() {

		 }

		 @Override
		 public void InitFailed(int code) {

		 }
		});
	}
    
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // SameGame should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    static {
        // Loads the native library once, when the class is initialized. The native methods at the
        // end of the class are resolved from it.
        System.loadLibrary("cocos2dcpp");
    }
    
    public static Context getContext() {
    	return STATIC_REF;
    }
    
    public static String getSignature() throws PackageManager.NameNotFoundException, IOException {
    	return "";
    }
    
    /** 
     *获取设备唯一标识的IMEI,如果没有IMEI就获取无线MAC地址 
     *如果获取不到上面两个任何一个就获取Android系统的加密ID 
     */  
    public static String getIMEI() {
    	// Tries three sources in turn, moving on only if the previous one gave null or an empty
    	// string: the device ID, then the Wi-Fi MAC address, then ANDROID_ID.
    	String szImei = "";      		
		//创建一个TelephonyManager对象 
		TelephonyManager telephonyManager = (TelephonyManager)SameGame.getContext().getSystemService(Context.TELEPHONY_SERVICE); 
		//取得终端串号 
		szImei = telephonyManager.getDeviceId();   

		if(TextUtils.isEmpty(szImei)) { 
			WifiManager wifiManager = (WifiManager) SameGame.getContext().getSystemService(Context.WIFI_SERVICE); 
			//取得无线的MAC地址 
			szImei = wifiManager.getConnectionInfo().getMacAddress(); 
		}    

		if(TextUtils.isEmpty(szImei)) { 
			//如果上面都没有， 则取ANDROID_ID
			szImei = Settings.Secure.getString(SameGame.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} 
		
		return szImei;
    }
 
    /* 
     * 返回meta-data中EGAME_CHANNEL的渠道号，没有则返回"telecom"
     */  
    public static String getChannel() {  
        // Stays 0 when the meta-data key is absent, which keeps the "telecom" default.
        int channelCode = 0;  
        String channel = "telecom"; 
        try {  
            ApplicationInfo appInfo = SameGame.getContext().getPackageManager()  
                    .getApplicationInfo(SameGame.getContext().getPackageName(), PackageManager.GET_META_DATA);  
            channelCode = appInfo.metaData.getInt("EGAME_CHANNEL", channelCode);  
			if(channelCode != 0) {
				channel = "" + channelCode;  
			}else {
				channel = "telecom";
			}
        } catch (Exception e) {   }  
        
        return channel;  
    } 
    
    public static String getPackageString() throws PackageManager.NameNotFoundException {
    	PackageManager packageManager = SameGame.getContext().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(SameGame.getContext().getPackageName(), 0);
		
		return packInfo.packageName;
    }
    
    public static String getVersionString() throws PackageManager.NameNotFoundException {
    	PackageManager packageManager = SameGame.getContext().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(SameGame.getContext().getPackageName(), 0);
		
		return packInfo.versionName;
    }
    
    public static int getVersionInt() throws PackageManager.NameNotFoundException {
    	PackageManager packageManager = SameGame.getContext().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(SameGame.getContext().getPackageName(), 0);
		
		return packInfo.versionCode;
    }
    
    public static String getOperator() {
        String operator = "";
        TelephonyManager telephonyManager = (TelephonyManager)SameGame.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM serial is read on each call, and an absent or empty serial returns "D" at once.
        String sSim = telephonyManager.getSimSerialNumber();        
        if (sSim == null || sSim.equals("")) {
			return "D";
		}		
        if(sSim != null){
            // The two characters at indices 4 and 5 choose the branch. For example, a serial whose
            // characters 4 to 9 are "001234" gives "A" followed by indices 8 and 9, which is
            // "A34". A code of "03" gives "B", and "01" gives "C" followed by indices 9 and 10.
            if (sSim.substring(4, 6).equals("00") ||
            		sSim.substring(4, 6).equals("02")) {
                operator = "A"+sSim.substring(8, 10);
            }
            else if (sSim.substring(4, 6).equals("03")) {
                operator = "B";
            }
            else if (sSim.substring(4, 6).equals("01")) {
                operator = "C"+sSim.substring(9, 11);
            }
            else {
                operator = "D";
            }
        }
        return operator;
    }
    
    public static void openUrl() {
    }
    
    public static void showToast(String textToShow) {
    	toast.setText(textToShow);
    	toast.show();
    }
    
    public static void installApk() {
    	// The APK is expected in the cocos2d-x writable directory under a fixed file name.
    	String apkPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/samegame.apk"; 
		
		Log.d("cocos2d-x debug info", "Now installApk: " + apkPath);
		
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),"application/vnd.android.package-archive"); 
		SameGame.getContext().startActivity(intent); 

		// The process ends right after the installer view is started.
		Cocos2dxHelper.terminateProcess();
    }
    public static void payment(final String id, int fee) {
    	Map<String, String> params = new HashMap<String, String>();  
        //传入计费点别名  
		params.put("toolsAlias", id.substring(3, 10));  
		Log.d("cocos2d-x debug info", "Now payment: " + id.substring(3, 10) + "[" + fee + "元]");
        // The result goes back to native code. Success calls checkPayState. Failure shows a toast
        // with the error code and then calls cancelPay, and a cancel calls cancelPay directly.
        gameManager.EGamePay(params, new EgamePayListener() {

            @Override
            public void paySuccess(Map<String, String> params) {  
            	//校验支付结果
            	checkPayState();
            }  

            @Override
            public void payFailed(Map<String, String> params, int errorInt) {  
            	showToast("购买失败：" + Integer.toString(errorInt));
            	cancelPay();
            }  

            @Override
            public void payCancel(Map<String, String> params) {
            	cancelPay();
            }		
		});  
    }
    
    public static void sendPaymentMsg(String id, int fee) {
    	Message message = new Message();
    	// The fee travels in what and the id in obj, and handlerPay unpacks them from there for
    	// payment.
    	message.what = fee;
    	message.obj = id;
    	
    	handlerPay.sendMessage(message);
    }
    
    public static void sendToastMsg(String textToShow) {
    	Message message = new Message();
    	message.obj = textToShow;
    	
    	handlerToast.sendMessage(message);
    }

    /* 
     * Handler 用来将消息发送到主线程 
     */  
    public static Handler handlerPay = new Handler() {  
            @Override  
            public void handleMessage(Message msg) {  
            	payment((String)msg.obj, msg.what);  
            }          
    };  

    /**
     * Follows the same pattern as handlerPay, but carries only the text, in obj.
     */
    public static Handler handlerToast = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
        	showToast((String)msg.obj); 
        }          
    }; 
    
    public static void exitGame(int direct)
    {
    	// Any value other than 1 does nothing.
    	if (direct == 1) {
				System.exit(0);		
    	}
    }
    
    private static native void confirmExitGame();
    
    private static native void cancelPay();
    
    private static native void checkPayState();
}
