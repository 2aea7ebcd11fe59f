/*
 * Serves ViewPager2 pages straight from the given list: the count is the list's size, and page n
 * is its nth fragment.
 */
package com.faceunity.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的通用 Fragment 适配器.
 */
class CommonViewPager2Adapter(activity: FragmentActivity, private val fragments: MutableList<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
