/*
 * Hosts two fragments, open-card records and accept records, as tabs over a ViewPager whose paging
 * is disabled. When a started activity returns RESULT_OK, it switches to the second tab. Every
 * touch the activity receives is also passed to at most one registered listener before normal
 * dispatch.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.FragmentViewAdapter
import kotlinx.android.synthetic.main.activity_open_card_tab.*

class OpenCardTabActivity : BaseActivity() {

    private var myTouchListener: MyTouchListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_open_card_tab
    }

    override fun initView() {
        toolBar?.setTitle("")
        val tab1 = OpenCardFragment()
        val tab2 = AcceptRecordFragment()
        val fragmentList = java.util.ArrayList<Fragment>()
        fragmentList.add(tab1)
        fragmentList.add(tab2)
        val title = listOf("开卡记录", "受理记录")
        listTitle.addAll(title)
        viewPager.adapter =
            FragmentViewAdapter(supportFragmentManager, fragmentList, listTitle)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.setPagingEnabled(false)
    }

    // Property initializers run at construction, so this list exists before initView fills it,
    // even though it is declared later.
    private val listTitle = ArrayList<String>()

    /* 返回结果成功时切换到vp[1]*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            viewPager.currentItem = 1
        }
    }

    // Only one listener is kept; a later registration replaces the earlier one.
    fun registerMyTouchListener(myTouchListeners: MyTouchListener) {
        myTouchListener = myTouchListeners
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The listener only observes the event. The result returned comes solely from the normal
        // dispatch.
        myTouchListener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    //把当前Activity收到的Touch事件转发给注册的监听者
    interface MyTouchListener {
        fun onTouch(ev: MotionEvent?)
    }
}
