/*
 * Lets the user pick a merchant category for onboarding and opens the matching info-entry screen.
 * initData reads a product type and an optional JSON-encoded OpenCardDetail from the launching
 * intent. initView wires click listeners on six category rows and asks ValueAndServiceImpl for the
 * scene-app config of the user's parent code, which decides whether the two-tab layout is shown. A
 * click shows a dialog whose texts depend on the category; its confirm button starts
 * InputMrchInfoActivity or InputSmallMrchInfoActivity with the shared bankInfo, whose isScene flag
 * was set from the selected tab.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.impl.ValueAndServiceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigType
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.activity_merchant_enter.*
import kotlinx.android.synthetic.main.dialog_mer_enter.view.*
import net.welvenia.android.uikit.UIKitToolbar

class MerchantEnterActivity : BaseActivity(), View.OnClickListener,
    TabLayout.OnTabSelectedListener {
    /**
     * Read from the intent; only the small-merchant branch passes it on, the other categories pass
     * null instead.
     */
    private var productType: String? = null
    /**
     * Starts as an empty object so a launch without the OPEN_CARD_DETAIL extra still hands a
     * non-null detail to the next screen; it is one instance shared by every click on this screen.
     */
    private var bankInfo: OpenCardDetail? = OpenCardDetail()
    private val listTitle = mutableListOf<String>()
    private lateinit var sceneAppServiceImpl: ValueAndServiceImpl

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_enter
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initData() {
        productType = intent.getStringExtra("productType")

        val strBankInfo = intent.getStringExtra("OPEN_CARD_DETAIL")
        // A missing or empty extra keeps the default object from the field initializer.
        if (null != strBankInfo && strBankInfo .isNotEmpty()) {
            bankInfo =
                Gson().fromJson(strBankInfo, object : TypeToken<OpenCardDetail>() {}.type)
        }
        listTitle.add("普通商户")
        listTitle.add("场景商户")
    }

    override fun initView() {
        findViewById<UIKitToolbar>(R.id.toolBar).title = "进件"
        tabLayout?.setOnTabSelectedListener(this)
        //企业
        line_merchant_type_company.setOnClickListener(this)
        //个人
        line_merchant_type_person.setOnClickListener(this)
        //政府
        line_merchant_type_government.setOnClickListener(this)
        //事业单位
        line_merchant_type_institution.setOnClickListener(this)
        //其它
        line_merchant_type_other.setOnClickListener(this)
        //小微
        line_merchant_type_small.setOnClickListener(this)

        sceneAppServiceImpl = ValueAndServiceImpl(this)
        // The request carries the scene-app config code and the parent code of the current user;
        // the callback result may be null.
        sceneAppServiceImpl.getConfigOther(AppConfigListReqParam(
                AppConfigType.SCENE_APP.code, AppConfig.getUser()?.parentCode)
        ) {
            // Only an isDisplay of "1" reveals the tabs and clears the toolbar title; a null
            // result or any other value hides the tabs and keeps the title.
            if (it?.isDisplay == Display) {
                findViewById<UIKitToolbar>(R.id.toolBar).title = ""
                tabLayout.visibility = View.VISIBLE
            } else {
                tabLayout.visibility = View.GONE
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onClick(v: View?) {
        // Returns before anything is inflated, so a rejected tap opens no dialog and leaves
        // bankInfo untouched.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        // Inflated with no parent because MyDialog supplies the container; each click builds a
        // fresh view and dialog.
        val addCardRootView = layoutInflater.inflate(R.layout.dialog_mer_enter, null)
        val dialog =
            MyDialog(this, addCardRootView, R.style.DialogTheme)
        dialog.setCancelable(true)
        dialog.show()

        // Scene mode only applies to company, person and small merchants on the second tab
        bankInfo?.apply {
            // Reset on every click so a previous scene choice does not carry over, e.g. company on
            // tab 1 sets true, then government on either tab sets it back to false.
            isScene = false
            if (v!!.id == R.id.line_merchant_type_company
                || v.id == R.id.line_merchant_type_person
                || v.id == R.id.line_merchant_type_small) {
                // Tab position 1 is the scene-merchant tab, so only these three categories can
                // become scene entries.
                if (tabLayout.getSelectedTabPosition()==1) isScene=true
            }
        }

        // Each branch rewrites the dialog texts for its category, then binds the confirm button to
        // dismiss the dialog and open the entry screen with the matching MrchType.
        when (v!!.id) {
            R.id.line_merchant_type_small -> {
                addCardRootView.tvEnterDialog1.visibility = View.GONE
                addCardRootView.tvEnterDialog2.text = "经营者身份证件"
                addCardRootView.tvEnterDialog4.visibility = View.GONE
                addCardRootView.btnSure?.onClick {
                    dialog.dismiss()
                    // The small-merchant flow uses its own entry screen and is the only one given
                    // productType.
                    InputSmallMrchInfoActivity.start(
                        this@MerchantEnterActivity, MrchType.TYPE_SMALL, productType,bankInfo
                    )
                }
            }

            R.id.line_merchant_type_person -> {
                addCardRootView.tvEnterDialog0.text = "个体工商户注册"
                addCardRootView.tvEnterDialog4.visibility = View.GONE
                addCardRootView.tvEnterDialog1.text = "营业执照"

                addCardRootView.btnSure?.onClick {
                    dialog.dismiss()
                    InputMrchInfoActivity.start(
                        this@MerchantEnterActivity, MrchType.TYPE_PERSON, null,bankInfo
                    )
                }
            }

            R.id.line_merchant_type_company -> {
                addCardRootView.tvEnterDialog0.text = "企业商户注册"
                addCardRootView.tvEnterDialog1.text = "营业执照"
                addCardRootView.tvEnterDialog4.visibility = View.GONE
                addCardRootView.btnSure?.onClick {
                    dialog.dismiss()
                    InputMrchInfoActivity.start(
                        this@MerchantEnterActivity, MrchType.TYPE_COMPANY, null,bankInfo
                    )
                }
            }

            R.id.line_merchant_type_government -> {
                addCardRootView.tvEnterDialog0.text = "政府机关注册"
                addCardRootView.tvEnterDialog2.text = "法人/负责人证件"
                addCardRootView.btnSure?.onClick {
                    dialog.dismiss()
                    InputMrchInfoActivity.start(
                        this@MerchantEnterActivity, MrchType.TYPE_GOVERMENT, null,bankInfo
                    )
                }
            }

            R.id.line_merchant_type_institution -> {
                addCardRootView.tvEnterDialog0.text = "事业单位注册"
                addCardRootView.tvEnterDialog2.text = "法人/负责人证件"
                addCardRootView.btnSure?.onClick {
                    dialog.dismiss()
                    // Institution passes the same MrchType as government; the two branches differ
                    // only in the dialog title.
                    InputMrchInfoActivity.start(
                        this@MerchantEnterActivity, MrchType.TYPE_GOVERMENT, null,bankInfo
                    )
                }
            }

            R.id.line_merchant_type_other -> {
                addCardRootView.tvEnterDialog0.text = "其他组织机构注册"
                addCardRootView.tvEnterDialog2.text = "法人/负责人证件"
                addCardRootView.tvEnterDialog4.visibility = View.GONE
                addCardRootView.btnSure?.onClick {
                    dialog.dismiss()
                    InputMrchInfoActivity.start(
                        this@MerchantEnterActivity, MrchType.TYPE_OTHER, null,bankInfo
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Clears the stored CLUE_ID before the base teardown, so a later visit does not reuse it.
        AppConfig.setStringValue("CLUE_ID",null)
        super.onDestroy()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Position 0 shows the certificate section and position 1 hides it; a null tab or any
        // other position leaves the visibility unchanged.
        when (tab?.position) {
            0 -> {
                llMerchantCertificate.visibility = View.VISIBLE
            }
            1 -> {
                llMerchantCertificate.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Compared as a string with the isDisplay value of the scene-app config.
         */
        const val Display  = "1"
        /**
         * Puts only productType on the intent, so a screen launched this way keeps the default
         * bankInfo.
         */
        fun start(activity: BaseActivity, productType: String) {
            val it = Intent(activity, MerchantEnterActivity::class.java)
            it.putExtra("productType", productType)
            activity.startActivity(it)
        }
    }
}
