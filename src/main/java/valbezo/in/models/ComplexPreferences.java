package valbezo.in.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps whole objects as Gson JSON in one named preferences file. Changes are held in an editor
 * until commit().
 */
public class ComplexPreferences {
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private ComplexPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
    }

    public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
        return new ComplexPreferences(context, name, mode);
    }

    public void putObject(String key, Object object) {
        editor.putString(key, GSON.toJson(object));
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public void clearObject() {
        editor.clear();
    }

    public void commit() {
        editor.commit();
    }
}
