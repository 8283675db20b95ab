/*
 * Presenter that turns merchant-list screen actions into MrchRegInterface requests and passes the
 * results back to MerchantFragmentView. Summary and page loads use one lazily built interface.
 * Load-more and refresh calls instead build a new interface per call, wrapping the view so that
 * failures reach loadMoreFail or refreshFail. Each paging pair routes between getMrchList and
 * getMrchListNew based on a field of the bean. A null totalSize reaches the view as 0.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import com.alberix.huilaidian.nagent.base.SimpleBaseView
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean

import java.text.SimpleDateFormat
import java.util.Locale

class MrchFragmentPresenter(var mView: MerchantFragmentView) {

    var transType = 0


    /**
     * Created on first use and reused afterwards; its failures go straight to mView's own
     * handlers.
     */
    private val mrchRegInterface: MrchRegInterface by lazy {
        MrchRegInterfaceImpl(mView)
    }

    fun getMrchRegSummary() {
        transType = 1020
        mrchRegInterface.getMrchRegSummary {
            mView.updateNum(it)
        }

    }


    fun loadMoreMrchs(bean: MrchListBean) {
        // A null mrchStatus compares unequal to 0, so null takes the getMrchList branch here,
        // while loadMoreMrchsNew sends null to getMrchListNew.
        if (bean.mrchStatus?.size == 0) {
            loadMoreMrchsNew(bean)
        } else {
            // The wrapper hides progress and sends failures to loadMoreFail without calling the
            // base onFail.
            var mrchRegInterface = MrchRegInterfaceImpl(object : SimpleBaseView(mView) {

                override fun onFail(code: String?, reason: String?) {
                    mView.hideProgress()
                    if (mView is MerchantFragmentView) {
                        val mView = mView as MerchantFragmentView
                        mView.loadMoreFail(code, reason)
                    }
                }
            })

            mrchRegInterface.getMrchList(bean) {
                // A null response produces no view callback at all; a response with null mrchInfos
                // is reported as failure code -101.
                it?.let { mrchResp ->
                    if (mrchResp!!.mrchInfos != null) {
                        mView.loadMoreSucess(
                            mrchResp?.mrchInfos ?: mutableListOf(), mrchResp!!.totalSize
                                ?: 0
                        )
                    } else {
                        mView.loadMoreFail("-101", "没有更多返回数据")
                    }
                }
            }
        }
    }

    fun loadMoreMrchsNew(bean: MrchListBean) {
        // Null or empty status uses getMrchListNew; a non-empty list hands off to loadMoreMrchs,
        // which cannot bounce back because its own test is false for it.
        if (bean.mrchStatus?.isEmpty() != false) {
            var mrchRegInterface = MrchRegInterfaceImpl(object : SimpleBaseView(mView) {

                override fun onFail(code: String?, reason: String?) {
                    mView.hideProgress()
                    if (mView is MerchantFragmentView) {
                        val mView = mView as MerchantFragmentView
                        mView.loadMoreFail(code, reason)
                    }
                }
            })

            mrchRegInterface.getMrchListNew(bean) {
                it?.let { mrchResp ->
                    if (mrchResp!!.mrchInfos != null) {
                        mView.loadMoreSucess(
                            mrchResp?.mrchInfos ?: mutableListOf(), mrchResp!!.totalSize
                                ?: 0
                        )
                    } else {
                        mView.loadMoreFail("-101", "没有更多返回数据")
                    }
                }
            }
        } else {
            loadMoreMrchs(bean)
        }
    }

    fun refreshData(bean: MrchListBean) {
        // Only mrchLocation == 1 uses getMrchListNew; every other value, including null, uses
        // getMrchList.
        if (bean.mrchLocation == 1) {
            refreshDataNew(bean)
        } else {
            var mrchRegInterface = MrchRegInterfaceImpl(object : SimpleBaseView(mView) {
                // Unlike the load-more wrappers, this one runs the base onFail first, then reports
                // through refreshFail.
                override fun onFail(code: String?, reason: String?) {
                    super.onFail(code, reason)
                    if (mView is MerchantFragmentView) {
                        val mView = mView as MerchantFragmentView
                        mView.refreshFail(code, reason)
                    }
                }
            })

            mrchRegInterface.getMrchList(bean) {
                it?.let { mrchResp ->
                    if (mrchResp!!.mrchInfos != null) {
                        mView.refreshSucess(
                            mrchResp?.mrchInfos ?: mutableListOf(), mrchResp!!.totalSize
                                ?: 0
                        )
                    } else {
                        mView.refreshFail("-101", "没返回数据")
                    }
                }
            }
        }
    }

    fun refreshDataNew(bean: MrchListBean) {
        // Mirror of refreshData's test, so the two methods settle on the same endpoint whichever
        // of them is called first.
        if (bean.mrchLocation != 1) {
            refreshData(bean)
        } else {
            var mrchRegInterface = MrchRegInterfaceImpl(object : SimpleBaseView(mView) {
                override fun onFail(code: String?, reason: String?) {
                    super.onFail(code, reason)
                    if (mView is MerchantFragmentView) {
                        val mView = mView as MerchantFragmentView
                        mView.refreshFail(code, reason)
                    }
                }
            })

            mrchRegInterface.getMrchListNew(bean) {
                it?.let { mrchResp ->
                    if (mrchResp!!.mrchInfos != null) {
                        mView.refreshSucess(
                            mrchResp?.mrchInfos ?: mutableListOf(), mrchResp!!.totalSize
                                ?: 0
                        )
                    } else {
                        mView.refreshFail("-101", "没返回数据")
                    }
                }
            }
        }
    }

    fun deleteDraft(logNO: String, onSuccess: () -> Unit) {
        // Uses the unwrapped view, so failures follow mView's default handling; onSuccess runs
        // only from the completion callback.
        MrchRegInterfaceImpl(mView).deleteDraft(logNO) { onSuccess() }
    }

    /**
     * 加载 bean.page 页的商户列表，交给 updateMrchList（第 1 页替换，其余追加由界面决定）
     */
    fun getMrchList(bean: MrchListBean) {
        // No null check on the response here, and failures are not redirected to loadMoreFail or
        // refreshFail.
        mrchRegInterface.getMrchList(bean) {
            mView.updateMrchList(it.mrchInfos ?: mutableListOf(), it.totalSize ?: 0)
        }
    }

    companion object {

        /**
         * Eight-digit day pattern with no separators; Locale.ENGLISH keeps the output in ASCII
         * digits whatever the device locale.
         */
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)

        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    }

}
