/*
 * Shows a single share button that builds a plain-text invite carrying a store link and hands it
 * to the system chooser. When the user has an own code stored under prefowncode, the link gains a
 * referrer value of the form userID1_code; otherwise the bare link is sent. The dialog closes once
 * the chooser has been started.
 */
package valbezo.in.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import valbezo.in.R;

public class DialogRefer extends Dialog implements
        android.view.View.OnClickListener {

    public Dialog d;
    public Button yes, no;
    private Button mButtonShare;
    private int selectedRadio=1;
    private String userID1;
    private SharedPreferences mPref;

    private float finalPrice,percentage;

    public Activity context;

    public DialogRefer(Activity a,String userID1) {
        super(a);
        this.context = a;

        finalPrice=0;

        this.userID1=userID1;
        // The preferences object is fetched once here, but the code is read on every tap, so a
        // code saved while the dialog is open is still used.
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_refer);


        mButtonShare = (Button) findViewById(R.id.share);

        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String referrerCode = mPref.getString("prefowncode", "");

                // A missing key returns the default empty string, so the invite is sent without a
                // referrer.
                if(referrerCode==null || referrerCode.equalsIgnoreCase("")){
                    intent.putExtra(Intent.EXTRA_SUBJECT,"https://play.google.com/store/apps/details?id=example.dailymarket");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi ! Join me on Daily Market, I have got Rs.50. Use my link, you will also get Rs.50. "+"\n"+"https://play.google.com/store/apps/details?id=example.dailymarket");
                }else {
                    // For user 42 with code ABC, the referrer value is 42_ABC, and it appears in
                    // both the subject and the body.
                    intent.putExtra(Intent.EXTRA_SUBJECT, "https://play.google.com/store/apps/details?id=example.dailymarket&referrer="+userID1 +"_"+ referrerCode);
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi ! Join me on Daily Market, I have got Rs.50. Use my link, you will also get Rs.50. "+"\n"+"https://play.google.com/store/apps/details?id=example.dailymarket&referrer="+userID1 +"_"+ referrerCode);
                }
                // The chooser is started from the activity, not from this dialog, so it still
                // opens after the dialog dismisses on the next line.
                context.startActivity(Intent.createChooser(intent,"Daily Market"));
                dismiss();

            }
        });
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }
}
