/*
 * Gives read-only access to the private "session" preferences; the upload test logs a user in by
 * writing u_id into this same file directly.
 */
package app.video.common.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's values, in SharedPreferences "session"; the login that stores them is not here.
 */
public class SessionManager {

    public static final String PREFERENCES_NAME = "session";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value stored under key, or "" where none is.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
