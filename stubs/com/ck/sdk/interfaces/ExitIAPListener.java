// Stand-in for the carrier billing SDK's exit callback type: not the SDK. The game implements it.
package com.ck.sdk.interfaces;

public interface ExitIAPListener {
    void showExit();
    void onCancle();
    void onFinish();
}
