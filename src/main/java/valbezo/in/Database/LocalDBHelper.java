/*
 * Stores received notifications in an on-device SQLite database. It creates the single table and
 * drops and rebuilds it on upgrade. Each public method opens a writable connection and hands it to
 * LocalDBNotificationOperations, which runs the insert, query or delete. The column names here
 * must match the ones repeated in that class, because both build SQL from them.
 */
package valbezo.in.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import valbezo.in.models.NotificationType;

public class LocalDBHelper extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "ekitchens";

    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NOTIFICATION = "Notification";

    private static final String FIELD_ID="id";
    private static final String FIELD_TITLE="title";
    private static final String FIELD_MESSAGE="message";
    private static final String FIELD_CREATION_DATE="creationdate";

    public LocalDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creationdate has no declared type. When an insert leaves it out, SQLite fills it with
        // the UTC text 'YYYY-MM-DD HH:MM:SS', and the age-based delete compares against that text.
        String query = "CREATE TABLE " + TABLE_NOTIFICATION +
                "("
                + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + FIELD_TITLE + " VARCHAR, "
                + FIELD_MESSAGE + " VARCHAR, "
                + FIELD_CREATION_DATE + " DEFAULT CURRENT_TIMESTAMP"
                +")" ;

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version bump discards every stored notification, and onCreate then rebuilds the
        // table empty.
        String query = "DROP TABLE IF EXISTS " + TABLE_NOTIFICATION;
        db.execSQL(query);

        onCreate(db);
    }

    //Get the object of notifications then pass to localDBOperations
    public boolean insertNotification(NotificationType notificationType) {
        // addNotification closes this connection after inserting, so a later getWritableDatabase
        // call opens a fresh one.
        SQLiteDatabase db = this.getWritableDatabase();
        new LocalDBNotificationOperations().addNotification(notificationType, db);
        return false;
    }

    public ArrayList<NotificationType> displayNotifications(){
        SQLiteDatabase db = this.getWritableDatabase();

        return new LocalDBNotificationOperations().displayNotifications(db);
    }

    public boolean deleteNotifications(){
        SQLiteDatabase db = this.getWritableDatabase();
        return new LocalDBNotificationOperations().deleteNotifications(db);
    }
}
