/*
 * Hosts the Unity player and ties it to the CK SDK. onCreate creates the UnityPlayer view,
 * registers an SmsIAPListener as the SDK listener, initializes the SDK and reports the platform to
 * Unity. Lifecycle callbacks are forwarded to UnityPlayer, to CKSDK, or to both. Unity calls the
 * public methods: SDKPay parses text into a zSDKPayParam and sends it through onStartIap to the
 * listener, which answers through the "zSDKCallback" object. The back key starts the SDK exit
 * flow.
 */
package net.oblevik.doulong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKUser;
import com.unity3d.player.UnityPlayer;

import gkBmKqi.v_sit.hKvu.ipSf;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;
    /**
     * Set only when onCreate does not finish early; onStartIap sends purchases through it.
     */
    private SmsIAPListener mSmsListener;
    UnityPlayerActivity mActivity;

    /**
     * Sends one platform name to Unity. It sends CHINA_TELECOM_EGAME when the SDK reports the
     * Egame platform, CHINA_UNICOM_WO when the SDK params carry channel ID "103", and NONE
     * otherwise. The null check keeps getString from being called when there are no params.
     */
    void judgeSDKPlatform() {
        if(CKSDK.getInstance().isEgamePlatform())
        {
            UnityPlayer.UnitySendMessage("zSDKCallback", "SDKPlatform", "CHINA_TELECOM_EGAME");
        } else if(CKSDK.getInstance().getSDKParams()!=null
                &&"103".equals(CKSDK.getInstance().getSDKParams().getString("CK_CHANNELID")) )
        {
            UnityPlayer.UnitySendMessage("zSDKCallback", "SDKPlatform", "CHINA_UNICOM_WO");
        } else
        {
            UnityPlayer.UnitySendMessage("zSDKCallback", "SDKPlatform", "NONE");
        }
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // This must come before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);
        
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        Intent intent = getIntent();
        int flag = intent.getFlags();
        // An intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this instance finish without
        // registering the listener or initializing the SDK, so its mSmsListener stays null.
        if((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
        }else {
            mSmsListener = new SmsIAPListener(UnityPlayerActivity.this);
            // The listener is registered before init so that the init result reaches it.
            CKSDK.getInstance().setSDKListener(mSmsListener);
            // 初始化SDK
            CKSDK.getInstance().init(UnityPlayerActivity.this);
            CKSDK.getInstance().getChannelNo();
            if(CKSDK.getInstance().isEgamePlatform())
            {
                // On Egame, Unity gets two SDKPlatform messages: this one, then
                // CHINA_TELECOM_EGAME from judgeSDKPlatform.
                UnityPlayer.UnitySendMessage("zSDKCallback", "SDKPlatform", "电信");
            }
            judgeSDKPlatform();
            mUnityPlayer.requestFocus();
        }
        ipSf.Createshow(this);
    }

    /**
     * The SDK decides which callback runs. showExit shows a confirm dialog here, onFinish quits at
     * once, and onCancle does nothing.
     */
    public void exit(){
        CKSDK.getInstance().exitGame(new ExitIAPListener() {

            @Override
            public void showExit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
                builder.setMessage("退出游戏");
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {   //退出游戏
									 @Override
									 public void onClick(
											 DialogInterface dialog,
											 int which){
										 // The SDK is released before finish, and System.exit then
										 // ends the whole process.
										 CKSDK.getInstance().release();
										 finish();
										 System.exit(0);
									 }
                        });
                builder.create().show();
            }


            @Override
            public void onCancle() {
            }

            @Override
            public void onFinish() {
                CKSDK.getInstance().release();
                finish();
                System.exit(0);
            }
        });
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity; other events take normal dispatch, which
        // reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        mUnityPlayer.quit();
        super.onDestroy();

        CKSDK.getInstance().onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();

        CKSDK.getInstance().onPause();
    }

    @Override protected void onStart(){
        super.onStart();
        CKSDK.getInstance().onStart();
    }

    @Override protected void onRestart(){
        super.onRestart();
        CKSDK.getInstance().onRestart();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        CKSDK.getInstance().onResume();

        ipSf.Resumeshow(this);
    }

    @Override protected void onStop(){
        super.onStop();
        CKSDK.getInstance().onStop();
    }

    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        CKSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CKSDK.getInstance().onNewIntent(intent);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the exit flow and is still passed on to Unity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exit();
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    /**
     * The PayParams are built on the UI thread. productPrice must hold a whole decimal number such
     * as "600"; an empty or non-numeric value, including the "" default, makes Integer.parseInt
     * throw there.
     */
    public void onStartIap(final zSDKPayParam param)
    {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PayParams params = new PayParams();
                params.setProductId(param.productId);              //计费点ID
                params.setPrice(Integer.parseInt(param.productPrice));
                params.setProductName(param.productName);         //计费点名称
                params.setProductDesc(param.productDesc);      //计费点描述
                mSmsListener.StartIap(mActivity, params);
            }
        });
    }

    /**
     * This method and the ones below pass Unity's game-state and item events to CKUser unchanged.
     */
    public void ExitLevel(String name, boolean byUser)
    {
        CKUser.getInstance().exitLevel(name, byUser);
    }
    public void ExitMainView()
    {
        CKUser.getInstance().exitMainView();

    }
    public void ExitSettlement()
    {
        CKUser.getInstance().exitSettlement();
    }

    public void ExitStore()
    {
        CKUser.getInstance().exitStore();
    }

    public void ToStore()
    {
        CKUser.getInstance().toStore();
    }

    public void ToSettlement()
    {
        CKUser.getInstance().toSettlement();
    }

    public void ToMainView()
    {
        CKUser.getInstance().toMainView();
    }

    public void ToLevel(String level)
    {
        CKUser.getInstance().toLevel(level);
    }

    public void ConsumeEquipment(String equipment, int zCount)
    {
        CKUser.getInstance().consumeEquipment(equipment, zCount);
    }

    public void GetEquipment(String equipment, int zCount)
    {
        CKUser.getInstance().getEquipment(equipment, zCount);
    }

    public void MoreGame()
    {
        CKUser.getInstance().moreGame();
    }

    public void PopupSale(String id)
    {
        CKUser.getInstance().popupSale(id);
    }

    /**
     * Replies to Unity with "key:value" from the SDK's personal config. For example, key "vip"
     * with value "1" gives "vip:1", and a missing or JSON-null key gives "vip:-1". A JSONException
     * is only printed, and Unity then gets no reply.
     */
    public void GetPersonal(String strInfo)
    {
        JSONObject json = CKSDK.getInstance().getGamePersonalCfg();
        if(!json.isNull(strInfo))
        {
            try{
                UnityPlayer.UnitySendMessage("zSDKCallback", "GetPersonal", strInfo+":"+json.getString(strInfo));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else  UnityPlayer.UnitySendMessage("zSDKCallback", "GetPersonal", strInfo+":-1");
    }

    /**
     * Expects text in the form zTools.DictDeserialize reads, for example
     * {"productId":"p1","productPrice":"600","productName":"Gold","productDesc":"x"}.
     */
    public void SDKPay(String zData)
    {
        zSDKPayParam zPayData  = new zSDKPayParam();
        zTools.zClassDeserialize(zPayData, zData);
        onStartIap(zPayData);
    }

}
