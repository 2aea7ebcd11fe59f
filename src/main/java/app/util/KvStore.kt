/*
 * Forwards string reads and writes to MmkvStore and keeps a newest-first recent-files list in
 * which each added path appears once.
 */
package app.util

import app.constant.AppConstants

object KvStore {

    val instance get() = this

    fun putString(key: String?, value: String?) {
        // A null key throws NullPointerException; a null value is skipped, because MmkvStore.put
        // ignores null.
        MmkvStore.put(key!!, value)
    }

    fun getStringSet(key: String): Set<String?>? = MmkvStore.getStringSet(key)

    fun getString(key: String?): String = MmkvStore.getString(key!!)

    fun putStringSet(key: String, value: Set<String?>?) {
        MmkvStore.putStringSet(key, value)
    }

    /**
     * This is never actually null: a missing or empty entry yields a new empty list.
     */
    fun getHistoryFiles(): ArrayList<String>? {
        val value = MmkvStore.getStringList(AppConstants.hisFilesList)
        return value ?: ArrayList()
    }

    fun saveHistoryFiles(value: ArrayList<String>) {
        MmkvStore.putStringList(AppConstants.hisFilesList, value)
    }

    fun addHistoryFile(file: String) {
        var value = getHistoryFiles()
        if (value == null) {
            value = ArrayList()
        } else {
            val remove = ArrayList<String>()
            for (o in value) {
                if (o == file) {
                    remove.add(o)
                }
            }
            value.removeAll(remove)
            // E.g. 15 entries without the new path: the 15th is dropped and the new path goes
            // first, leaving 15.
            if (value.size >= 15) {
                value.removeAt(14)
            }
        }
        value.add(0, file)
        saveHistoryFiles(value)
    }

    fun clearHistoryFiles() {
        MmkvStore.remove(AppConstants.hisFilesList)
    }
}
