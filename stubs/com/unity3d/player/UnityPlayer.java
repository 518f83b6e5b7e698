// Stand-in for the Unity engine's player view: not the engine. It is an empty view that logs, under
// the tag "Unity", each call it gets, so that a run or a test can read what Unity received.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only logs object.method(arg); Unity instead delivers arg to that method on the named scene
     * object.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void configurationChanged(Configuration config) {
        Log.i(TAG, "configurationChanged " + config);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }
}
