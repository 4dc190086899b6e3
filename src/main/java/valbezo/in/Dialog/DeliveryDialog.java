/*
 * Asks whether the cart should be delivered home or picked up from the store. The radio group
 * listener keeps the label of the checked button. OK stores the matching value under
 * prefdeliverytype in default shared preferences, then calls the owning CartActivity to open the
 * next page and closes the dialog.
 */
package valbezo.in.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import valbezo.in.CartActivity;
import valbezo.in.R;

public class DeliveryDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Dialog d;
    public Button mButtonOK;
    private RadioButton mRadio1,mRadio2;
    private String selectedtext;
    private RadioGroup mRadioGroup;
    private SharedPreferences mPref;

    private int selectedRadio=1;

    public Activity context;

    /**
     * The activity must be a CartActivity, because the OK handler casts it to one.
     */
    public DeliveryDialog(Activity a) {
        super(a);
        this.context = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_delivery_option);


        mPref = PreferenceManager.getDefaultSharedPreferences(context);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGrp);
        mRadio1 = (RadioButton)findViewById(R.id.radio1);
        mRadio2 = (RadioButton)findViewById(R.id.radio2);

        mButtonOK = (Button) findViewById(R.id.buttonOK);

        // Lets OK proceed as home delivery if the user never changes the selection, because the
        // checked-change listener only fires when the selection changes.
        selectedtext = "Home Delivery";

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = mRadioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) mRadioGroup.findViewById(selectedId);

                // The branch taken on OK depends on this visible text, so the layout labels must
                // read Home Delivery or Pickup From Store, ignoring case.
                selectedtext = (String)radioButton.getText();
            }
        });

        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A label that matches neither branch does nothing on OK, and the dialog stays
                // open.
                if(selectedtext.equalsIgnoreCase("Home Delivery")){
                    selectedRadio=1;
                    mPref.edit().putString("prefdeliverytype","homedelivery").apply();
                    ((CartActivity)context).passToDeliveryPage();
                    dismiss();
                }else if(selectedtext.equalsIgnoreCase("Pickup From Store")){
                    mPref.edit().putString("prefdeliverytype","pickup").apply();
                    selectedRadio=2;
                    ((CartActivity)context).passToPickupPage();
                    dismiss();
                }

            }
        });




    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
