package com.alberix.huilaidian.nagent.ui.activities

import android.widget.RadioGroup

import com.alberix.huilaidian.nagent.R

import kotlinx.android.synthetic.main.activity_main_content.*

/**
 * 首页：底部标签切换各页
 */
class MainContentActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {

    override fun getLayoutId(): Int = R.layout.activity_main_content

    override fun initView() {
        rg_main.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
    }
}
