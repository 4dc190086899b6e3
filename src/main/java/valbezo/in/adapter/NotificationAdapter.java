/*
 * Binds a RecyclerView of notifications, putting each NotificationType's title and message into
 * the two text views of layout_notification. The constructor keeps the caller's list and also
 * reads the default SharedPreferences and the path of the app's external files directory.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valbezo.in.R;
import valbezo.in.models.NotificationType;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    View itemView;
    ViewHolder itemViewHolder;
    static int productID;
    TextView textView;
    /**
     * Starts as an empty list but is replaced by the constructor argument. The adapter therefore
     * reflects later changes to the caller's list once it is notified.
     */
    ArrayList<NotificationType> mNotificationList = new ArrayList<NotificationType>();
    private int mPosition;
    private int count = 0;
    Context context;
    private SharedPreferences mPref;
    String privateDirectoryPath;

    public NotificationAdapter(Context context, ArrayList<NotificationType> mNotificationList) {
        this.mNotificationList = mNotificationList;
        this.context = context;
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
        privateDirectoryPath = context.getExternalFilesDir("").getAbsolutePath();

    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemView and itemViewHolder hold only the most recently created row; each call
        // overwrites them.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_notification, parent, false);
        itemViewHolder = new ViewHolder(itemView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, final int position) {

        // Each bind reads title and message fresh from the list at the given position, so a
        // recycled holder gets both texts replaced.
        String title = mNotificationList.get(position).getTitle();
        String Mssage = mNotificationList.get(position).getMessage();

        holder.mTextViewTitle.setText(title);
        holder.mTextViewMessage.setText(Mssage);
    }


    @Override
    public int getItemCount() {
        return mNotificationList.size();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewTitle;
        public TextView mTextViewMessage;

        public ViewHolder(View Imgview) {
            super(Imgview);
            mTextViewTitle = (TextView) Imgview.findViewById(R.id.textViewTitle);
            mTextViewMessage = (TextView) Imgview.findViewById(R.id.textViewMessage);
        }
    }
}
