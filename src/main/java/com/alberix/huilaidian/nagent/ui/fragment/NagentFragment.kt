/*
 * Shows the agent home screen: a two-column menu grid and three account amounts that can be masked
 * with an eye toggle. Amounts come from AcoountSummaryPresenter, which is asked once in initData
 * and again on each pull-to-refresh. Results arrive in updateAccountSummary and failures in
 * onFail, and both end any running refresh. The eye state is saved in AppConfig under
 * Constants.KEY_IS_OPEN_EYE and restored in initData. The last summary is kept so that toggling
 * the eye redraws the amounts without a new request.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.HomeMenu
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.adapter.MainMenuAdapter
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.widget.SwipeRefreshLayout
import com.alberix.huilaidian.nagent.util.AmountUtil
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.toast

class NagentFragment : BaseFragment(), AnagentView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private var rvMenu: RecyclerView? = null

	private lateinit var transAdapter: MainMenuAdapter

	private var mHint: TextView? = null
	private var mSwipeLayout: SwipeRefreshLayout? = null
	var presenter: AcoountSummaryPresenter? = null

	var tvTradeAmt: TextView? = null//交易总金额
	var tvProfitAmt: TextView? = null//累计分润收益
	var tvTotalProfitAmt: TextView? = null//分润总额

	var imgEye: ImageView? = null
	/**
	 * Null until the first successful load; while it is null, updateSummary leaves the amount
	 * views untouched in both eye states.
	 */
	var summary: AccountSummay? = null

	private fun stopRefresh() {
		// Resets only while a refresh is running, so the result of the initial load from initData
		// does not touch the hint.
		if (this.mSwipeLayout!!.isRefreshing) {
			mSwipeLayout?.isRefreshing = false
			mSwipeLayout?.stopRefresh()

			mHint?.text = "下拉刷新"
		}
	}

	private fun updateEyeImg() {
		if (isOpenEye) {
			imgEye?.setImageResource(R.mipmap.ic_fragment_nagent_eye_open)
		} else {
			imgEye?.setImageResource(R.mipmap.ic_fragment_nagent_eye_close)
		}
	}

	//更新账户总金额
	private fun updateSummary() {
		if (isOpenEye) {
			if (summary != null) {
				// A missing amount is shown as "0.00" after AmountUtil.addDot formats it.
				tvTradeAmt?.text = AmountUtil.addDot(summary?.tradeAmt ?: "0.00")
				tvProfitAmt?.text = AmountUtil.addDot(summary?.profitAmt ?: "0.00")
				tvTotalProfitAmt?.text = AmountUtil.addDot(summary?.totalProfitAmt ?: "0.00")
			}
		} else {
			if (summary != null) {
				tvTradeAmt?.text = "****"
				tvProfitAmt?.text = "****"
				tvTotalProfitAmt?.text = "****"
			}
		}
	}

	var isOpenEye: Boolean = true

	override fun initLayout(): Int {
		return R.layout.fragment_nagent
	}

	override fun initData() {
		// Restores the eye state that onClick saved, defaulting to shown amounts.
		isOpenEye = AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_EYE, true)
		rvMenu = mFragmentView.findViewById(R.id.rv_menu)
		tvTradeAmt = mFragmentView.findViewById(R.id.tv_trade_amt)
		tvProfitAmt = mFragmentView.findViewById(R.id.tv_profit_amt)
		tvTotalProfitAmt = mFragmentView.findViewById(R.id.tv_total_profit_amt)
		imgEye = mFragmentView.findViewById(R.id.img_eye)
		mSwipeLayout = mFragmentView.findViewById(R.id.mSwipeLayout)
		mHint = mFragmentView.findViewById(R.id.tv_refresh_hint)
		mHint?.text = "下拉刷新"
		mSwipeLayout?.setOnRefreshListener(this)
		mFragmentView.findViewById<TextView>(R.id.tv_look_detail).setOnClickListener(this)
		imgEye?.setOnClickListener(this)

		transAdapter = MainMenuAdapter(requireActivity(), HomeMenu.mMenuItems)

		rvMenu?.layoutManager = GridLayoutManager(mActivity, 2).apply {
			spanSizeLookup = SingleSpanSizeLookup()
		}
		rvMenu?.adapter = transAdapter
		presenter = AcoountSummaryPresenter(this)
		presenter?.getAccountSummary()
		// Only the icon is set here; the amounts are filled in when updateAccountSummary delivers
		// a summary.
		updateEyeImg()
		view!!.findViewById<LinearLayout>(R.id.lineCustomerService).onClick {
			NagentHelpActivity.start(requireActivity(),url = Constants.URL_CUSTOMER_SERVICE)
		}

	}

	override fun showProgress(msg: String?) {
	}

	override fun onClick(v: View?) {
		when (v!!.id) {
			R.id.tv_look_detail -> {
				toast("敬请期待")
			}
			R.id.img_eye -> {
				//点击了小 眼睛
				isOpenEye = !isOpenEye
				AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_EYE, isOpenEye)
				updateEyeImg()
				updateSummary()
			}
		}
	}

	override fun onFail(code: String?, reason: String?) {
		super.onFail(code, reason)
		// Ends a running refresh so the hint returns to its idle text.
		stopRefresh()
	}

	override fun onNormal() {
		mHint?.text = "下拉刷新"
	}

	override fun onLoose() {
		mHint?.text = "松手刷新"
	}


	/**
	 * Reuses the same presenter call as initData; the refresh ends in updateAccountSummary or
	 * onFail.
	 */
	override fun onRefresh() {
		mHint?.text = "正在刷新，请等待"

		presenter?.getAccountSummary()
	}

	override fun updateAccountSummary(summary: AccountSummay) {
		// Kept so that a later eye toggle can redraw the amounts without another request.
		this.summary = summary
		updateSummary()
		stopRefresh()

	}

}

/**
 * Span lookup of the menu grid: each menu item takes one of the two columns.
 */
internal class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
	override fun getSpanSize(position: Int): Int = 1
}
