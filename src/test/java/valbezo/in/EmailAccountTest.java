/*
 * Runs the e-mail sign-up and sign-in screens against the test backend, checking what each stores
 * through PrefUtils and where each goes next. signUp() and signIn() build a fresh activity and
 * pass it to submit(). submit() fills the e-mail and password fields, taps the given button, and
 * returns the activity so a test can wait on isFinishing. Success means a finishing screen that
 * started NavigationActivity. Refusals show a toast, start nothing and keep the screen open.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static valbezo.in.Backend.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valbezo.in.models.PrefUtils;

/** E-mail sign-up and sign-in, and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void signUpThenSignInOpenHome() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Drawer item 7 opens the login screen, whose sign-up button leads on to SignUpActivity.
        tap((ListView) home.findViewById(R.id.drawerList), 7);
        LoginActivity login = open(home, LoginActivity.class);
        login.findViewById(R.id.signUp).performClick();
        SignUpActivity up = open(login, SignUpActivity.class);
        fill(up, R.id.name, "Tess");
        submit(up, "taccount.new@example.com", "pw1", R.id.signUp);
        Backend.await(up::isFinishing);
        assertEquals(NavigationActivity.class.getName(), next(up));
        assertEquals("Tess", PrefUtils.getUser(up).getUser().get(0).getName());
        // After sign-up, the stored user carries the entered name and the stored login flag reads
        // "0".
        assertEquals("0", PrefUtils.getlogin(up));

        // Signing in with the same address and password on a new LoginActivity stores the user
        // returned for that address.
        LoginActivity in = signIn("taccount.new@example.com", "pw1");
        Backend.await(in::isFinishing);
        assertEquals(NavigationActivity.class.getName(), next(in));
        assertEquals("taccount.new@example.com", PrefUtils.getUser(in).getUser().get(0).getEmail_id());
    }

    @Test
    public void signUpRefusesEmptyEmail() {
        SignUpActivity up = signUp("Tess", "", "pw1");
        assertEquals("Fill the details", toast());
        // An empty e-mail both raises the generic toast and sets an error on the e-mail field.
        assertEquals("Invalid Email Address", ((EditText) up.findViewById(R.id.email)).getError().toString());
        assertNull(next(up));
    }

    @Test
    public void signUpRefusesTakenEmail() {
        // The first sign-up must complete before the second one can meet the taken address.
        Backend.await(signUp("Tess", "taccount.taken@example.com", "pw1")::isFinishing);
        SignUpActivity again = signUp("Other", "taccount.taken@example.com", "pw2");
        Backend.await(() -> "Email id already registered".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void signInRefusesEmptyPassword() {
        LoginActivity in = signIn("taccount.any@example.com", "");
        assertEquals("Fill the details", toast());
        assertNull(next(in));
    }

    @Test
    public void signInRefusesWrongPassword() {
        Backend.await(signUp("Tess", "taccount.pw@example.com", "right")::isFinishing);
        LoginActivity in = signIn("taccount.pw@example.com", "wrong");
        Backend.await(() -> "Incorrect email address or password".equals(toast()));
        assertFalse(in.isFinishing());
    }

    @Test
    public void signUpAndSignInGoOverHttps() {
        Backend.await(signUp("Tess", "taccount.tls@example.com", "pw1")::isFinishing);
        Backend.await(signIn("taccount.tls@example.com", "pw1")::isFinishing);
        // Each screen must have sent its request over https exactly once with the address in it.
        assertEquals(1, sent("https POST /ws/signup.php", "taccount.tls@example.com"));
        assertEquals(1, sent("https POST /ws/login.php", "taccount.tls@example.com"));
    }

    @Test
    public void nonJsonAnswersAreRefused() {
        // A non-JSON sign-up reply shows some toast, keeps the screen open and stores no user. The
        // login screen answers its own broken reply with the wrong-credentials message.
        Backend.brokenAnswer("/ws/signup.php");
        SignUpActivity up = signUp("Tess", "taccount.broken@example.com", "pw1");
        Backend.await(() -> toast() != null);
        assertFalse(up.isFinishing());
        assertNull(PrefUtils.getUser(up));

        Backend.brokenAnswer("/ws/login.php");
        LoginActivity in = signIn("taccount.broken@example.com", "pw1");
        Backend.await(() -> "Incorrect email address or password".equals(toast()));
        assertFalse(in.isFinishing());
        assertNull(PrefUtils.getUser(in));
    }

    private static SignUpActivity signUp(String name, String email, String password) {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(a, R.id.name, name);
        return submit(a, email, password, R.id.signUp);
    }

    private static LoginActivity signIn(String email, String password) {
        return submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password, R.id.signIn);
    }

    private static <A extends Activity> A submit(A a, String email, String password, int button) {
        fill(a, R.id.email, email, R.id.password, password);
        a.findViewById(button).performClick();
        return a;
    }
}
