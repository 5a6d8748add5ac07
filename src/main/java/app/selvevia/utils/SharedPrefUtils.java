/*
 * Reads and writes the app's private "prefAppSettings" SharedPreferences. The schedule table is
 * stored as a single Gson JSON string under "salatTimeData", so saveSalatTimeTable and
 * loadSalatTimeTable must agree on that key.
 */
package app.selvevia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.selvevia.data.model.SalatTimeTable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class SharedPrefUtils {
    public final SharedPreferences preferences;

    public SharedPrefUtils(Context context) {
        preferences = context.getSharedPreferences("prefAppSettings", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public long readLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * Falls back to a table with every field null, both when nothing is stored and when the JSON
     * fails to parse. The parse error is only logged.
     */
    public SalatTimeTable loadSalatTimeTable() {
        SalatTimeTable timeTable = new SalatTimeTable();
        String json = preferences.getString("salatTimeData", null);
        if (json != null) {
            Type type = new TypeToken<SalatTimeTable>() {
            }.getType();
            try {
                timeTable = new Gson().fromJson(json, type);
            } catch (Exception e) {
                Log.e(SharedPrefUtils.class.getSimpleName(), "Error while parsing JSON: " + e.getMessage());
            }
        }
        return timeTable;
    }

    public void saveSalatTimeTable(SalatTimeTable timeTable) {
        String json = new Gson().toJson(timeTable);
        // apply() writes the change in the background.
        preferences.edit().putString("salatTimeData", json).apply();
    }
}
