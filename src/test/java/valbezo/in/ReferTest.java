/*
 * Tests the refer dialog and the install referrer. Backend.start() runs before each test. The
 * share() helper opens "Refer a friend" from the drawer and returns the text handed to the system
 * chooser. The first two tests check whether that text carries a referrer. The third broadcasts an
 * install referrer, checks that the app stores it, then signs up a new phone number and checks
 * that the referrer's wallet grows.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valbezo.in.Backend.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import valbezo.in.Dialog.DialogRefer;
import valbezo.in.models.User_detail;

/** The refer dialog shares the user's code; a received referrer goes with the phone sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void shareCarriesTheUsersCode() throws Exception {
        User_detail me = signIn();
        String text = share();
        // The suffix has the same "<user_id>_<own_code>" form that the third test broadcasts as a
        // referrer.
        assertTrue(text, text.endsWith("referrer=" + me.getUser_id() + "_" + me.getOwnCode()));
    }

    @Test
    public void signedOutUserSharesPlainLink() throws Exception {
        assertFalse(share().contains("referrer="));
        signIn();
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // After drawer item 6 is tapped, the shared text is expected to have no referrer again, as
        // before signIn().
        tap((ListView) home.findViewById(R.id.drawerList), 6);
        assertFalse(share().contains("referrer="));
    }

    @Test
    public void receivedReferrerCreditsTheReferrerOnPhoneSignUp() throws Exception {
        User_detail referrer = signUp().getUser().get(0);
        String referrerCode = referrer.getUser_id() + "_" + referrer.getOwnCode();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrerCode));
        // Robolectric runs the broadcast only when the main looper runs, so the looper is idled
        // before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver must copy the referrer string unchanged into default preferences under
        // "prefrefercode"; the phone sign-up below relies on that stored value.
        assertEquals(referrerCode, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("prefrefercode", ""));
        int before = wallet(referrer.getPhone());

        // A new number signs up by OTP through PhoneSignInTest's helpers, and Backend.code gives
        // the code to submit.
        ReadOTPActivity read = PhoneSignInTest.readOtp("8222686813", null);
        PhoneSignInTest.submit(read, code("8222686813"));
        // Only the referrer's wallet is checked, and it must rise by exactly 50, for example from
        // 0 to 50.
        assertEquals(before + 50, wallet(referrer.getPhone()));
    }

    /** Opens "Refer a friend" from the home drawer, taps Share and returns the shared text. */
    private static String share() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawerList);
        tap(drawer, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogRefer);
        // Tapping Share must also dismiss the dialog, which the next assert checks.
        dialog.findViewById(R.id.share).performClick();
        assertFalse(dialog.isShowing());
        // The started intent is the chooser, and the share intent with the text is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static int wallet(String phone) throws Exception {
        // The phone is sent under the "customer_email" field; org.json's getInt also accepts the
        // amount when the reply gives it as a numeric string.
        return new JSONObject(post("/ws/give_wallet_amount_by_phone.php", "customer_email", phone)).getInt("wallet_amount");
    }
}
