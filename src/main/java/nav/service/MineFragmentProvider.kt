/*
 * Supplies a new MineFragment instance on each getFragment call, registered via @ServiceProvider
 * as the FragmentSupplier implementation.
 */
package nav.service

import androidx.fragment.app.Fragment
import app.ui.callback.FragmentSupplier
import io.github.prototypez.appjoint.core.ServiceProvider

/**
 * 个人中心界面
 * */
@ServiceProvider
class MineFragmentProvider : FragmentSupplier {
    override fun getFragment(): Fragment {
        return com.alvevel.usercommon.ui.MineFragment()
    }
}
