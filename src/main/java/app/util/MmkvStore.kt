/*
 * Wraps the default MMKV instance with typed getters and setters. Most reads return a fixed
 * default (0, false, an empty set) for an absent key and return null only when mmkv is null;
 * getString always returns a string, empty by default. A write with a null value is skipped rather
 * than removing the key. String lists are stored as a Gson JSON string under an ordinary string
 * key, so getStringList reads what putStringList wrote.
 */
package app.util

import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.util.Collections

object MmkvStore {

    /**
     * This is obtained when the object is first accessed, so MMKV must already be initialized by
     * then.
     */
    var mmkv: MMKV? = MMKV.defaultMMKV()

    /**
     * A concrete subclass lets Gson see the full ArrayList<String> type at runtime.
     */
    class StringListToken : TypeToken<ArrayList<String>>()

    fun getDouble(key: String): Double? {
        return mmkv?.decodeDouble(key, 0.0)
    }

    fun getFloat(key: String): Float? {
        return mmkv?.decodeFloat(key, 0f)
    }

    fun getInt(key: String): Int? {
        return mmkv?.decodeInt(key, 0)
    }

    fun getLong(key: String): Long? {
        return mmkv?.decodeLong(key, 0L)
    }

    fun getString(key: String): String {
        return mmkv?.decodeString(key, "") ?: ""
    }

    fun getStringSet(key: String): Set<String?>? {
        return mmkv?.decodeStringSet(key, Collections.emptySet<String>())
    }

    /**
     * A missing or empty entry yields null rather than an empty list.
     */
    fun getStringList(key: String): ArrayList<String>? {
        return this.getString(key).let {
            if (!TextUtils.isEmpty(it)) {
                Gson().fromJson<ArrayList<String>>(it, StringListToken().type)
            } else {
                null
            }
        }
    }

    fun remove(key: String) {
        mmkv?.removeValueForKey(key)
    }

    fun put(key: String, value: Any?) {
        value?.let {
            // Only the listed types are stored; any other value, such as a Set or a Parcelable, is
            // dropped silently, so use putStringSet or putParcelable for those.
            when (value) {
                is String -> mmkv?.encode(key, value)
                is Float -> mmkv?.encode(key, value)
                is Boolean -> mmkv?.encode(key, value)
                is Int -> mmkv?.encode(key, value)
                is Long -> mmkv?.encode(key, value)
                is Double -> mmkv?.encode(key, value)
                is ByteArray -> mmkv?.encode(key, value)
                is Void -> {
                }
                else -> {
                }
            }
        }
    }

    fun putString(key: String, value: String?) = put(key, value)

    fun putStringList(key: String, value: ArrayList<String>) {
        put(
            key,
            Gson().toJson(value))
    }

    fun getBytes(key: String) :ByteArray?{
        return mmkv?.decodeBytes(key)
    }

    fun <T : Parcelable> putParcelable(key: String, value: T?) {
        if (value == null) {
            return
        }

        mmkv?.encode(key, value)
    }

    fun putStringSet(key: String, value: Set<String?>?) {
        if (value == null) {
            return
        }

        mmkv?.encode(key, value)
    }

    fun getBoolean(key: String): Boolean? {
        return mmkv?.decodeBool(key, false)
    }

    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
        return mmkv?.decodeParcelable(key, tClass)
    }

    fun clear() {
        mmkv?.clearAll()
    }
}
