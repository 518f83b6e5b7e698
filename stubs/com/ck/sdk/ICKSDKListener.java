// Stand-in for the carrier billing SDK's listener type: not the SDK. The game implements it.
package com.ck.sdk;

public interface ICKSDKListener {
    void onResult(int code, String msg);
    void onLoginResult(LoginResult result);
    void onLogout();
    void onPayResult(PayResult result);
    void onAuthResult(boolean authorized, int code, String msg, String extra);
    void onInitResult(InitResult result);
    void onSwitchAccount(LoginResult result);
    void onSwitchAccount();
}
