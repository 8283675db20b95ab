/*
 * Edits a merchant's identity details by hosting a CorporateFragment in R.id.fragment_corporate.
 * In initData it subscribes through RxBus to the InComeBean sent by ModifyMerchantInfoActivity.
 * Receiving one stores it in bean, builds the child fragment over bean.merchReqBean, wires photo
 * removal and fills the photo list. OCR results go into ocrRspBean, and successful ID-card scans
 * are also passed to the child. Every call here reaches fragmentCorp through safe calls, so each
 * one does nothing before updateViewData has run.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify

import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantInfoActivity
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.TLog
import io.reactivex.disposables.Disposable
import kotlin.concurrent.thread

class ModifyMerchantIdInfoFragment: BaseModifyFragment() {

    var inputChangeListener:()->Unit={}

    private var fragmentCorp: CorporateFragment? = null
    var ocrRspBean=OcrRspBean()

    override fun initLayout(): Int {
        return R.layout.fragment_modify_merchant_id_info
    }

    val closeImageListener: (View, Int) -> Unit = { _, i ->
        AddPathUtil.removePthId(bean.merchReqBean, i)
    }

   private fun initPhotoView(){
       // The list is emptied first so the child fills it from scratch on every rebuild.
       bean.photoImgList.clear()
       fragmentCorp?.apply {
           println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
           // A count of zero means the child's view already exists. Otherwise a worker thread
           // blocks on the latch so the main thread is never blocked, then posts the setup back to
           // the main thread for the view work.
           if(countDownLatch.count.toInt() == 0){
               initPhotoView(bean.photoImgList){
                   view: View, bean: PhotoImageBean ->
                   showChooseDialog(bean)
               }
           }else {
               // 等待子fragment的视图创建完成后再在主线程初始化图片
               thread {
                   countDownLatch.await()
                   mainHandler.post {
                       initPhotoView(bean.photoImgList) { view: View, bean: PhotoImageBean ->
                           showChooseDialog(bean)
                       }
                   }
                   }
               }
       }
   }


    override fun initData() {
        //订阅传递过来的bean
        var disposable: Disposable? = null
        requireActivity().apply {
            if (this is ModifyMerchantInfoActivity) {
                disposable=RxBus.subscribe(this,InComeBean::class.java){
                    updateViewData(it)
                    // After the first delivered bean the subscription is disposed, so later posts
                    // do not rebuild the child. If the event fires before disposable is assigned,
                    // it is still null and nothing is disposed.
                    if(disposable==null||disposable?.isDisposed == false) disposable?.dispose()
                }
            }
        }
    }

    fun updateOcrInfo(info: OcrInfoRspParam) {
        updateOcrInfoRSp(info, ocrRspBean,bean.isSetAcc)
        // ocrRspBean is updated on every result, but only a status of "1" with ID_CARD type
        // reaches the child.
        if (info.ocrStatus == "1") {
            when (info.cardType) {
                CardType.ID_CARD.type -> {
                    fragmentCorp?.updateOcrInfo(info.cardInfo)
                }
            }
        } else {
            TLog.d(TAG,"updateOcrInfo","ocr Fail")
        }
    }

    fun updateViewData(mIncomeBean: InComeBean) {
        bean = mIncomeBean

        fragmentManager?.beginTransaction()?.apply {
            // Each call creates a new CorporateFragment that replaces any earlier one.
            fragmentCorp = CorporateFragment(bean.merchReqBean).also {
                replace(R.id.fragment_corporate, it)
            }
            fragmentCorp?.mPhotoCloseListener = closeImageListener
            // This runs before commit, when the child view usually does not exist yet, which is
            // why the latch wait is needed.
            initPhotoView()

            commit()

        }

    }

    /**
     * 获取填写的商户信息
     * @return Boolean
     */
    fun getInputMerchantInfo(): Boolean {
        //主体信息
        fragmentCorp?.getInputValues()
        // It returns true whether or not the child exists or any values were collected.
        return true
    }

    private fun getInputValues(): Boolean {
        //主体信息
        fragmentCorp?.getInputValues()
        return true
    }

    fun getMrchIdName() = fragmentCorp?.mrchIdName

}
