/*
 * A contract for objects that produce a Fragment on request.
 */
package app.ui.callback

import androidx.fragment.app.Fragment

interface FragmentSupplier {
    fun getFragment(): Fragment

}
