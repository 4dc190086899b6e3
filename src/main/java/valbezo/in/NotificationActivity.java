/*
 * Shows notifications read from the local database in a RecyclerView, under a toolbar whose title
 * is set to "Notifications". UIReferences builds the list, finds the back arrow inside the toolbar
 * and checks connectivity once. onCreate then loads the list whether or not a connection exists,
 * and only adds an alert when offline. The toolbar back arrow and the system back button both open
 * NavigationActivity with id "0". user_ID is filled from the first entry of the stored user when
 * one exists.
 */
package valbezo.in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valbezo.in.Database.LocalDBHelper;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.adapter.NotificationAdapter;
import valbezo.in.models.NotificationType;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

public class NotificationActivity extends AppCompatActivity {
    ListView listview;
    ImageView back;
    Toolbar toolbar;

    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;
    String pric, status, user_ID;
    private RecyclerView recyclerView;
    private NotificationAdapter notificationAdapter;
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txtView = (TextView) toolbar.findViewById(R.id.title);
        txtView.setText("Notifications");
        // The step counter in the shared toolbar layout is hidden but keeps its space, because it
        // is set to INVISIBLE rather than GONE.
        TextView step = (TextView) toolbar.findViewById(R.id.step);
        step.setVisibility(View.INVISIBLE);

        User user = PrefUtils.getUser(this);
        // With no stored user, user_ID stays null; otherwise it comes from the first element of
        // the user list.
        if (PrefUtils.getUser(this) != null) {
            user_ID = user.getUser().get(0).getUser_id();
        }

        // This must follow setSupportActionBar, because UIReferences finds the back arrow inside
        // the toolbar. It must also precede the check below, since it sets cd and
        // isInternetPresent.
        UIReferences();
        UIEventListeners();
        // The notifications come from the local database, so they load in both branches; being
        // offline only adds the alert.
        if (isInternetPresent) {
            addLayout();
        } else {
            addLayout();
            cd.showAlertDialog(NotificationActivity.this, "Internet Connection", "You don't have internet connection.", true);

        }

    }

    private void UIReferences() {
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewNotification);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        back = (ImageView) toolbar.findViewById(R.id.back);

        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
    }


    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Neither super nor finish is called, so back always opens NavigationActivity with "id"
        // set to "0" in place of the default behaviour.
        Intent notificationIntent = new Intent(NotificationActivity.this, NavigationActivity.class);
        notificationIntent.putExtra("id", "0");
        startActivity(notificationIntent);
    }

    /*
     * Bind the layout using the notifications stored in the local database.
     */
    private void addLayout() {
        LocalDBHelper localDBHelper = new LocalDBHelper(getApplicationContext());
        ArrayList<NotificationType> notiDetails = localDBHelper.displayNotifications();
        // With a null or empty list no adapter is set, so the RecyclerView stays blank.
        if (notiDetails != null && notiDetails.size() > 0) {
            Log.i("list size:", "" + notiDetails.size());
            // A new adapter is built on each call and replaces any earlier one.
            // notifyDataSetChanged and invalidate then force a redraw.
            notificationAdapter = new NotificationAdapter(this, notiDetails);
            recyclerView.setAdapter(notificationAdapter);
            notificationAdapter.notifyDataSetChanged();
            recyclerView.invalidate();
        }
    }

}
