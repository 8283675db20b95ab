/*
 * Lets the user pick a scene app from a list loaded for the org code passed in the launching
 * intent, and returns that pick to the calling screen. Tapping a row stores the item in sceneInfo
 * and enables the submit button. On submit, items whose isSubsidy is "1" are returned at once. Any
 * other item first shows a dialog, and only its positive button returns the item. The name and id
 * are returned in this activity's own intent under the KEY_ constants, with SCENE_APP_CODE as the
 * result code.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.annotation.SuppressLint

import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.ValueAndServiceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigParam
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigType
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.SceneAppAdapter
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_scene_enter.*

import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * Result code passed to setResult when a scene app is returned.
 */
const val SCENE_APP_CODE = 0x0454

const val KEY_SCENE_APP_CODE = "KEY_SCENE_APP_CODE"
const val KEY_SCENE_APP_NAME = "KEY_SCENE_APP_NAME"

class SceneEnterActivity : BaseActivity() {
    private val mAdapter = SceneAppAdapter()

    private var sceneAppServiceImpl = ValueAndServiceImpl(this)

    /**
     * Stays null until a row is tapped; both submit paths read it with safe calls.
     */
    var sceneInfo: AppConfigParam? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setClickListener {
            btnSceneSubmit.isEnabled = true
            sceneInfo = it
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        initAdapter()
        // The list fills in asynchronously in the callback; a null response makes submitList
        // receive null.
        sceneAppServiceImpl.getAppConfigPage(
            AppConfigListReqParam(AppConfigType.SCENE_APP.code, intent.getStringExtra("SCENE_ORG_CODE"))
        ) {
            mAdapter.submitList(it?.data)
            mAdapter.notifyDataSetChanged()
        }

        btnSceneSubmit.onClick {
            if (sceneInfo?.isSubsidy == "1") {
                intent.putExtra(KEY_SCENE_APP_NAME, sceneInfo?.appConfigName)
                intent.putExtra(KEY_SCENE_APP_CODE, sceneInfo?.appConfigId)
                setResult(SCENE_APP_CODE, intent)
                finish()
            } else {
                AlertDialogFragment().apply {
                    setMessage("选择对应场景应用之后，商户将不享受手续费减免补贴")
                    isCancelable = true
                    // Dismisses the dialog before finishing, so the pick is returned only after
                    // the user acknowledges the message.
                    setPositiveButton("我知道了") { dialog, _ ->
                        dialog.dismiss()
                        intent.putExtra(KEY_SCENE_APP_NAME, sceneInfo?.appConfigName)
                        intent.putExtra(KEY_SCENE_APP_CODE, sceneInfo?.appConfigId)
                        setResult(SCENE_APP_CODE, intent)
                        finish()
                    }
                }.show(supportFragmentManager, "scene")
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_scene_enter

    override fun getTitleId(): Int = R.string.select_scene_app
}
