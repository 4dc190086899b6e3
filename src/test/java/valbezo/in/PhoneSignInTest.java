package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;


import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import valbezo.in.models.PrefUtils;

/** Jobs 8 and 9: phone sign-in (typed or SMS code) and Google sign-in from OTPActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    private static final Logger LOG = Logger.getLogger("shopbackend");
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private static boolean listening;

    @Before
    public void setUp() {
        listen();
        Backend.start();
    }

    @Test
    public void typedCodeSignsInAndOpensHome() {
        String phone = "8222686801";
        ReadOTPActivity read = readOtp(phone, null);
        assertEquals(NavigationActivity.class.getName(), submit(read, CODES.get(phone)));
        assertEquals(phone, PrefUtils.getUser(read).getUser().get(0).getPhone());
        assertEquals("0", PrefUtils.getlogin(read));
        assertEquals(phone, PrefUtils.getmnumber(read));
        assertEquals(phone, PreferenceManager.getDefaultSharedPreferences(read).getString("prefphoneno", ""));
    }

    @Test
    public void smsCodeSignsInFromCartAndOpensCheckout() {
        String phone = "8222686802";
        ReadOTPActivity read = readOtp(phone, "cart");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("your code is " + CODES.get(phone))}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(CODES.get(phone), text(read, R.id.otp));
        assertEquals(CheckoutActivity.class.getName(), submit(read, null));
    }

    @Test
    public void emptyNumberIsRefused() {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        otp.findViewById(R.id.submit).performClick();
        assertEquals("Enter Phone Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void numberRefusedByBackendIsShown() {
        OTPActivity otp = enterNumber("12", null);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void emptyCodeIsRefused() {
        ReadOTPActivity read = readOtp("8222686803", null);
        read.findViewById(R.id.submit).performClick();
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        assertNull(PrefUtils.getUser(read));
    }

    @Test
    public void wrongCodeIsRefused() {
        ReadOTPActivity read = readOtp("8222686804", null);
        ((TextView) read.findViewById(R.id.otp)).setText("12345");
        read.findViewById(R.id.submit).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(PrefUtils.getUser(read));
        assertNull(shadowOf(read).getNextStartedActivity());
    }

    @Test
    public void googleAccountSignsInAndOpensHome() {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        otp.findViewById(R.id.btn_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(otp).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        String email = "taccount.google@example.com";
        shadowOf(otp).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_NAME, "T Account").putExtra(GoogleSignInAccount.EXTRA_EMAIL, email));
        Backend.await(otp::isFinishing);
        assertEquals(NavigationActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, PrefUtils.getUser(otp).getUser().get(0).getEmail_id());
        assertEquals("0", PrefUtils.getlogin(otp));
    }

    /** Records the codes the stand-in logs as sent by SMS; call before a code is sent. */
    static synchronized void listen() {
        if (listening) {
            return;
        }
        listening = true;
        LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String m = r.getMessage();
                if (m.startsWith("SMS to ")) {
                    CODES.put(m.substring(7, m.indexOf(':')), m.substring(m.lastIndexOf(' ') + 1));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** The code the stand-in last "sent" by SMS to the phone. */
    static String code(String phone) {
        return CODES.get(phone);
    }

    static OTPActivity enterNumber(String phone, String from) {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, new Intent().putExtra("from", from)).setup().get();
        ((TextView) otp.findViewById(R.id.contact)).setText(phone);
        otp.findViewById(R.id.submit).performClick();
        return otp;
    }

    static ReadOTPActivity readOtp(String phone, String from) {
        OTPActivity otp = enterNumber(phone, from);
        Backend.await(otp::isFinishing);
        Intent next = shadowOf(otp).getNextStartedActivity();
        return Robolectric.buildActivity(ReadOTPActivity.class, next).setup().get();
    }

    /** Types the code (null keeps the field), submits it and returns the next activity's class name. */
    static String submit(ReadOTPActivity read, String code) {
        if (code != null) {
            ((TextView) read.findViewById(R.id.otp)).setText(code);
        }
        read.findViewById(R.id.submit).performClick();
        Backend.await(read::isFinishing);
        return shadowOf(read).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A GSM SMS-DELIVER PDU from 1234 with a UCS-2 body. */
    private static byte[] pdu(String body) {
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) ud.length};
        byte[] pdu = new byte[head.length + ud.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(ud, 0, pdu, head.length, ud.length);
        return pdu;
    }
}
