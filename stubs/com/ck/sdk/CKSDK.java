// Stand-in for the carrier billing SDK's entry point: not the SDK. Init always succeeds, the exit
// flow asks the game to show its own dialog, and every other call is logged under the tag "CKSDK".
// The platform, channel parameters and exit path are those of a plain channel unless a test sets them.
package com.ck.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ck.sdk.interfaces.ExitIAPListener;

import org.json.JSONObject;

public class CKSDK {
    private static final String TAG = "CKSDK";
    private static final CKSDK instance = new CKSDK();

    private ICKSDKListener listener;
    private boolean egamePlatform;
    private SDKParams sdkParams;
    private boolean exitAtOnce;
    private final JSONObject gamePersonalCfg = new JSONObject();

    public static CKSDK getInstance() {
        return instance;
    }

    public ICKSDKListener getSDKListener() {
        return listener;
    }

    public void setSDKListener(ICKSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init");
        listener.onInitResult(new InitResult());
    }

    public String getChannelNo() {
        String channel = sdkParams == null ? null : sdkParams.getString("CK_CHANNELID");
        Log.i(TAG, "getChannelNo " + channel);
        return channel;
    }

    public boolean isEgamePlatform() {
        return egamePlatform;
    }

    public void setEgamePlatform(boolean egamePlatform) {
        this.egamePlatform = egamePlatform;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public JSONObject getGamePersonalCfg() {
        return gamePersonalCfg;
    }

    /** When set, exitGame quits at once through onFinish instead of asking through showExit. */
    public void setExitAtOnce(boolean exitAtOnce) {
        this.exitAtOnce = exitAtOnce;
    }

    public void exitGame(ExitIAPListener exitListener) {
        Log.i(TAG, "exitGame");
        if (exitAtOnce) {
            exitListener.onFinish();
        } else {
            exitListener.showExit();
        }
    }

    public void release() {
        Log.i(TAG, "release");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
