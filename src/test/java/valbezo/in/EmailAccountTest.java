package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valbezo.in.models.PrefUtils;

/** Job 10: e-mail sign-up and sign-in, and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void signUpThenSignInOpenHome() {
        SignUpActivity up = signUp("Tess", "taccount.new@example.com", "pw1");
        Backend.await(up::isFinishing);
        assertEquals(NavigationActivity.class.getName(), next(up));
        assertEquals("Tess", PrefUtils.getUser(up).getUser().get(0).getName());
        assertEquals("0", PrefUtils.getlogin(up));

        LoginActivity in = signIn("taccount.new@example.com", "pw1");
        Backend.await(in::isFinishing);
        assertEquals(NavigationActivity.class.getName(), next(in));
        assertEquals("taccount.new@example.com", PrefUtils.getUser(in).getUser().get(0).getEmail_id());
    }

    @Test
    public void signUpRefusesEmptyEmail() {
        SignUpActivity up = signUp("Tess", "", "pw1");
        assertEquals("Fill the details", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Email Address", ((EditText) up.findViewById(R.id.email)).getError().toString());
        assertNull(shadowOf(up).getNextStartedActivity());
    }

    @Test
    public void signUpRefusesTakenEmail() {
        Backend.await(signUp("Tess", "taccount.taken@example.com", "pw1")::isFinishing);
        SignUpActivity again = signUp("Other", "taccount.taken@example.com", "pw2");
        Backend.await(() -> "Email id already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void signInRefusesEmptyPassword() {
        LoginActivity in = signIn("taccount.any@example.com", "");
        assertEquals("Fill the details", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());
    }

    @Test
    public void signInRefusesWrongPassword() {
        Backend.await(signUp("Tess", "taccount.pw@example.com", "right")::isFinishing);
        LoginActivity in = signIn("taccount.pw@example.com", "wrong");
        Backend.await(() -> "Incorrect email address or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(in.isFinishing());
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
        fill(a, R.id.email, email);
        fill(a, R.id.password, password);
        a.findViewById(button).performClick();
        return a;
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}
