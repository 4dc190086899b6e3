package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import valbezo.in.Dialog.DialogRefer;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;
import valbezo.in.models.User_detail;

/** Job 18: the refer dialog shares the user's code; a received referrer goes with the phone sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {
    @Before
    public void setUp() {
        PhoneSignInTest.listen();
        Backend.start();
    }

    @Test
    public void shareCarriesTheUsersCode() throws Exception {
        User_detail me = signInByPhone("8222686811", true);
        String text = share();
        assertTrue(text, text.endsWith("referrer=" + me.getUser_id() + "_" + me.getOwnCode()));
    }

    @Test
    public void signedOutUserSharesPlainLink() {
        assertFalse(share().contains("referrer="));
    }

    @Test
    public void receivedReferrerCreditsTheReferrerOnPhoneSignUp() throws Exception {
        User_detail referrer = signInByPhone("8222686812", false);
        String referrerCode = referrer.getUser_id() + "_" + referrer.getOwnCode();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrerCode));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(referrerCode, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("prefrefercode", ""));
        int before = wallet(referrer.getPhone());

        ReadOTPActivity read = PhoneSignInTest.readOtp("8222686813", null);
        PhoneSignInTest.submit(read, PhoneSignInTest.code("8222686813"));
        assertEquals(before + 50, wallet(referrer.getPhone()));
    }

    /** Opens "Refer a friend" from the home drawer, taps Share and returns the shared text. */
    private static String share() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawerList);
        drawer.performItemClick(null, 5, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogRefer);
        dialog.findViewById(R.id.share).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Signs a phone user in through the stand-in; stores it as ReadOTPActivity does when asked. */
    private static User_detail signInByPhone(String phone, boolean store) throws Exception {
        post("/ws/ekitchen/signup_try.php", "key=go&phone=" + phone);
        String answer = post("/ws/ekitchen/signup_try_check.php", "key=go&phone=" + phone + "&otp=" + PhoneSignInTest.code(phone));
        User user = new Gson().fromJson(answer, User.class);
        if (store) {
            PrefUtils.setuser(user, RuntimeEnvironment.getApplication());
            PrefUtils.setlogin("0", RuntimeEnvironment.getApplication());
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("prefowncode", user.getUser().get(0).getOwnCode()).apply();
        }
        return user.getUser().get(0);
    }

    private static int wallet(String phone) throws Exception {
        return new JSONObject(post("/ws/give_wallet_amount_by_phone.php", "key=go&customer_email=" + phone)).getInt("wallet_amount");
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/admin" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
