package user.api

import com.alvevel.usercommon.net.UserUrls
import com.misatia.scommon.net.BaseCaller

/**
 * The user service's caller: `ApiClient.api` is its Retrofit interface.
 */
object ApiClient : BaseCaller<UserApi>(UserUrls.host, UserApi::class.java)
