package valbezo.in;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import shopbackend.ShopBackend;

/**
 * Test helper: starts the shop backend stand-in once per JVM and waits for the app's answers,
 * which Retrofit delivers on the main looper.
 */
public final class Backend {
    private Backend() {
    }

    public static void start() {
        ShopBackend.start();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
