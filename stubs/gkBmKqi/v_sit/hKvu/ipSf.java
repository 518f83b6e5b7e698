// Stand-in for the ad SDK, kept under its obfuscated name: not the SDK. It shows no ad and only
// logs, under the tag "ipSf", where one would show.
package gkBmKqi.v_sit.hKvu;

import android.app.Activity;
import android.util.Log;

public class ipSf {
    public static void Createshow(Activity activity) {
        Log.i("ipSf", "Createshow: an ad would show on " + activity.getClass().getSimpleName());
    }

    public static void Resumeshow(Activity activity) {
        Log.i("ipSf", "Resumeshow: an ad would show on " + activity.getClass().getSimpleName());
    }
}
