/*
 * Holds one instance each of four callback interfaces. Each is looked up through AppJoint.service
 * once, when this object is first accessed.
 */
package app.api

import app.ui.callback.ActivityBeautyApi
import app.ui.callback.CustomDataApi
import app.ui.callback.ActivityRouter
import app.ui.callback.FragmentSupplier
import io.github.prototypez.appjoint.AppJoint

object ApiServices {
    @JvmField
    val loginPayApi: ActivityRouter =
        AppJoint.service(
            ActivityRouter::class.java
        )
    val fragmentApi: FragmentSupplier =
        AppJoint.service(
            FragmentSupplier::class.java
        )
    val customDataApi: CustomDataApi =
        AppJoint.service(
            CustomDataApi::class.java
        )

    @JvmField
    val activityBeautyApi: ActivityBeautyApi =
        AppJoint.service(
            ActivityBeautyApi::class.java
        )
}
