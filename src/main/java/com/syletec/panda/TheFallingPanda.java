/*
 * Connects a Cocos2d-x native game to the JPay payment SDK on Android. onCreate stores the
 * activity in s_instance, reads the channel from manifest metadata and builds a string of device
 * details. It then initialises JPay and the charge callback, and tells native code that app info
 * is ready. Native code calls the static getters and payForProduct, which passes a PayInfo to a
 * Handler that starts the charge. The callback maps each result code back to a native pay hook.
 */
package com.syletec.panda;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.jpay.sdk.JPay;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TheFallingPanda extends Cocos2dxActivity{

	static {
        // Runs in the static initializer so the library is loaded before any native method below
        // can be called.
        System.loadLibrary("cocos2dcpp");
    }
	
	class PayInfo {
	    public String price = "0";
	    public int orderID = 0;
	};
	
	static TheFallingPanda s_instance = null;
	
	static String jpay_cId = "YOUR_JPAY_CID";
	static String jpay_vCode = "YOUR_JPAY_VCODE";
	static String jpay_appId = "YOUR_JPAY_APPID";
	static int channel_ID = 50001;
	static int game_ID = 10010;
	
	String mFirstEnterRequestData = null;
	private JPay.IChargeResult mChargeResultCb = null;
	
	Map<String, PayInfo> mPayInfos = null;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState)    
	{  
		super.onCreate(savedInstanceState);
			
		// Set first because the static entry points and the callback's Toasts all reach the
		// activity through it.
		s_instance = this;
			
		// Order matters: initAppInfo overwrites channel_ID, which initPhoneInfo puts into the
		// request string and init passes to JPay.
		initAppInfo();
		initPhoneInfo();
		JPay.getInstance().init(this, jpay_cId, jpay_vCode, jpay_appId, channel_ID+"");
		initChargeResult();
		nativeOnAppInfoInit();
	}
	
	public static void advertisement()  
	{  
			
	}
	
	private void initAppInfo(){
		Log.d("bubble", "initAppInfo");
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Replaces the default 50001 with the manifest's CHANNEL_ID value; if the package
			// lookup throws, the default stays.
			channel_ID= appInfo.metaData.getInt("CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void initPhoneInfo(){

	    TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
		String model = Build.MODEL; 
		
		String imei = tm.getDeviceId(); 
		int iNetworkType = tm.getNetworkType();
		String NetworkType = iNetworkType+"";

		String sdk_int = Build.VERSION.SDK_INT+"";

		String sign = "YOUR_SIGN";

		String system = "Android";

		// Values are joined as they are, e.g. model "X1" and network type 13 give
		// "product=X1&...&networkInfo=13&...".
		mFirstEnterRequestData = "product="+model+"&imei="+imei+"&networkInfo="+NetworkType+"&game_id="+game_ID+"&sign="+sign+"&version="+sdk_int+"&system="+system+"&channelID="+channel_ID;

		Log.d("bubble", "mFirstEnterRequestData:"+mFirstEnterRequestData);

	}
	
	public static int getChannelID(){
		Log.d("bubble", "channel_ID:"+channel_ID);
		return channel_ID;
	}
	
	public static String getFirstEnterRequestData(){
		Log.d("bubble", "getFirstEnterRequestData:"+s_instance.mFirstEnterRequestData);
		return s_instance.mFirstEnterRequestData;
	}
	
	private void initChargeResult(){
		mChargeResultCb = new JPay.IChargeResult() {  
		    public void onChargeResult(int retCode, String retMsg)  
		    {  
		    		// Codes 0, 1 and 4 each notify native code; any other code only shows retMsg
		    		// and sends no native notification.
		    		Log.d("bubble", "onChargeResult"+retMsg);
		    	    //支付成功
		    		if(retCode == 0){
						Toast.makeText(s_instance, "支付成功", Toast.LENGTH_SHORT).show();
		    			nativeOnPaySuccessful();

		    		//支付失败
		    		}else if(retCode == 1){
						Toast.makeText(s_instance, "支付失败", Toast.LENGTH_SHORT).show();
		    			nativeOnPayFailed();
		    		
		    		//取消支付
		    		}else if(retCode == 4){
		    			nativeOnPayCanceled();
		    		}else{
		    			
						Toast.makeText(s_instance, retMsg, Toast.LENGTH_SHORT).show();
		    		}
		    }
		};
	}
	
	public PayInfo createPayInfo(String price, int orderID){
		PayInfo payInfo = new PayInfo();
		payInfo.price = price;
		payInfo.orderID = orderID;
		return payInfo;
	}
	
	public static void payForProduct(String price, int orderID){
		Log.d("bubble", "payForProduct:"+price+"orderID:"+orderID);
		Message msg = new Message();
		msg.what = 1;
		// Relies on s_instance having been set in onCreate.
		msg.obj = s_instance.createPayInfo(price,orderID);
		// The Handler was created on the thread that built the activity, so the charge runs there
		// rather than on the caller's thread.
		s_instance.mPayHandler.sendMessage(msg);	
	}
	
	private Handler mPayHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 1) {
				PayInfo payInfo = (PayInfo)msg.obj;
	    		String orderid = Integer.toString(payInfo.orderID);
	            Log.d("bubble", "price:"+payInfo.price);
	            Log.d("bubble", "orderid:"+orderid);
	    		// orderID is sent as its decimal string, e.g. 42 becomes "42".
	    		JPay.getInstance().charge(jpay_cId, jpay_vCode, payInfo.price,"", orderid, "", "",mChargeResultCb); 	
			}
		}
    };
	
	public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
    }
	
	/**
	 * Implemented in the cocos2dcpp library loaded above.
	 */
	private static native void nativeOnAppInfoInit();
	private static native void nativeOnPaySuccessful();
	private static native void nativeOnPayFailed();
	private static native void nativeOnPayCanceled();
}
