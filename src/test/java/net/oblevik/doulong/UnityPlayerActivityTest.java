/*
 * Tests UnityPlayerActivity under Robolectric by reading what CKSDK, CKPay, CKUser, UnityPlayer
 * and ipSf write to ShadowLog under their tags, along with the latest toast and dialog. Each test
 * sets the CKSDK or CKPay singletons if it needs to, starts the activity, drives it through public
 * calls, keys, dialog buttons or lifecycle steps, then compares logged lines in order.
 * resetStandIns returns those singletons to their defaults after every test, and exitStatus
 * catches the activity's System.exit so the JVM keeps running.
 */
package net.oblevik.doulong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ck.sdk.CKSDK;
import com.ck.sdk.SDKParams;
import com.ck.sdk.plugin.CKPay;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The price is a JSON string; unpaidPurchaseTellsUnityItFailed expects CKPay to log "pay p1
     * 600 n d", the id, int price, name and description in the order PayParams.toString writes
     * them.
     */
    private static final String PAY = "{\"productId\":\"p1\",\"productPrice\":\"600\",\"productName\":\"n\",\"productDesc\":\"d\"}";

    // The stand-ins are singletons, and Robolectric keeps them from one test to the next.
    @After
    public void resetStandIns() {
        CKSDK.getInstance().setEgamePlatform(false);
        CKSDK.getInstance().setSDKParams(null);
        CKSDK.getInstance().setExitAtOnce(false);
        // Only these two keys are removed because they are the only ones any test puts.
        CKSDK.getInstance().getGamePersonalCfg().remove("coins");
        CKSDK.getInstance().getGamePersonalCfg().remove("gems");
        CKPay.getInstance().setPaid(false);
    }

    private static List<String> logs(String tag) {
        return logs(tag, "");
    }

    /** What the stand-in or class logged under tag, the lines that start with prefix. */
    private static List<String> logs(String tag, String prefix) {
        // Lines keep the order they were logged in, so tests compare whole sequences with
        // assertEquals.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg);
        }
        return messages;
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work the activity posted is done before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UnityPlayerActivity start() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static void pay(UnityPlayerActivity activity) {
        activity.SDKPay(PAY);
        idle();
    }

    /** Runs action with System.exit trapped, and returns the status it was asked for, or null. */
    private static Integer exitStatus(Runnable action) {
        // A one-element array, since the anonymous SecurityManager can only capture effectively
        // final locals but must record the status.
        final Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check, including the setSecurityManager call that restores the
            // old manager, so only exit is intercepted.
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int code) {
                status[0] = code;
                // Throwing stops System.exit from ending the JVM; the exception is swallowed
                // below, and a run that never exits leaves the status null.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // Restored even if the action throws something else, so later tests and the runner can
            // exit normally.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    private static void back(UnityPlayerActivity activity) {
        // Only the down event is sent; the dialog and exit expectations below follow from it
        // alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void gameStartShowsUnityInitsTheSdkAndTheAd() {
        UnityPlayerActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The mUnityPlayer field must be the first child of the content view.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertEquals("支付初始化成功", ShadowToast.getTextOfLatestToast());
        // No SDKParams are set here, so getChannelNo gives null and the platform sent is NONE.
        assertEquals(Collections.singletonList("zSDKCallback.SDKPlatform(NONE)"), logs("Unity", "zSDKCallback.SDKPlatform"));
        assertTrue(logs("ipSf").get(0).startsWith("Createshow"));
    }

    @Test
    public void channel103IsChinaUnicom() {
        CKSDK.getInstance().setSDKParams(new SDKParams(Collections.singletonMap("CK_CHANNELID", "103")));
        start();
        // Channel "103" must map to CHINA_UNICOM_WO, sent once.
        assertEquals(Collections.singletonList("zSDKCallback.SDKPlatform(CHINA_UNICOM_WO)"), logs("Unity", "zSDKCallback.SDKPlatform"));
    }

    @Test
    public void egameIsTelecomTold() {
        CKSDK.getInstance().setEgamePlatform(true);
        start();
        // Two messages, in this order: "电信" and then CHINA_TELECOM_EGAME.
        assertEquals(Arrays.asList("zSDKCallback.SDKPlatform(电信)", "zSDKCallback.SDKPlatform(CHINA_TELECOM_EGAME)"),
                logs("Unity", "zSDKCallback.SDKPlatform"));
    }

    @Test
    public void broughtToFrontFinishesWithoutASecondInit() {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create runs; with FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity must finish in
        // onCreate and never call CKSDK.init.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertFalse(logs("CKSDK").contains("init"));
    }

    @Test
    public void unpaidPurchaseTellsUnityItFailed() {
        pay(start());
        // CKPay is unpaid by default and answers onResult(11, "unpaid"), which must give the 支付失败
        // toast and an OnPayFailed with an empty argument.
        assertEquals(Collections.singletonList("pay p1 600 n d"), logs("CKPay"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Unity").contains("zSDKCallback.OnPayFailed()"));
    }

    @Test
    public void paidPurchaseTellsUnityTheProduct() {
        CKPay.getInstance().setPaid(true);
        pay(start());
        // PayResult carries only id and name, so the OnPaySuccess JSON has just those two fields.
        assertTrue(logs("Unity").contains("zSDKCallback.OnPaySuccess({\"productId\":\"p1\",\"productName\":\"n\"})"));
    }

    @Test
    public void sdkResultsAreToldAndInitFailureRefusesPayments() {
        UnityPlayerActivity activity = start();
        // Read through the private field mSmsListener by name, so renaming that field breaks this
        // test.
        SmsIAPListener listener = ReflectionHelpers.getField(activity, "mSmsListener");
        listener.onResult(5, "m5");
        listener.onResult(7, "m7");
        listener.onResult(2, "m2");
        idle();
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        // The first line comes from the init at start; codes 5, 7 and 2 are logged as login
        // failure, a plain result and init failure. After code 2 a payment must be refused with
        // its own toast and must never reach CKPay.
        assertEquals(Arrays.asList("Init finish & Succ ", "login falied code  5msg m5", "code  7msg m7", "SDK Init failed, msg : m2"),
                logs("SmsIAPListener"));

        pay(activity);
        assertEquals("初始化失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("CKPay").isEmpty());
    }

    @Test
    public void backReachesUnityAndCancelDoesNothing() {
        UnityPlayerActivity activity = start();
        back(activity);
        // keyCode=4 is KEYCODE_BACK: the key must reach Unity once as well as open the exit
        // dialog, which comes from the showExit path since exitAtOnce is false.
        assertEquals(1, logs("Unity", "injectEvent KeyEvent { action=ACTION_DOWN, keyCode=4,").size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getMessage());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Cancel must leave the activity running and CKSDK unreleased.
        assertFalse(logs("CKSDK").contains("release"));
    }

    @Test
    public void confirmReleasesFinishesAndExits() {
        final UnityPlayerActivity activity = start();
        back(activity);
        // The positive button must release CKSDK, finish the activity and call System.exit(0),
        // which exitStatus turns into 0.
        assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
            public void run() {
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
            }
        }));
        assertTrue(logs("CKSDK").contains("release"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkFinishExitsWithoutAsking() {
        // With exitAtOnce, CKSDK answers through onFinish, so Back alone must release, finish and
        // exit with no dialog made.
        CKSDK.getInstance().setExitAtOnce(true);
        final UnityPlayerActivity activity = start();
        assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
            public void run() {
                back(activity);
            }
        }));
        assertTrue(logs("CKSDK").contains("release"));
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameStateReportsReachCKUserUnchanged() {
        UnityPlayerActivity activity = start();
        activity.ExitLevel("L1", true);
        activity.ExitMainView();
        activity.ExitSettlement();
        activity.ExitStore();
        activity.ToStore();
        activity.ToSettlement();
        activity.ToMainView();
        activity.ToLevel("3");
        activity.ConsumeEquipment("bomb", 2);
        activity.GetEquipment("gem", 5);
        activity.MoreGame();
        activity.PopupSale("s9");
        // Every game-state call must reach CKUser with its arguments as given, in call order.
        assertEquals(Arrays.asList("exitLevel L1 true", "exitMainView", "exitSettlement", "exitStore", "toStore",
                "toSettlement", "toMainView", "toLevel 3", "consumeEquipment bomb 2", "getEquipment gem 5",
                "moreGame", "popupSale s9"), logs("CKUser"));
    }

    @Test
    public void personalConfigGivesTheValueOrMinusOne() throws Exception {
        // "coins" must give 5, a JSON null and a missing key both -1, each sent as "key:value".
        CKSDK.getInstance().getGamePersonalCfg().put("coins", 5).put("gems", JSONObject.NULL);
        UnityPlayerActivity activity = start();
        activity.GetPersonal("coins");
        activity.GetPersonal("gems");
        activity.GetPersonal("none");
        assertEquals(Arrays.asList("zSDKCallback.GetPersonal(coins:5)", "zSDKCallback.GetPersonal(gems:-1)",
                "zSDKCallback.GetPersonal(none:-1)"), logs("Unity", "zSDKCallback.GetPersonal"));
    }

    @Test
    public void lifecycleReachesTheSdkAndUnity() {
        // setup runs create, start, postCreate, resume and makes the activity visible.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape differs from the current orientation, so configurationChange has a change to
        // deliver.
        controller.configurationChange(landscape).windowFocusChanged(false).newIntent(new Intent())
                .pause().stop().restart().resume().pause().stop().destroy();
        // Called directly, after destroy, and still expected to reach CKSDK.
        activity.onActivityResult(1, 2, null);
        // The same instance proves the configuration change went to onConfigurationChanged;
        // Robolectric recreates the activity unless its manifest declares that change as handled.
        assertSame(activity, controller.get());
        // Create logs init and getChannelNo (null, no SDKParams set); onNewIntent logs the
        // intent's text; onActivityResult logs only the two codes. The configuration and focus
        // changes add nothing here.
        assertEquals(Arrays.asList("init", "getChannelNo null", "onStart", "onResume", "onNewIntent Intent {  }", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy", "onActivityResult 1 2"),
                logs("CKSDK"));
        assertEquals(1, logs("Unity", "configurationChanged").size());
        List<String> unity = logs("Unity");
        // Focus and then pause, resume, pause from the lifecycle, and quit on destroy; stop,
        // restart and start send Unity nothing.
        assertEquals(Arrays.asList("windowFocusChanged false", "pause", "resume", "pause", "quit"),
                unity.subList(unity.size() - 5, unity.size()));
        // One Resumeshow per onResume: the one in setup and the later resume.
        assertEquals(2, logs("ipSf", "Resumeshow").size());
    }

    @Test
    public void inputReachesUnity() {
        UnityPlayerActivity activity = start();
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        // Key down, key up, a multi-character key event, a touch and a hover move must each reach
        // Unity once.
        assertEquals(5, logs("Unity", "injectEvent").size());
    }
}
