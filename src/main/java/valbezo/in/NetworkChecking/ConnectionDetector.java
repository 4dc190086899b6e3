/*
 * Answers whether the device has a network connection by reading ConnectivityManager state through
 * the Context given at construction. It also shows a one-button alert for reporting that. The two
 * checks differ: isConnectingToInternet scans every network the manager lists for a CONNECTED
 * state, while checkInternetConenction looks only at the mobile and Wi-Fi types. showAlertDialog
 * takes its own Context, which has to be one that can host a dialog.
 */
package valbezo.in.NetworkChecking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /**
     * Kept for the object's lifetime; both connectivity checks get the system service through it.
     */
    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * Returns false when the service or its network list is missing, and returns true at the first
     * entry that is CONNECTED. For example, Wi-Fi DISCONNECTED with mobile CONNECTED gives true.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }

        return false;
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // Final so that the OK listener can dismiss this same dialog instance.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);


        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * Unlike isConnectingToInternet, a mobile or Wi-Fi network that is still CONNECTING counts as
     * online here.
     */
    public boolean checkInternetConenction() {

        ConnectivityManager connec = (ConnectivityManager) 	_context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // ARE WE CONNECTED TO THE NET

        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED
                || connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED) {

            return true;

        } else if (

                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.DISCONNECTED
                        || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.DISCONNECTED) {

            return false;

        }
        return false;
    }

}
