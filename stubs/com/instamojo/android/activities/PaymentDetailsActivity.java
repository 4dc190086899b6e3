// Stand-in for the Instamojo Android SDK's payment screen. Not the real library: it takes no
// payment; it finishes at once with RESULT_CANCELED and an Intent without transaction or payment id.
package com.instamojo.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentDetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
