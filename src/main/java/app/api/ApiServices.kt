package app.api

import app.ui.callback.ActivityBeautyApi
import app.ui.callback.CustomDataApi
import app.ui.callback.FragmentApi
import app.ui.callback.LoginPayApi

/**
 * Each service is assigned once, when ApiServices is first accessed, and reused afterwards.
 */
object ApiServices {
    @JvmField
    val loginPayApi: LoginPayApi =
        j.b.a.a.a.a(
            LoginPayApi::class.java
        )
    val fragmentApi: FragmentApi =
        j.b.a.a.a.a(
            FragmentApi::class.java
        )
    val customDataApi: CustomDataApi =
        j.b.a.a.a.a(
            CustomDataApi::class.java
        )

    @JvmField
    val activityBeautyApi: ActivityBeautyApi =
        j.b.a.a.a.a(
            ActivityBeautyApi::class.java
        )
}
