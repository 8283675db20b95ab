/*
 * Builds the merchant base-info edit screen out of up to four child fragments: license, merchant
 * info, store info and other photos. A merchant bean arrives over RxBus in initData, and
 * updateViewData swaps the children in. initViewListener and initPhotoView then wire up each child
 * once its countDownLatch reaches zero, which is when its views exist. Focus-loss listeners copy
 * the license name, merchant name and phone into fields of sibling fragments, and updateOcrInfo
 * pushes OCR results into the matching children. A child that was never created leaves its
 * reference null, so every cross-fragment call goes through a null-safe access.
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
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.send
import io.reactivex.disposables.Disposable
import kotlin.concurrent.thread

class ModifyMerchantBaseInfoFragment : BaseModifyFragment() {
    /**
     * Each child reference is set only in updateViewData. It stays null until then, and the
     * license and store children stay unset for small-type merchants.
     */
    private var fragmentLicense: LicenseFragment? = null
    private var fragmentMerchantInfo: MerchantInfoFragment? = null
    private var fragmentPhoto: OtherPhotoFragment? = null
    private var fragmentStore: StoreInfoFragment? = null
    /**
     * Collects OCR results across calls; updateOcrInfoRSp fills it before the children are
     * updated.
     */
    var ocrRspBean = OcrRspBean()
    /**
     * Handed to the photo child as its close callback. It removes the path entry at the closed
     * image's index from the merchant request bean, and the trailing Unit gives the lambda the
     * (View, Int) -> Unit shape.
     */
    val closeImageListener = { _: View, index: Int ->
        AddPathUtil.removePthId(bean.merchReqBean, index)
        Unit
    }
    /**
     * Called each time the license name field loses focus, after the new name is written into the
     * request bean. It is a no-op unless the host replaces it.
     */
    var inputChangeListener: () -> Unit = {}

    override fun initLayout(): Int {
        return R.layout.fragment_modify_merchant_basic_info
    }

    override fun initData() {
        // The handle is declared before subscribing so the callback can dispose of its own
        // subscription after the first bean it handles.
        var disposable: Disposable? = null
        // Only subscribes when hosted by the modify activity; under any other host, no bean
        // arrives and the children are never built.
        if (requireActivity() is ModifyMerchantInfoActivity) {
            disposable = RxBus.subscribe(requireActivity(), InComeBean::class.java) {
                updateViewData(it)
                // The subscription is disposed only once the handle has been assigned. The bean is
                // then re-sent through the bus instance tied to this fragment.
                if (null == disposable || disposable?.isDisposed == false) disposable?.dispose()
                RxBus.instance(this).send(it)
            }
        }
    }

    /**
     * The OCR result is merged into ocrRspBean first, and only a status of "1" is then spread into
     * the child views. Any other status is just logged.
     */
    fun updateOcrInfo(info: OcrInfoRspParam) {
        updateOcrInfoRSp(info, ocrRspBean, this.bean.isSetAcc)
        if (info.ocrStatus.equals("1")) {
            // A business card fills the license, the merchant name and address, and the store
            // name. A null name gives an empty store name.
            if (info.cardType == CardType.BUSINESS_CARD.type) {
                info.cardInfo?.let {
                    fragmentLicense?.ocrUpdateInfo(it)
                    fragmentMerchantInfo?.updateMrchName(it.name)
                    fragmentMerchantInfo?.updateAddress(it.address)
                    fragmentStore?.storeName = it.name ?: ""
                }
            } else if (info.cardType == CardType.ID_CARD.type) {
                info.cardInfo?.let {
                    // An ID card only overwrites the store's ID name and number when OCR returned
                    // a non-empty value, so a partial read keeps what the user already typed.
                    if (!it.name.isNullOrEmpty()) {
                        fragmentStore?.storeIdName = it.name
                    }
                    if (!it.cardNo.isNullOrEmpty()) {
                        fragmentStore?.storeIdCard = it.cardNo
                    }
                }
            }
        } else {
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }

    fun updateViewData(mIncomeBean: InComeBean) {
        this.bean = mIncomeBean
        // The bean is stored even when the fragment has no manager, but then no children are built
        // or wired.
        val fm = fragmentManager ?: return
        fm.beginTransaction()?.let {
            mIncomeBean.merchReqBean?.let { req ->
                if (!req.isSmallType()) {
                    val licensesFragment = LicenseFragment(mIncomeBean)
                    it.replace(R.id.fragment_licence, licensesFragment)
                    this.fragmentLicense = licensesFragment

                    val storeInfoFragment = StoreInfoFragment(mIncomeBean)
                    it.replace(R.id.fragment_store_info, storeInfoFragment)
                    this.fragmentStore = storeInfoFragment
                }
            }

            // Merchant info and photos are always rebuilt from the new bean's request part,
            // replacing any earlier children in their containers.
            val merchantInfoFragment = MerchantInfoFragment(mIncomeBean.merchReqBean)
            it.replace(R.id.fragment_mrch_info, merchantInfoFragment)
            this.fragmentMerchantInfo = merchantInfoFragment

            val photoFragment = OtherPhotoFragment(mIncomeBean.merchReqBean)
            photoFragment.mPhotoCloseListener = closeImageListener
            it.replace(R.id.fragment_photo, photoFragment)
            this.fragmentPhoto = photoFragment
            // Listener setup runs before commit. A child whose latch is still above zero is wired
            // later from a waiting thread, so nothing here depends on the transaction having run
            // yet.
            initViewListener()
            it.commit()
        }
    }

    /**
     * Pulls the typed values out of each child that exists and always returns true. No validation
     * happens here.
     */
    fun getInputMerchantInfo() : Boolean {
        fragmentLicense?.getValues()
        fragmentMerchantInfo?.getValues()
        fragmentStore?.getInputValue()
        return true
    }

    /**
     * Has the same body as getInputMerchantInfo.
     */
    private fun getInputValues(): Boolean {
        fragmentLicense?.getValues()
        fragmentMerchantInfo?.getValues()
        fragmentStore?.getInputValue()
        return true
    }

    private fun initViewListener() {
        fragmentLicense?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            // A latch count of zero means the child's views are ready, so it is wired at once on
            // the current thread.
            if (it.countDownLatch.count.toInt() == 0) {
                it.initViewData()
                // When focus leaves with a non-empty license name of at most 20 characters, that
                // name fills only the empty targets. For example, a 15-character name fills a
                // blank merchant name and a blank store name, while a 25-character name is only
                // saved to busLicName.
                it.inputLicName?.setOnFocusChangeListener { v, hasFocus -> // 当licName有内容，但是商户名称和开票账户为空时，自动填充它们
                            if (!hasFocus) {
                                val licName = this@ModifyMerchantBaseInfoFragment.licName
                                it.inComeBean.merchReqBean?.busLicName = licName.toString()
                                inputChangeListener()
                                if (!licName.isNullOrEmpty() && licName.length <= 20) {
                                    if (fragmentMerchantInfo?.getMrchName().isNullOrEmpty()) {
                                        fragmentMerchantInfo?.setMrchName(licName)
                                    }
                                    if (fragmentStore?.storeName.isNullOrEmpty()) {
                                        fragmentStore?.storeName = licName
                                    }
                                }
                            }
                        }
            } else {
                // 子页面视图尚未创建，后台等待创建完成后回到主线程初始化
                thread {
                    // await blocks this worker thread, not the UI thread. Posting to the child's
                    // mainHandler makes the view work run where views may be touched.
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.initViewData()
                        it.inputLicName?.setOnFocusChangeListener { v, hasFocus -> // 当licName有内容，但是商户名称和开票账户为空时，自动填充它们
                                    if (!hasFocus) {
                                        val licName = this@ModifyMerchantBaseInfoFragment.licName
                                        it.inComeBean.merchReqBean?.busLicName = licName.toString()
                                        inputChangeListener()
                                        if (!licName.isNullOrEmpty() && licName.length <= 20) {
                                            if (fragmentMerchantInfo?.getMrchName().isNullOrEmpty()) {
                                                fragmentMerchantInfo?.setMrchName(licName)
                                            }
                                            if (fragmentStore?.storeName.isNullOrEmpty()) {
                                                fragmentStore?.storeName = licName
                                            }
                                        }
                                    }
                                }
                    }
                }
            }
        }
        // The merchant child also gets the bean's focusable views before its listeners are
        // attached.
        fragmentMerchantInfo?.let{
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initViewData()
                it.initFocusableViews(bean.focusableViews)
                // Unlike the license rule, a merchant name of 1 to 20 characters always overwrites
                // the store name, even when the store name is already filled.
                it.getInputMrchName()?.setOnFocusChangeListener { v, hasFocus -> // 当MerchantName有内容时，自动填充开票账户
                            if (!hasFocus) {
                                val mchName = mrchName ?: ""
                                if (mchName.isNotEmpty() && mchName.length <= 20) {
                                    fragmentStore?.storeName = mchName
                                }
                            }
                        }
                // The phone number is copied only into an empty store phone, so a store phone the
                // user typed is never overwritten.
                it.getInputMrchPhone()?.setOnFocusChangeListener { v, hasFocus -> // 当mchPhoneNo有内容，但是开票账户为空时，自动填充它们
                            if (!hasFocus) {
                                val mchPhoneNo = mrchPhoneNo ?: ""
                                if (mchPhoneNo.isNotEmpty()) {
                                    if (fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                        fragmentStore?.storePhoneNo = mchPhoneNo
                                    }
                                }
                            }
                        }
            } else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.initViewData()
                        it.initFocusableViews(bean.focusableViews)
                        it.getInputMrchName()?.setOnFocusChangeListener { v, hasFocus -> // 当MerchantName有内容时，自动填充开票账户
                                    if (!hasFocus) {
                                        val mchName = mrchName ?: ""
                                        if (mchName.isNotEmpty() && mchName.length <= 20) {
                                            fragmentStore?.storeName = mchName
                                        }
                                    }
                                }
                        it.getInputMrchPhone()?.setOnFocusChangeListener { v, hasFocus -> // 当mchPhoneNo有内容，但是开票账户为空时，自动填充它们
                                    if (!hasFocus) {
                                        val mchPhoneNo = mrchPhoneNo ?: ""
                                        if (mchPhoneNo.isNotEmpty()) {
                                            if (fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                                fragmentStore?.storePhoneNo = mchPhoneNo
                                            }
                                        }
                                    }
                                }
                    }
                }
                }
        }
        // The store and photo children only need their update data loaded once they are ready; no
        // listeners are attached.
        fragmentStore?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0){
                it.initUpdateData()
            }else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.initUpdateData()
                    }
                }
            }
        }
        fragmentPhoto?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initUpdateData()
            } else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.initUpdateData()
                    }
                }
            }
        }
        // Photo lists are set up last, after every child has been given its ready-or-wait path.
        initPhotoView()
    }

    /**
     * These accessors read live text from the children and return null when the child is absent.
     * The focus listeners read them at the moment focus is lost.
     */
    val licName: CharSequence?
        get() {
            return fragmentLicense?.licName
        }
    val mrchName: CharSequence?
        get() {
            return fragmentMerchantInfo?.getMrchName()
        }
    val mrchPhoneNo: CharSequence?
        get() {
            return fragmentMerchantInfo?.getMrchIdPhoneNo()
        }

    private fun initPhotoView() {
        // Clearing the shared list first keeps photos from an earlier build from piling up when
        // the view is rebuilt.
        bean.photoImgList.clear()
        fragmentLicense?.let{
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                // The license child gets the list from its own bean, while the photo child gets
                // this fragment's bean list. In both cases a tap opens the choose dialog for the
                // tapped item; the lambda's bean parameter shadows the field.
                it.initPhotoView(it.inComeBean.photoImgList) { view, bean ->
                    showChooseDialog(bean)
                }
            } else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.initPhotoView(it.inComeBean.photoImgList) { view, bean ->
                            showChooseDialog(bean)
                        }
                    }
                }
            }
        }
        fragmentPhoto?.let{
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initPhotoView(bean.photoImgList) { view, bean ->
                    showChooseDialog(bean)
                }
            } else {
                thread {
                    it.countDownLatch.await()
                    it.mainHandler.post {
                        it.initPhotoView(bean.photoImgList) { view, bean ->
                            showChooseDialog(bean)
                        }
                    }
                }
            }
        }
    }

}
