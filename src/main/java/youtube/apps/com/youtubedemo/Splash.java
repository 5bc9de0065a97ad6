/*
 * Shows a full-screen splash screen without a title bar, then after 3000 ms closes it and opens
 * HomeDrawer. A Timer task scheduled in onCreate makes the switch on the Timer's own thread, and
 * onDestroy cancels that Timer. Both branches of the "firsttime" check open the same screen with
 * the same transition, so the stored flag does not change where the app goes.
 */
package youtube.apps.com.youtubedemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.apps.youtube.R;
import com.startapp.android.publish.StartAppSDK;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {


    private Timer mTimer;

    /**
     * Delay in milliseconds before the Timer task runs.
     */
    private final int mSplashTime = 3000;
    SharedPreferences shp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID"  , "YOUR_APP_ID", true);
        getWindow().setBackgroundDrawable(null);
        // Must run before setContentView, since requesting a window feature after the content is
        // set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_splash);
        shp = getSharedPreferences("call recorder", Context.MODE_PRIVATE);

        // Hides the status and navigation bars. With IMMERSIVE they stay hidden while the user
        // interacts, until the user swipes them back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        mTimer = new Timer();



        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                Splash.this.finish();
                // Reads the flag from the "call recorder" preferences and falls back to false when
                // it was never stored.
                if (shp.getBoolean("firsttime",false)){
                    Intent intent = new Intent(getApplicationContext(), HomeDrawer.class);
                    overridePendingTransition(R.anim.righttoleft, R.anim.stable);

                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), HomeDrawer.class);
                    overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                    startActivity(intent);

                }
            }
        }, mSplashTime);

    }

    @Override
    protected void onDestroy() {
        // A splash that was left must not open HomeDrawer later. This also ends the Timer's thread.
        mTimer.cancel();
        super.onDestroy();
    }

}
