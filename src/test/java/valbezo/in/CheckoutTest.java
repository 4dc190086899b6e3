/*
 * Follows a signed-in user with a one-line cart through the checkout screens to payment. The
 * home-delivery path fills the billing form and picks an area from a list the backend supplies. It
 * then reaches DeliveryTimeActivity1, which shows the address and confirms a slot. The pickup path
 * picks an area and then a store. Lists arrive asynchronously, so each test waits with
 * Backend.await before reading or changing a spinner. Failed validation or a malformed store reply
 * must keep the user on the same screen.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valbezo.in.Backend.*;

import android.app.Application;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valbezo.in.models.PrefUtils;

/** Home delivery (billing form, area, slots) and pickup (area, store) lead to payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        signIn();
        cart("Apple", "120", "1", "50");
    }

    @Test
    public void homeDeliveryGoesThroughBillingAndSlotsToPayment() {
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        Spinner areas = checkout.findViewById(R.id.spinner1);
        Backend.await(() -> areas.getAdapter() != null);
        assertEquals("[Andheri, Bandra, Powai]", items(areas));
        // Position 1 is Bandra. The choice reaches PrefUtils only later, so the test waits for it
        // before submitting.
        areas.setSelection(1);
        fill(checkout, R.id.name2, "Tcheckout Buyer", R.id.address2, "Hill Road", R.id.doorno, "12", R.id.flat, "Sea View",
                R.id.landmark, "Near the church");
        Backend.await(() -> PrefUtils.getArea(app).equals("Bandra"));
        checkout.findViewById(R.id.order).performClick();

        DeliveryTimeActivity1 slots = open(checkout, DeliveryTimeActivity1.class);
        TextView charge = slots.findViewById(R.id.expresscharge);
        Spinner tomorrow = slots.findViewById(R.id.spinner2);
        Backend.await(() -> charge.getText().toString().equals("Rs.30 Extra") && tomorrow.getAdapter() != null);
        // The address joins door number and flat, then the landmark, then road and area, then a
        // last line that the form does not fill.
        assertEquals("12, Sea View, \nNear the church\nHill Road, Bandra\nTirupati", text(slots, R.id.textViewAddress));
        assertEquals("[10 AM - 12 PM, 6 PM - 8 PM]", items(tomorrow));
        slots.findViewById(R.id.order).performClick();
        assertEquals(PaymentActivity.class.getName(), next(slots));
    }

    @Test
    public void billingFormRefusesAMissingName() {
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // Every field except the name is filled, so only the first-name check can refuse the form.
        fill(checkout, R.id.address2, "Hill Road", R.id.doorno, "12", R.id.flat, "Sea View", R.id.landmark, "Church");
        checkout.findViewById(R.id.order).performClick();
        assertEquals("Please enter your First Name", toast());
        assertNull(next(checkout));
    }

    @Test
    public void billingFormTakesAPhoneWhenNoneIsStored() {
        // Clearing the stored number makes the phone field editable, and the number typed there is
        // stored once the form passes.
        PrefUtils.setmnumber("", app);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        assertTrue(checkout.findViewById(R.id.phoneno2).isEnabled());
        fill(checkout, R.id.name2, "Tcheckout Buyer", R.id.phoneno2, "9812345678", R.id.address2, "Hill Road",
                R.id.doorno, "12", R.id.flat, "Sea View", R.id.landmark, "Church");
        checkout.findViewById(R.id.order).performClick();
        assertEquals(DeliveryTimeActivity1.class.getName(), next(checkout));
        assertEquals("9812345678", PrefUtils.getmnumber(app));
    }

    @Test
    public void malformedStoreListIsAFailure() {
        // The store-list reply is made unparsable, so the screen shows the generic failure toast
        // and never sets a store adapter.
        brokenAnswer("/ws/ekitchen/shop_list_by_area.php");
        PickupStoreActivity pickup = Robolectric.buildActivity(PickupStoreActivity.class).setup().get();
        Backend.await(() -> "Something went wrong".equals(toast()));
        assertNull(((Spinner) pickup.findViewById(R.id.spinner2)).getAdapter());
    }

    @Test
    public void pickupListsStoresOfTheChosenAreaAndGoesToPayment() {
        PickupStoreActivity pickup = Robolectric.buildActivity(PickupStoreActivity.class).setup().get();
        Spinner areas = pickup.findViewById(R.id.spinner1);
        Spinner stores = pickup.findViewById(R.id.spinner2);
        Backend.await(() -> stores.getAdapter() != null);
        // The pickup area list differs from the delivery one, and the store list starts with the
        // first area's two stores.
        assertEquals("[Andheri, Bandra]", items(areas));
        assertEquals("[Valbezo Grocery Andheri West, Valbezo Grocery Andheri East]", items(stores));
        areas.setSelection(1);
        // Choosing Bandra reloads the stores, and its single store becomes the selection.
        Backend.await(() -> stores.getAdapter().getCount() == 1);
        assertEquals("Valbezo Grocery Bandra", stores.getSelectedItem());
        pickup.findViewById(R.id.order).performClick();
        assertEquals(PaymentActivity.class.getName(), next(pickup));
    }
}
