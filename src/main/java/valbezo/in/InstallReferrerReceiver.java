/*
 * Saves the install referrer extra in the default SharedPreferences under "prefrefercode". When
 * the intent has no extras or no "referrer" value, an empty string is stored, so the key is
 * written on every broadcast. Any exception is caught and printed.
 */
package valbezo.in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {

    private SharedPreferences mPref;

    @Override
    public void onReceive(Context context, Intent intent) {

        try{

            String referrerString = "";
            mPref = PreferenceManager.getDefaultSharedPreferences(context);

            if (intent.getExtras()!=null){

                referrerString = intent.getExtras().getString("referrer");
                if (referrerString!=null){
                    // apply writes the edit asynchronously and does not report failure.
                    mPref.edit().putString("prefrefercode",referrerString).apply();
                }else {
                    mPref.edit().putString("prefrefercode","").apply();
                }

            }else {
                mPref.edit().putString("prefrefercode","").apply();
            }
            Log.e("REFERRER : ",referrerString);

        }catch (Exception e){

            e.printStackTrace();

        }

    }
}
