/*
 * Holds app-wide static settings: fixed messages, server and social links, registration id
 * strings, and connectivity flags that any class can read or change. The receiver keeps
 * isConnected in step with the device's active network whenever a connectivity broadcast reaches
 * it, and AlertForNetwork shows a standard "network unavailable" dialog for the given context.
 */
package valbezo.in;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Globals {
	//global settings
	public static final boolean DEBUG = false;
	public static final String TAG = "";
	/**
	 * Generic text for showing when loading data fails.
	 */
	public static final String RESPONSE_ERROR_MESSAGE = "An error encountered while loading data, please try again";
	
	public static String server_link   = "https://api.example/hair_saloon/AppUsers/update_GCM";
	public static String server_link_photo = "https://media.example/new/uploads/";
	public static String facebook_link = "https://www.facebook.com/examplepage";
	public static String twitter_link  = "https://twitter.com/examplepage";
	public static String gplus_link = "https://plus.google.com/u/0/b/000000000000000000000/";
	public static String gplaystore_link = "https://play.google.com/store/apps/details?id=com.example.app";

	/**
	 * Mutable registration id strings, both starting empty, that other code can set and read.
	 */
	public static String str_registrationId = "";
	public static String str_registrationId_new = "";

	//CURRENT INTERNET CONNECTION
	public static boolean isWifiAvailable      = false;
	public static boolean isMobileDataAvailable  = false;
	public static String wifiStatusString;
	
	public static String city = "city";
	
	public static String state = "state";
	
	public static int wifiStatus;
	
	//AIRPLANE MODE
	public static int airplaneModeStatus;
	
	/**
	 * Starts as true, so it reads as connected until the receiver has handled its first broadcast.
	 */
	public static boolean isConnected = true;
	
	public static BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("BroadCast","Is Connected ="+isConnected);		    
		    // Each broadcast queries the current active network instead of reading the intent's
		    // extras, so the flag shows the state at the time the broadcast is handled.
		    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		    Log.i("BroadCastReceiver","Connected ="+isConnected);
		       		    
		    // No active network, or one that is not yet connected (still connecting, for example),
		    // both count as disconnected.
		    if (networkInfo != null && networkInfo.isConnected()) {
		    	isConnected  =  true;
		    }else 
		    {
		    	isConnected = false;
		    }
		}
	};
	
	public static void AlertForNetwork(Context context)
	{
		// The dialog cannot be dismissed by back or by an outside tap; only its Ok button closes
		// it. The context must be able to host a dialog, such as an activity.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Network error!");
        alert.setMessage("Network seems Unavailable! Please try after sometime.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        alert.create().show();
	}
}
