/*
 * Shows a grid menu of merchant-detail entries in a four-column layout. The entries depend on
 * whether the merchant passed in the hosting activity's intent has joined successfully. Alongside
 * the menu it fills in the user's phone number and name from AppConfig. Item taps and the cancel
 * icon are passed to the host through the two lambda properties, which the host assigns.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.adapter.MerchantMenuAdapter
import com.alberix.huilaidian.nagent.ui.adapter.SpaceItemDecoration
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.onClick

class MerchantInfoMenuFragment : BaseFragment() {
    private var menuAdapter: MerchantMenuAdapter? = null

    private var mrchBean: MrchantBean? = null
    /**
     * Both callbacks default to no-ops and are read at each click, so the host may assign them
     * before or after initData runs.
     */
    var onItemClickListener: ((MainMenuItem, Int) -> Unit) = { _, _ -> }
    var onCannel: (() -> Unit) = {}
    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_menu
    }

    override fun initData() {
        val menuList = ArrayList<MainMenuItem>()
        // If the activity was started without this extra, mrchBean is null and the shorter
        // four-item menu is shown.
        mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")

        if (mrchBean?.isInComeSuccessful() == true) {//入网成功
            menuList.addAll(
                listOf(
                    MainMenuItem("报备信息", R.drawable.ic_merchant_info_menu_income_state),
                    MainMenuItem("主体信息", R.drawable.ic_merchant_info_menu_info),
                    MainMenuItem("结算信息", R.drawable.ic_merchant_info_menu_settle),
                    MainMenuItem("费率信息", R.drawable.ic_merchant_info_menu_fee),
                    MainMenuItem("设备信息", R.drawable.ic_merchant_info_menu_device),
                    MainMenuItem("补贴额度", R.drawable.ic_merchant_info_menu_subsidy_limit),
                    MainMenuItem("增值服务", R.drawable.ic_merchant_info_menu_add_service)
                )
            )
        } else {
            menuList.addAll(
                listOf(
                    MainMenuItem("报备信息", R.drawable.ic_merchant_info_menu_income_state),
                    MainMenuItem("主体信息", R.drawable.ic_merchant_info_menu_info),
                    MainMenuItem("结算信息", R.drawable.ic_merchant_info_menu_settle),
                    MainMenuItem("费率信息", R.drawable.ic_merchant_info_menu_fee),
                )
            )
        }
        menuAdapter = MerchantMenuAdapter(menuList)
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        // The last entry spans all four columns, which forces it onto its own full-width row. With
        // seven items, positions 0-3 fill row one, 4-5 sit in row two and 6 starts row three. With
        // four items, 0-2 share row one and 3 takes row two.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (menuList.size - 1 == position) {
                    return 4
                }
                return 1
            }
        }
        // requireView throws unless the view exists, so initData must run after the fragment's
        // view is created.
        requireView().findViewById<TextView>(R.id.tvInvitationCode)?.text = AppConfig.getPhoneNo()
        requireView().findViewById<TextView>(R.id.tvOrgFullName)?.text = AppConfig.getUser()?.userName ?: ""
        requireView().findViewById<RecyclerView>(R.id.rv_menu).apply {
            layoutManager = gridLayoutManager
            addItemDecoration(SpaceItemDecoration(0, 4))
            adapter = menuAdapter
        }
        requireView().findViewById<ImageView>(R.id.imgCancel).onClick {
            this.onCannel()
        }
        menuAdapter?.setOnItemClickListener { mainMenuItem, i ->
            onItemClickListener(mainMenuItem, i)
        }
    }

}
