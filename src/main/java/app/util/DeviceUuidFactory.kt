/*
 * Computes deviceUuid once, in the constructor; callers only read the property.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * A device id that stays the same for this install: derived from ANDROID_ID, or a random UUID kept
 * in the key-value store when ANDROID_ID is missing or the known broken value.
 */
class DeviceUuidFactory(context: Context) {

    val deviceUuid: UUID

    init {
        @SuppressLint("HardwareIds")
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        deviceUuid = if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
            // nameUUIDFromBytes hashes the bytes, so the same ANDROID_ID always maps to the same
            // UUID.
            UUID.nameUUIDFromBytes(androidId.toByteArray())
        } else {
            val saved = KvStore.getString("device_id")
            // Once a random UUID has been stored under device_id, later constructions read it back
            // instead of making a new one.
            if (saved.isNotEmpty()) UUID.fromString(saved)
            else UUID.randomUUID().also { KvStore.putString("device_id", it.toString()) }
        }
    }
}
