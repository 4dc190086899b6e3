/*
 * Receives incoming SMS broadcasts and joins the bodies of every PDU into one string. Each body is
 * wrapped as "\r\nMessage: " plus the body plus "\r\n". The result is re-sent as a local broadcast
 * with action "otp" and the text under the extra "message". With two PDUs "A" and "B" the extra is
 * "\r\nMessage: A\r\n\r\nMessage: B\r\n". When the intent has no extras, nothing is broadcast.
 */
package valbezo.in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MySMSBroadCastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        String otp = "";
        if (b != null) {
            // This assumes the bundle holds a "pdus" array; each element is decoded separately
            // with createFromPdu.
            Object[] pdus = (Object[]) b.get("pdus");
            SmsMessage[] msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                otp += "\r\nMessage: ";
                //extract the message content
                otp += msgs[i].getMessageBody().toString();
                otp += "\r\n";
                //extract the originating number
                msgs[i].getOriginatingAddress();
            }
            Intent it = new Intent("otp");
            it.putExtra("message", otp);
            // The local broadcast keeps the text inside this app; only receivers registered for
            // the "otp" action get it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(it);

        }
    }
}
