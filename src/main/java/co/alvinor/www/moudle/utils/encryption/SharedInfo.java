package co.alvinor.www.moudle.utils.encryption;

import android.content.Context;
import android.content.SharedPreferences;

import co.alvinor.www.SealApp;

import com.google.gson.Gson;

/**
 * The app's local store, one SharedPreferences file:
 * <ul>
 *   <li>entities (UserCacheInfo, SettingMsgVO, SportDataBean, ...) as Gson JSON, one per class,
 *   keyed by the class name;</li>
 *   <li>plain values (String, Boolean, Integer, Long, Float) under their own keys, read back with
 *   the type they were stored with.</li>
 * </ul>
 */
public class SharedInfo {

    private static final String PREFERENCES_NAME = "shared_info";

    private static SharedInfo instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SharedInfo(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfo getInstance() {
        if (instance == null) {
            instance = new SharedInfo(SealApp.getApplication());
        }
        return instance;
    }

    /**
     * @return the stored entity of this class, or null if none is stored
     */
    public <T> T getEntity(Class<T> cls) {
        String json = preferences.getString(cls.getName(), null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    /**
     * Stores the entity under its class name, replacing the one stored before.
     */
    public void saveEntity(Object entity) {
        preferences.edit().putString(entity.getClass().getName(), gson.toJson(entity)).apply();
    }

    /**
     * Forgets the stored entity of this class (log-out forgets the user).
     */
    public void removeEntity(Class<?> cls) {
        preferences.edit().remove(cls.getName()).apply();
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float; null removes the key.
     */
    public void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName() + " under " + key);
        }
        editor.apply();
    }

    /**
     * @return the value stored under key, with the type it was stored with, or defaultValue if
     * nothing is stored there
     */
    public Object getValue(String key, Object defaultValue) {
        Object value = preferences.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * The same for a String value, so Kotlin callers get a String (a null default included).
     */
    public String getValue(String key, String defaultValue) {
        return (String) getValue(key, (Object) defaultValue);
    }
}
