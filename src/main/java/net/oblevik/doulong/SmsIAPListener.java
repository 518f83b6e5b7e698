/*
 * Receives callbacks from the CK SDK and passes them on, as toasts to the user and as messages to
 * the Unity object "zSDKCallback". onInitResult sets mInit and code 2 in onResult clears it.
 * StartIap hands a payment to CKPay only while mInit is true, so init must have reported success
 * before any purchase goes through. Toasts and Unity messages are posted to the activity's UI
 * thread, except the one in onInitResult.
 */
package net.oblevik.doulong;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.plugin.CKPay;
import com.unity3d.player.UnityPlayer;

public class SmsIAPListener implements ICKSDKListener {
	private final String TAG = "SmsIAPListener";
    /**
     * The constructor casts its Context to UnityPlayerActivity, so passing any other Context
     * throws ClassCastException.
     */
    private UnityPlayerActivity context;
    private boolean mInit = false;
    
    public SmsIAPListener(Context c){
        this.context = (UnityPlayerActivity)c;
    }
    
	@Override
	public void onResult(int code, String msg) {
		// Code 2 is handled as init failure, 11 as payment failure and 5 as login failure; any
		// other code is only logged.
		switch (code) {
		case 2:
			mInit = false;
			context.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, "初始化失败", Toast.LENGTH_LONG).show();
				}
			});
			Log.e(TAG, "SDK Init failed, msg : " + msg);
			break;
		case 11:
	    	Log.e(TAG, "pay falied code  " + code + "msg " + msg);
	    	context.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();

		    		// For a failed payment Unity receives an empty string as the argument.
		    		UnityPlayer.UnitySendMessage("zSDKCallback", "OnPayFailed", "");
				}
			});
			break;
		case 5:
	    	Log.e(TAG, "login falied code  " + code + "msg " + msg);
			break;
		default:
	    	Log.e(TAG, "code  " + code + "msg " + msg);
			break;
		}
	}

	@Override
	public void onLoginResult(LoginResult result) {

	}

	@Override
	public void onLogout() {
		
	}

	@Override
	public void onPayResult(final PayResult result) {
		Log.d(TAG, "SDK pay succ, msg : " + result);
        context.runOnUiThread(new Runnable() {
			public void run() {
		        // Only the product ID and name go back to Unity, serialized by zSDKResultParam as
		        // text such as {"productId":"p1","productName":"Gold"}.
		        zSDKResultParam zData = new zSDKResultParam();
		        zData.productId = result.getProductID();
		        zData.productName = result.getProductName();
		        String zInfo = zTools.zClassSerialize(zData);
		        UnityPlayer.UnitySendMessage("zSDKCallback", "OnPaySuccess", zInfo);
			}
		});
	}

	@Override
	public void onAuthResult(boolean authorized, int code, String msg, String extra) {
		
	}

	@Override
	public void onInitResult(InitResult cksdkInfo) {
		mInit = true;
		// This toast is not posted through runOnUiThread, so it runs on whatever thread the SDK
		// delivers the callback on.
		Toast.makeText(context, "支付初始化成功", Toast.LENGTH_LONG).show();
		Log.d(TAG, "Init finish & Succ ");
	}

	@Override
	public void onSwitchAccount(LoginResult result) {
	}

	@Override
	public void onSwitchAccount() {
	}
	
    /**
     * The Context argument is not read; the toast uses the activity given to the constructor.
     * Until init has succeeded, the purchase is dropped and Unity gets no pay callback.
     */
    public void StartIap(Context context, final PayParams params) {
    	if(mInit) {
    		CKPay.getInstance().pay(params);
    	}else {
			this.context.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(SmsIAPListener.this.context, "初始化失败，请稍后再试。", Toast.LENGTH_LONG).show();
				}
			});
    	}
    }
    
}
