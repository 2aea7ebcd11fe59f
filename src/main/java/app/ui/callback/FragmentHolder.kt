/*
 * Lets an implementer hand over the Fragment it holds.
 */
package app.ui.callback

import androidx.fragment.app.Fragment

interface FragmentHolder {
    fun getFragment(): Fragment;
}
