/*
 * Shows MainMenuItem entries as name-and-icon rows and handles each tap by the item's transType. A
 * tap first reads the user from AppConfig. If that user reports notSignOrg, a toast is shown and
 * nothing else happens. Only MERCHANT_ENTER opens a screen, MerchantEnterActivity, which is
 * started from the held Activity. Every other type, listed or not, shows the same toast.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

class MainMenuAdapter(private val mActivity: Activity, private val mItems: List<MainMenuItem>?) : RecyclerView.Adapter<MainMenuHolder>() {

	override fun onBindViewHolder(viewHolder: MainMenuHolder, position: Int) {
		// getItemCount returns 0 for a null list, so this line is reached only when mItems is
		// non-null.
		val item = mItems!![position]
		val name = item.name
		viewHolder.textView.text = name
		viewHolder.imageView.setImageResource(item.icon)
		viewHolder.view.onClick {
			val user: User? = AppConfig.getUser()
			// A null user passes this check, because null compared with true is false.
			if (user?.notSignOrg() == true) {
				ToastUtils.toast("还未签约机构，请先签约机构")
				return@onClick
			}
			when (item.transType) {
				TransType.MERCHANT_ENTER ->
				mActivity.startActivity(Intent(mActivity, MerchantEnterActivity::class.java))
				TransType.EQUIP_MANAGER ->
					ToastUtils.toast("敬请期待")
				TransType.DATA_ANALYSIS ->
					ToastUtils.toast("敬请期待")
				TransType.TYPE_TEAM ->
					ToastUtils.toast("敬请期待")
				else ->
					ToastUtils.toast("敬请期待")
			}
		}
	}

	@SuppressLint("InflateParams")
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMenuHolder {
		// attachToRoot is false because RecyclerView attaches the row itself. parent is still
		// passed so the row's layout params apply.
		val view = LayoutInflater.from(mActivity).inflate(R.layout.item_main_menu, parent, false)
		return MainMenuHolder(view)
	}

	override fun getItemCount(): Int {
		// A null list counts as empty, so no rows are bound.
		return mItems?.size?:0
	}

}
