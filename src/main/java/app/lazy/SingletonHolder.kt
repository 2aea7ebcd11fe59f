/*
 * Lazily builds one instance of T from the argument of the first call to get, using double-checked
 * locking on a volatile field; later calls return that instance and ignore their argument.
 */
package app.lazy

/**
 * 单例辅助类.
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var value: T? = null

    fun get(arg: A): T {
        val value0 = value
        if (value0 == null) {
            synchronized(this) {
                val value1 = value
                if (value1 == null) {
                    value = creator!!(arg)
                    return value!!
                }
                return value1
            }
        }
        return value0
    }
}
