/*
 * Wraps one named SharedPreferences file, with typed put and get methods for String, int, long,
 * float, boolean and String sets. get(fileName) and getInstance() each build a fresh wrapper, and
 * getInstance always targets the file named by SHARED_NAME. Each wrapper opens its file on first
 * use through getPreferences() from App's context and caches it in mSP, so App must be set up
 * before any read or write. Writes use apply(), which changes the in-memory values at once and
 * saves to disk asynchronously.
 */
package com.syvara.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.syvara.core.app.App;

import java.util.Set;

/**
 * <pre>
 *   本地存储工具类的二次封装
 *
 *  增加了系统原生SP类没有的属性,通过getInstance()实例化对象;
 *
 *  增加了聚合属性SHARED_NAME选项,存储统一数据
 *
 * </pre>
 */

public class SPUtils {

    /**
     * 功能属性:版本
     */
    public static final String VERSION = "version";

    /**
     * 功能属性:纬度
     */
    public static final String LAT = "lat";
    /**
     * 功能属性:经度
     */
    public static final String LNG = "lng";
    /**
     * 功能属性:市
     */
    public static final String CITY = "city";
    /**
     * 功能属性:DeviceId
     */
    public static final String DEVICE_ID = "device_id";
    /**
     * token
     */
    public static final String TOKEN_KEY = "Token";
    /**
     * projectKey
     */
    public static final String PROJECT_KEY = "project_key";
    /**
     * publicCommunityKey
     */
    public static final String PUBLIC_KEY = "public_key";
    /**
     * communityKey
     */
    public static final String COMMUNITY_KEY = "community_key";

    /**
     * roleKey
     */
    public static final String ROLE_KEY = "role_key";

    /**
     * SP的key
     */
    public static final String SHARED_NAME = "app_config_zhu";

    /**
     * SharedPreferences
     */
    private SharedPreferences mSP = null;

    /**
     * SP文件名
     */
    private String mFileName;

    /**
     * Only stores the name; the file is not opened until the first read or write.
     */
    private SPUtils(@NonNull String fileName) {
        mFileName = fileName;
    }

    /**
     * Each call returns a new wrapper with its own mSP cache, so two calls with the same name hold
     * separate references.
     */
    public static SPUtils get(@NonNull String fileName) {
        return new SPUtils(fileName);
    }

    /**
     * 获取SPUtils的初始化实例
     *
     * @return SPUtils
     */
    public static SPUtils getInstance() {
        // Despite its name this is not a singleton: every call creates a new SPUtils bound to
        // SHARED_NAME.
        return get(SHARED_NAME);
    }

    /**
     * Synchronized so that concurrent first calls on one wrapper assign mSP only once. It needs
     * App.getInstance().getContext() to be non-null at that moment, and MODE_PRIVATE limits the
     * file to this app.
     */
    private synchronized SharedPreferences getPreferences() {
        if (mSP == null) {
            mSP = App.getInstance().getContext().getSharedPreferences(mFileName, Context.MODE_PRIVATE);
        }
        return mSP;
    }

    public synchronized void clear() {
        // Clears every key in this file; the change is visible to readers at once and is saved to
        // disk asynchronously.
        getPreferences().edit().clear().apply();
    }

    /**
     * Each put opens its own editor and applies it, so storing several keys means several separate
     * commits.
     */
    public synchronized void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Getters return defaultValue when the key is absent; they are not synchronized themselves but
     * still pass through the synchronized getPreferences().
     */
    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public synchronized void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public synchronized void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public synchronized void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return getPreferences().getFloat(key, defaultValue);
    }

    /**
     * putSet
     *
     * @param key          key
     * @param defaultValue 要存储的Set
     */
    public synchronized void putStringSet(String key, Set<String> defaultValue) {
        // Despite its name, defaultValue is the set being stored under key, not a fallback.
        getPreferences().edit().putStringSet(key, defaultValue).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // Returns defaultValue when the key is absent.
        return getPreferences().getStringSet(key, defaultValue);
    }

    public synchronized void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        // Removing an absent key leaves the file unchanged.
        getPreferences().edit().remove(key).apply();
    }

    public void removeAll() {
        // Performs the same edit as clear(), but this method is not synchronized.
        getPreferences().edit().clear().apply();
    }
}
