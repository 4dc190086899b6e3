/*
 * Checks how DeliveryTimeActivity1 picks a delivery day and slot, and what it writes to the
 * default shared preferences under prefdeliverydate, preftimeslot and prefdeliverytimetype. open()
 * stores an area, builds the screen, and waits until both the next-day slot list and the express
 * charge have loaded. Expectations branch on the weekday captured in the fields: Sunday offers no
 * same-day choice, and Saturday's next day is Monday. A sibling screen, DeliveryTimeActivity, is
 * checked only for dismissing its loading dialog.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valbezo.in.Backend.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import valbezo.in.models.PrefUtils;

/**
 * DeliveryTimeActivity1's slot choice. The screen reads the day from Calendar.getInstance(), which
 * Robolectric does not control, so each expectation is computed from the same clock.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliverySlotRulesTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Formatted in English so that the comparisons with "Saturday" and "Sunday" below hold under
     * any default locale.
     */
    private final String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    private final boolean saturday = day.equals("Saturday"), sunday = day.equals("Sunday");
    private DeliveryTimeActivity1 screen;

    @Before
    public void setUp() {
        Backend.start();
    }

    private void open(String area) {
        PrefUtils.setArea(area, RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(DeliveryTimeActivity1.class).setup().get();
        Spinner tomorrow = screen.findViewById(R.id.spinner2);
        TextView charge = screen.findViewById(R.id.expresscharge);
        Backend.await(() -> tomorrow.getAdapter() != null && charge.getText().toString().equals("Rs.30 Extra"));
    }

    @Test
    public void firstLoadOffersTodaysSlotsExceptOnSunday() {
        open("Andheri");
        Backend.await(() -> !slot().isEmpty());
        // On a Sunday the screen starts on tomorrow's 8 AM - 10 AM slot. On other days it starts
        // on today's first Andheri slot, 10 AM - 12 PM.
        assertEquals(sunday ? "Tomorrow- " + date("dd/MM/yyyy", 1) : "Today - " + date("dd/MM/yyyy", 0), text(screen, R.id.date));
        assertEquals(date("yyyy-MM-dd", sunday ? 1 : 0), prefs.getString("prefdeliverydate", ""));
        assertEquals(sunday ? "8 AM - 10 AM" : "10 AM - 12 PM", slot());
        assertEquals("[10 AM - 12 PM, 4 PM - 6 PM]", items(screen.findViewById(R.id.spinner1)));
        assertEquals(saturday ? "Select Monday Slot:" : "Select Tomorrow Slot:", text(screen, R.id.radioSlot2));
        // The express option is hidden only on Sunday.
        assertEquals(sunday ? View.GONE : View.VISIBLE, screen.findViewById(R.id.layoutExpress).getVisibility());
    }

    @Test
    public void choosingTheNextDayRecordsItsFirstSlot() {
        open("Andheri");
        // Picking the second radio records the next delivery day's first slot as a regular
        // delivery. From Saturday that day is two days ahead.
        screen.findViewById(R.id.radioSlot2).performClick();
        Backend.await(() -> slot().equals("8 AM - 10 AM"));
        assertEquals(date("yyyy-MM-dd", saturday ? 2 : 1), prefs.getString("prefdeliverydate", ""));
        assertEquals("regular", prefs.getString("prefdeliverytimetype", ""));
    }

    @Test
    public void areaWithoutTodaysSlotsSwitchesToTheNextDay() {
        open("Powai");
        if (saturday) {
            // Saturday keeps the empty today choice, so no slot is recorded.
            screen.findViewById(R.id.order).performClick();
            assertEquals("Select Slot", toast());
            return;
        }
        // Powai has no slots today, so the screen hides the today section, checks the next-day
        // radio, and records tomorrow's date with its first slot.
        Backend.await(() -> slot().equals("10 AM - 12 PM"));
        assertEquals(View.GONE, screen.findViewById(R.id.layoutSlot1).getVisibility());
        assertTrue(((RadioButton) screen.findViewById(R.id.radioSlot2)).isChecked());
        assertEquals(date("yyyy-MM-dd", 1), prefs.getString("prefdeliverydate", ""));
    }

    @Test
    public void continueWithoutASlotIsRefused() {
        // An empty area makes the slot load fail, which leaves no slot chosen for the order button
        // to accept.
        PrefUtils.setArea("", RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(DeliveryTimeActivity1.class).setup().get();
        Backend.await(() -> "Something went wrong".equals(toast()));
        screen.findViewById(R.id.order).performClick();
        assertEquals("Select Slot", toast());
        assertNull(next(screen));
    }

    @Test
    public void slotScreenLeftWhileLoadingClosesItsDialog() {
        ActivityController<DeliveryTimeActivity> slots = Robolectric.buildActivity(DeliveryTimeActivity.class).create().start().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Tearing the activity down while its load is pending must dismiss the dialog rather than
        // leave it showing.
        slots.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    private String slot() {
        return prefs.getString("preftimeslot", "");
    }

    /**
     * Adds days to the current date and formats the result, so the expected date follows the same
     * clock the screen reads.
     */
    private static String date(String pattern, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }
}
