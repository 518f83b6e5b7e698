/*
 * Shows assets/splash.png stretched over the whole screen for two seconds, then starts
 * UnityPlayerActivity and finishes itself. If the image cannot be loaded, no content view is set
 * and the jump is scheduled with no delay.
 */
package net.oblevik.doulong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Timer timer = new Timer();
		
		// This must run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bitmap = getImageFromAssetsFile("splash.png");
		if (bitmap == null) {
			timer.schedule(new JumpToGameTask(), 0);
		}
		else {
			iv.setImageBitmap(bitmap);
			setContentView(iv);
            timer.schedule(new JumpToGameTask(), 2000);
		}
	}
	
    /**
     * Returns null when the asset is missing or cannot be read, and decodeStream also gives null
     * for data it cannot decode; onCreate takes null as the cue to skip the splash.
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
       Bitmap image = null;
       AssetManager am = getResources().getAssets();
       try{
    	  InputStream is = am.open(fileName);
          image = BitmapFactory.decodeStream(is);
          is.close();
       }
       catch (IOException e){
          e.printStackTrace();
       }
       return image;
    }
    
    private class JumpToGameTask extends TimerTask{

        /**
         * The Timer runs this on its own background thread, so startActivity and finish are called
         * from there.
         */
        @Override
        public void run() {
			Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);	
			startActivity(intent);
			finish();
        }
    }
}
