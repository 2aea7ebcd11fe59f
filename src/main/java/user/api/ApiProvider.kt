package user.api

import com.alvevel.usercommon.net.BdUrls
import com.misatia.scommon.net.BaseCaller

/**
 * The callback service's caller: `ApiProvider.api` is its Retrofit interface.
 */
object ApiProvider : BaseCaller<CallbackApi>(BdUrls.host, CallbackApi::class.java)
