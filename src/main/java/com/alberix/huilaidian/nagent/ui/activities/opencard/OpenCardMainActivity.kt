/*
 * The entry screen for open-card checks. One button opens OpenCardTabActivity, and the other shows
 * the share action sheet.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.content.Intent

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_open_card_main.*

class OpenCardMainActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_open_card_main

    override fun getTitleId() = R.string.open_card_check

    override fun initView() {
        tvEmsBankReq.onClick {
            startActivity(Intent(this, OpenCardTabActivity::class.java))
        }
        tvPeaceBankShare.onClick {
            val share = OpenCardDialogFragment()
            // The sheet is shown through the activity's fragment manager under the tag "sheet".
            share.show(supportFragmentManager, "sheet")
        }

    }
}
