/*
 * main runs the one session method through JUnitCore, prints each failure's trace and exits with 0
 * on success, 1 otherwise. The session waits for the splash to finish, builds UnityPlayerActivity
 * from the intent the splash started, then runs one command per input line. After the start and
 * after every command, report idles the main looper and prints any new toast and the message of a
 * dialog still open. Lines starting "< " echo input and lines starting "> " are the session's own
 * output; the toasts field carries over between reports so each toast prints once.
 */
package net.oblevik.doulong;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric, then plays the Unity scripts' part: each line of
 * standard input names a public method of UnityPlayerActivity and its arguments, separated by spaces;
 * "back" presses the Back key, and "yes" / "no" tap the exit dialog's buttons. Not a test: the README's
 * start command runs it through main.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {

    /**
     * An exception thrown inside session, such as one from a reflective call or a bad number,
     * counts as a failure, so the process ends with status 1 after its trace.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Toasts already printed; shownToastCount only grows over the run, so a count above this means
     * a new one, e.g. with 2 printed, a third makes the count 3, prints, and this becomes 3.
     */
    private int toasts;

    @Test
    public void session() throws Exception {
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("> splash shown; waiting for its timer");
        // No time limit here: the loop waits, polling every 20 ms of real time, for however long
        // the splash takes to finish.
        while (!splash.isFinishing()) {
            Thread.sleep(20);
        }
        // Runs queued main-looper work so the intent the splash started can be read.
        idle();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        System.out.println("> splash finished and started " + intent);
        // Built from the splash's own intent, so any flags or extras the splash set reach the
        // activity.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        report();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Runs of spaces split once and edge spaces are trimmed, e.g. "  ToLevel   3 " gives
            // ["ToLevel", "3"]; a blank line gives one empty word and is skipped below. An
            // argument can hold no space, so a JSON argument must be written without spaces.
            String[] words = line.trim().split(" +");
            if (words[0].isEmpty()) continue;
            System.out.println("< " + line);
            if (words[0].equals("back")) {
                // A full press, down then up, is dispatched.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (words[0].equals("yes") || words[0].equals("no")) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The latest dialog may already have been dismissed, so it is clicked only while
                // showing.
                if (dialog == null || !dialog.isShowing()) {
                    System.out.println("> no dialog is showing");
                } else {
                    // "yes" taps the positive button, "no" the negative one.
                    dialog.getButton(words[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                }
            } else {
                call(activity, words);
            }
            // Runs after every command, including one that matched no method.
            report();
        }
        System.out.println("> end of input");
    }

    /** Calls the activity's public method named by words[0], as Unity calls Java by name. */
    private static void call(UnityPlayerActivity activity, String[] words) throws Exception {
        // getMethods includes public methods inherited from Activity and its parents; the first
        // whose name and argument count match is called, and since getMethods has no fixed order,
        // overloads of the same arity are picked arbitrarily.
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String word = words[i + 1];
                    // int parameters are parsed, so a non-number throws and ends the session; a
                    // boolean is true only for "true" in any case; every other parameter gets the
                    // raw word, so a type other than String, int or boolean makes invoke throw.
                    // E.g. "ConsumeEquipment bomb 2" calls ConsumeEquipment("bomb", 2).
                    values[i] = types[i] == int.class ? Integer.valueOf(word)
                            : types[i] == boolean.class ? (Object) Boolean.valueOf(word) : word;
                }
                method.invoke(activity, values);
                return;
            }
        }
        // Reached only when no public method matches both the name and the argument count.
        System.out.println("> UnityPlayerActivity has no public method " + words[0] + " taking "
                + (words.length - 1) + " argument(s)");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report() {
        // Idling first lets queued toasts and dialogs appear before they are read.
        idle();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Printed again after every command for as long as the dialog stays open.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("> dialog: " + shadowOf(dialog).getMessage());
        }
    }
}
