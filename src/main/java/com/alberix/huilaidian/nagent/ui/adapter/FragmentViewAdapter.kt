/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter; the page
 * count is the list size and optional titles use the same index.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentViewAdapter(
    fragmentManager: FragmentManager,
    private val fragmentList: List<Fragment>,
    val listTitle: List<String>? = null
) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem( container: ViewGroup,  position: Int, `object`: Any) {

    }

    /**
     * Gives null when no title list was supplied or position is past its end, since getOrNull does
     * not throw.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return listTitle?.getOrNull(position)
    }

}
