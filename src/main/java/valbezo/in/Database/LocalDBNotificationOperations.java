/*
 * Runs the notification table's SQL on a connection supplied by LocalDBHelper. It inserts one
 * title/message row, reads all rows newest first, or purges old rows.
 */
package valbezo.in.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import valbezo.in.models.NotificationType;

public class LocalDBNotificationOperations {

    private static final String TABLE_NOTIFICATION = "Notification";

    private static final String FIELD_ID="id";
    private static final String FIELD_TITLE="title";
    private static final String FIELD_MESSAGE="message";
    private static final String FIELD_CREATION_DATE="creationdate";

    public void addNotification(NotificationType notificationType, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(FIELD_TITLE, notificationType.getTitle());
        values.put(FIELD_MESSAGE, notificationType.getMessage());
        long rowID;
        // insert returns the new row id, or -1 on failure; the outcome is only logged and is not
        // reported to the caller.
        rowID = db.insert(TABLE_NOTIFICATION, null, values);
        Log.i("Insert", "inserting");
        if (rowID != -1) {
            Log.i("Insert", "Success");
        } else {
            Log.i("Insert", "Failed");
        }

        db.close();
    }

    public ArrayList<NotificationType> displayNotifications(SQLiteDatabase db){
        ArrayList<NotificationType> list = new ArrayList<>();

        // Sorting by descending id gives newest first because ids autoincrement. Columns are read
        // by position, so 1 and 2 are title and message only while the table keeps the column
        // order set in onCreate.
        Cursor cursor = db.rawQuery("SELECT * FROM Notification ORDER BY id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                NotificationType notificationType = new NotificationType();

                notificationType.setTitle(cursor.getString(1));
                notificationType.setMessage(cursor.getString(2));
                list.add(notificationType);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * The delete compares text. If today is day 10, the cutoff is day 8 with no time part, so a
     * row stamped day 7 23:00 is removed. A row stamped day 8 00:30 sorts after the shorter cutoff
     * string and stays.
     */
    public boolean deleteNotifications(SQLiteDatabase db){
        //delete old values
        db.execSQL("DELETE FROM Notification WHERE creationdate <= date('now','-2 day')");
        return false;
    }

}
