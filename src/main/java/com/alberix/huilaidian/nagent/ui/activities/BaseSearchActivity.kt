/*
 * Switches a page's header between a normal title bar and a search bar. initView looks up both
 * bars, shows the right-hand search icon, and attaches one shared OnbarClick to that icon and to
 * the back text. The listener then uses the clicked view's id to choose which of the two bars is
 * visible.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

/**
 *说明：带搜索栏页面的父类，处理标题栏与搜索栏的切换
 */
abstract class BaseSearchActivity : BaseActivity() {
    var rlTille: RelativeLayout? = null
    var rlTilleSerch: RelativeLayout? = null
    var onClickListener: OnbarClick = OnbarClick()

    override fun initView() {
        rlTille = findViewById(R.id.rl_title)
        rlTilleSerch = findViewById(R.id.rl_title_search)
        findViewById<ImageView>(R.id.img_title_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_title_right).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_back).setOnClickListener(onClickListener)
    }

    inner class OnbarClick : View.OnClickListener {
        override fun onClick(v: View?) {

            // initView must run before any click, because both branches read the bar fields it
            // sets. Ids other than the two handled here leave the bars unchanged.
            when (v!!.id) {

                R.id.img_title_right -> { //右侧搜索
                    rlTille!!.visibility = View.GONE
                    rlTilleSerch!!.visibility = View.VISIBLE
                }
                R.id.tv_back -> { //搜索返回
                    rlTille!!.visibility = View.VISIBLE
                    rlTilleSerch!!.visibility = View.GONE
                }
            }
        }


    }
}
