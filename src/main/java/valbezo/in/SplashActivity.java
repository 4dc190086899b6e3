/*
 * Shows a splash screen for three seconds on a background thread. It then rewrites the stored
 * login flag and category id in preferences and opens the main navigation screen. It also
 * subscribes the device to a messaging topic and clears shown notifications. While the screen is
 * in the foreground, it registers a local broadcast receiver for registration and push events.
 */
package valbezo.in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;

import valbezo.in.FirebasePushNotification.NotificationUtils;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

public class SplashActivity extends AppCompatActivity
{

    /**
     * Registered in onResume under two action filters and unregistered in onPause, so it only
     * listens while this screen is visible.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;  // notification class
    User userArray;

    //on creation of activity
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        UIReferences();
        UIEventListeners();
        //subscribe to notification topic Ekitchens
        FirebaseMessaging.getInstance().subscribeToTopic("Ekitchens");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mRegistrationBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {

            }
        };

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // run a thread for starting
        Thread splashTread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {

                    // The 3000 ms (three second) pause runs on the worker thread, so the splash
                    // layout keeps drawing during the wait.
                    sleep(3000);
                    String loginCheck = PrefUtils.getlogin(SplashActivity.this);
                    userArray = PrefUtils.getUser(SplashActivity.this);
                    // A non-empty stored login value is reset to "0", and an empty one stays "".
                    // Both paths reset the category id to "0" and open NavigationActivity, so only
                    // the stored login value differs between them.
                    if(!loginCheck.equalsIgnoreCase("")&& !loginCheck.equalsIgnoreCase(null))
                    {
                        PrefUtils.setlogin("0", SplashActivity.this);
                        PrefUtils.setCat_ID("0", SplashActivity.this);
                        Intent in = new Intent(SplashActivity.this, NavigationActivity.class);
                        startActivity(in);
                    }


                    else
                    {
                        PrefUtils.setlogin("", SplashActivity.this);
                        PrefUtils.setCat_ID("0", SplashActivity.this);
                        Intent in = new Intent(SplashActivity.this, NavigationActivity.class);
                        startActivity(in);
                    }

                    // Finishing removes the splash from the back stack, so back from navigation
                    // does not return to it.
                    finish();
                } catch (Exception e)
                {

                }
            }
        };
        splashTread.start();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // One receiver is registered for two actions, and the single unregister call in onPause
        // removes it for both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
// register push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
// clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }
    @Override
    protected void onPause()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    private void UIReferences()
    {

    }
    private void UIEventListeners()
    {

    }
    @Override
    public void onBackPressed()
    {
        // As on the sign-up screen, back moves the task behind other apps and then ends the
        // process.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        finish();
    }
}
