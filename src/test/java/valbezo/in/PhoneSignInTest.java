/*
 * Tests OTPActivity and ReadOTPActivity: number entry; code entry by typing or from an incoming
 * SMS broadcast; Google sign-in through an activity result with request code 7; and refusals of
 * empty, invalid, wrong or malformed input. The static helpers chain together: enterNumber fills
 * in and submits a number, readOtp waits for OTPActivity to finish and opens ReadOTPActivity, and
 * submit enters the code and returns the next activity's name. code(phone) gives the code the
 * tests treat as valid for a number. Each test uses its own number or e-mail, which keeps the
 * counts from sent apart.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static valbezo.in.Backend.*;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;

import valbezo.in.models.PrefUtils;

/** Phone sign-in (typed or SMS code) and Google sign-in from OTPActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void typedCodeSignsInAndOpensHome() {
        String phone = "8222686801";
        ReadOTPActivity read = readOtp(phone, null);
        // A correct typed code leads home and stores the user with this phone, the login flag "0",
        // and the number in PrefUtils and in prefphoneno.
        assertEquals(NavigationActivity.class.getName(), submit(read, code(phone)));
        assertEquals(phone, PrefUtils.getUser(read).getUser().get(0).getPhone());
        assertEquals("0", PrefUtils.getlogin(read));
        assertEquals(phone, PrefUtils.getmnumber(read));
        assertEquals(phone, PreferenceManager.getDefaultSharedPreferences(read).getString("prefphoneno", ""));
    }

    @Test
    public void smsCodeSignsInFromCartAndOpensCheckout() {
        String phone = "8222686802";
        // With "from" set to "cart", the same sign-in ends in CheckoutActivity instead of home.
        ReadOTPActivity read = readOtp(phone, "cart");
        // An SMS_RECEIVED broadcast carrying one 3gpp PDU whose text contains the code.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("your code is " + code(phone))}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling the main looper lets the receiver run and fill the code field before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(code(phone), text(read, R.id.otp));
        // submit gets null, so it sends the code the SMS put in the field.
        assertEquals(CheckoutActivity.class.getName(), submit(read, null));
    }

    @Test
    public void emptyNumberIsRefused() {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        otp.findViewById(R.id.submit).performClick();
        assertEquals("Enter Phone Number", toast());
        assertNull(next(otp));
    }

    @Test
    public void numberRefusedByBackendIsShown() {
        // "12" passes the local empty check and is refused by the backend, hence the await before
        // the toast.
        OTPActivity otp = enterNumber("12", null);
        Backend.await(() -> toast() != null);
        assertEquals("Please enter a valid phone number", toast());
        assertNull(next(otp));
    }

    @Test
    public void emptyCodeIsRefused() {
        ReadOTPActivity read = readOtp("8222686803", null);
        read.findViewById(R.id.submit).performClick();
        assertEquals("Enter OTP", toast());
        assertNull(PrefUtils.getUser(read));
    }

    @Test
    public void wrongCodeIsRefused() {
        ReadOTPActivity read = readOtp("8222686804", null);
        // "12345" is not the code for this number: the screen toasts, stores no user and starts
        // nothing.
        fill(read, R.id.otp, "12345");
        read.findViewById(R.id.submit).performClick();
        Backend.await(() -> toast() != null);
        assertEquals("Invalid OTP", toast());
        assertNull(PrefUtils.getUser(read));
        assertNull(next(read));
    }

    @Test
    public void googleAccountSignsInAndOpensHome() {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        otp.findViewById(R.id.btn_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(otp).getNextStartedActivityForResult();
        // The Google button starts the sign-in screen for a result with request code 7.
        assertEquals(7, request.requestCode);
        String email = "taccount.google@example.com";
        // The result carries the account's name and e-mail as GoogleSignInAccount extras, and the
        // e-mail becomes the stored user's.
        shadowOf(otp).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_NAME, "T Account").putExtra(GoogleSignInAccount.EXTRA_EMAIL, email));
        Backend.await(otp::isFinishing);
        assertEquals(NavigationActivity.class.getName(), next(otp));
        assertEquals(email, PrefUtils.getUser(otp).getUser().get(0).getEmail_id());
        assertEquals("0", PrefUtils.getlogin(otp));
    }

    @Test
    public void numberCodeAndGoogleGoOverHttps() {
        String phone = "8222686805";
        submit(readOtp(phone, null), code(phone));
        // Each step is requested exactly once, over https.
        assertEquals(1, sent("https POST /ws/ekitchen/signup_try.php", phone));
        assertEquals(1, sent("https POST /ws/ekitchen/signup_try_check.php", phone));
        Backend.await(google("taccount.google.tls@example.com")::isFinishing);
        assertEquals(1, sent("https POST /ws/signup_new_google.php", "taccount.google.tls@example.com"));
    }

    @Test
    public void nonJsonAnswersAreRefused() {
        // With a malformed signup_try answer, the number screen toasts but neither finishes nor
        // starts anything.
        Backend.brokenAnswer("/ws/ekitchen/signup_try.php");
        OTPActivity otp = enterNumber("8222686806", null);
        Backend.await(() -> toast() != null);
        assertFalse(otp.isFinishing());
        assertNull(next(otp));

        Backend.brokenAnswer("/ws/signup_new_google.php");
        OTPActivity google = google("taccount.google.broken@example.com");
        // A malformed Google answer shows "Incorrect email address or password" and stores no
        // user.
        Backend.await(() -> "Incorrect email address or password".equals(toast()));
        assertFalse(google.isFinishing());
        assertNull(PrefUtils.getUser(google));
    }

    /** A new OTPActivity whose Google button was tapped and whose sign-in screen returned the e-mail. */
    private static OTPActivity google(String email) {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        otp.findViewById(R.id.btn_sign_in).performClick();
        // The request's own intent is answered with RESULT_OK and only the e-mail extra.
        shadowOf(otp).receiveResult(shadowOf(otp).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInAccount.EXTRA_EMAIL, email));
        return otp;
    }

    static OTPActivity enterNumber(String phone, String from) {
        // from may be null; it is put into the intent's extras as given.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, new Intent().putExtra("from", from)).setup().get();
        fill(otp, R.id.contact, phone);
        otp.findViewById(R.id.submit).performClick();
        return otp;
    }

    static ReadOTPActivity readOtp(String phone, String from) {
        OTPActivity otp = enterNumber(phone, from);
        // ReadOTPActivity is started when OTPActivity finishes, so the finish is awaited before
        // opening it.
        Backend.await(otp::isFinishing);
        return open(otp, ReadOTPActivity.class);
    }

    /** Types the code (null keeps the field), submits it and returns the next activity's class name. */
    static String submit(ReadOTPActivity read, String code) {
        // A null code leaves the field as it is; the SMS test relies on this.
        if (code != null) {
            fill(read, R.id.otp, code);
        }
        read.findViewById(R.id.submit).performClick();
        Backend.await(read::isFinishing);
        return next(read);
    }

    /** A GSM SMS-DELIVER PDU from 1234 with a UCS-2 body. */
    private static byte[] pdu(String body) {
        // The body is encoded as UTF-16BE, two bytes per char, so "your code is " alone takes 26
        // bytes.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        // The header is fixed except its last byte, set to ud.length; the (byte) cast means a body
        // longer than 255 bytes would wrap.
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) ud.length};
        byte[] pdu = new byte[head.length + ud.length];
        // The header comes first, then the body bytes right after it.
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(ud, 0, pdu, head.length, ud.length);
        return pdu;
    }
}
