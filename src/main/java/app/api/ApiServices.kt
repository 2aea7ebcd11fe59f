package app.api

import app.ui.callback.ActivityBeautyApi
import app.ui.callback.CustomDataApi
import app.ui.callback.ActivityRouter
import app.ui.callback.FragmentSupplier

/**
 * Each service is assigned once, when ApiServices is first accessed, and reused afterwards.
 */
object ApiServices {
    @JvmField
    val loginPayApi: ActivityRouter =
        j.b.a.a.a.a(
            ActivityRouter::class.java
        )
    val fragmentApi: FragmentSupplier =
        j.b.a.a.a.a(
            FragmentSupplier::class.java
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
