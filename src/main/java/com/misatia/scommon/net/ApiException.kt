/*
 * An unchecked exception that carries a numeric error code and an error message.
 */
package com.misatia.scommon.net

data class ApiException(val errorCode: Int, val errorMsg: String) : RuntimeException()
