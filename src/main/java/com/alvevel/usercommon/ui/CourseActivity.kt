/*
 * Builds a tutorial screen from activity_course with a fixed title and two actions: the back image
 * closes the screen, and tv_server opens ActivityServiceWx and then closes this screen. The nested
 * MyViewPagerAdapter pages over a caller-supplied list of views, using each view itself as its
 * page key.
 */
package com.alvevel.usercommon.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.core.AppHelper
import app.util.setDarkTextTheme
import com.alvevel.usercommon.R
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.base.NoViewModel

class CourseActivity : BaseActivity<NoViewModel>(){
    override fun initView() {
        setDarkTextTheme(this,AppHelper.getColor(R.color.white))

        findViewById<TextView>(R.id.tv_title)?.text="新手教程"

        findViewById<ImageView>(R.id.im_back)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_server)?.setOnClickListener {
            startActivity(Intent(this,ActivityServiceWx::class.java))
            // Finishing right after starting ActivityServiceWx means Back from that screen skips
            // this tutorial.
            finish()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course
    }

    override fun initEvent() {
    }

    /**
     * The list is held as given, so the page count and order follow that list.
     */
    class MyViewPagerAdapter(mListViews: List<View>) :
        PagerAdapter() {
        private val views: List<View>

        init {
            views = mListViews
        }

        /**
         * Removes the same view that instantiateItem added. A view can have only one parent, so it
         * must leave the container before it can be added again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position], 0)
            return views[position]
        }

        /**
         * This works because instantiateItem returns the page's view itself as its key.
         */
        override fun isViewFromObject(view: View, object1: Any): Boolean {
            return view == object1
        }

    }
}
