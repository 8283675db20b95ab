/*
 * Shows a device-bind success screen with the device type name and serial number handed over by
 * start. The finish button and the back path both call setBackData, which pushes an update through
 * DataEvent so a subscribed screen can refresh its device data.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.button.UIKitCommonButton

class BindResultActivity : BaseActivity() {
    companion object {
        /**
         * Starts for a result with request code 19, which the caller's result handler compares
         * against; with a null activity nothing is started.
         */
        fun start(activity: Activity?, devTypeName: String?, devSn: String?) {
            val intent = Intent(activity, BindResultActivity::class.java)
            intent.putExtra("KEY_BIND_DEV_TYPE_NAME", devTypeName)
            intent.putExtra("KEY_BIND_DEV_SN", devSn)
            activity?.startActivityForResult(intent, 19)
        }

        /**
         * Fragment variant, so the result goes to the fragment's own onActivityResult with the
         * same code 19.
         */
        fun start(fragment: Fragment, devTypeName: String?, devSn: String?) {
            val intent = Intent(fragment.requireContext(), BindResultActivity::class.java)
            intent.putExtra("KEY_BIND_DEV_TYPE_NAME", devTypeName)
            intent.putExtra("KEY_BIND_DEV_SN", devSn)
            fragment.startActivityForResult(intent, 19)
        }

    }

    override fun initView() {
        //显示结果
        findViewById<TextView>(R.id.tv_result).text = getString(
            R.string.comm_dev_bind_success,
            intent.getStringExtra("KEY_BIND_DEV_TYPE_NAME") ?: ""
        )
        findViewById<TextView>(R.id.tv_reason).text =
            intent.getStringExtra("KEY_BIND_DEV_SN")

        findViewById<UIKitCommonButton>(R.id.btnFinish).onClick {
            setBackData()
            finish()
        }
    }

    override fun getTitleId(): Int {
        return R.string.comm_bind_success
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_result
    }

    /**
     * Emits the update before deferring to the base class, so leaving by back also triggers a
     * refresh.
     */
    override fun isBack(): Boolean {
        setBackData()
        return super.isBack()
    }

    private fun setBackData() {
        // Relies on the default UPDATE_DEV_DETAIL, so subscribers receive 0.
        DataEvent.updateData()
    }
}
