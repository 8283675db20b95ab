/*
 * Drives the settlement step of merchant modification. Once an InComeBean arrives over RxBus, it
 * swaps in a settle child fragment (SettleFragment or SmallSettleFragment) plus a
 * SelectBankFragment, then wires their callbacks and photo views. Every call into a child goes
 * through one gate: if the child's countDownLatch is already at zero, the work runs at once.
 * Otherwise a new thread awaits the latch and posts the work through mainHandler. Card numbers
 * from OCR or from the settle fragment flow into checkCardBin, which asks ModifyPresenter for
 * card-bin data and hands the result to the bank fragment. The shared state is the inherited bean,
 * replaced whole by updateView, and the child references it sets.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify

import android.view.View

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyPresenter
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SmallSettleFragment
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils

import io.reactivex.disposables.Disposable

import kotlin.concurrent.thread

import net.welvenia.android.uikit.toast

/**
 * The child fragment fields stay null until updateView commits them. Methods called before that
 * reach no child, because every access goes through a safe call.
 */
class ModifyMerchantSettleInfoFragment : BaseModifyFragment() {

    /**
     * Created in initData; until then checkCardBin's presenter call is skipped by the safe call.
     */
    var mModifyPresenter: ModifyPresenter? = null
    /**
     * One instance, reused and passed to updateOcrInfoRSp with every OCR result.
     */
    var ocrRspBean = OcrRspBean()

    /**
     * Each updateView call sets one of the two settle references, chosen by isSmallType; the other
     * keeps whatever value it already had.
     */
    private var fragmentSettle: SettleFragment? = null
    private var fragmentSelectBank: SelectBankFragment? = null
    private var fragmentSmallSettle: SmallSettleFragment? = null

    @Volatile
    private var isCheckingCardBin = false

    /**
     * Handed to both settle fragments as mPhotoCloseListener. The View argument is ignored: the
     * photo type alone decides which path id is removed from the request bean. It reads bean when
     * it is invoked, so it follows the bean last set by updateView.
     */
    val closeImageListener: (View, Int) -> Unit = { _, type: Int ->
        AddPathUtil.removePthId(bean.merchReqBean, type)
    }


    /**
     * Starts a card-bin lookup for a newly entered or OCR-read card number. The number is first
     * checked locally with CheckBankCardUtils; only a passing number reaches the presenter, whose
     * callback feeds updateCardBinInfo on the bank fragment.
     */
    private fun checkCardBin(cardNO: String?) {
        val mrchReqBean = bean.merchReqBean
        val bankAccNo = mrchReqBean?.settBankAccNo
        // Null, empty, or unchanged numbers do nothing. For example, an OCR read equal to the
        // stored settBankAccNo starts no lookup and shows no toast.
        if (!cardNO.isNullOrEmpty() && cardNO != bankAccNo) {
            isCheckingCardBin = true
            XLog.i("checkCardBin-->start")
            if (CheckBankCardUtils.checkBankCard(cardNO)) {
                // The request carries the merchant's orgNo; if fragmentSelectBank is null when the
                // result arrives, the result is dropped.
                mModifyPresenter?.gotoCheckCardBin(cardNO, bean.merchReqBean?.orgNo) {
                    fragmentSelectBank?.apply {
                        println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
                        // Latch gate: a zero count means the child is ready, so the result is
                        // applied directly on the current thread.
                        if (countDownLatch.count.toInt() == 0) {
                            updateCardBinInfo(it)
                            isCheckingCardBin = false
                        } else {
                            // await() blocks, so it runs on its own thread; the update is then
                            // posted through mainHandler instead of running on that waiting
                            // thread.
                            thread {
                                countDownLatch.await()
                                mainHandler.post {
                                    updateCardBinInfo(it)
                                    isCheckingCardBin = false
                                }
                            }
                        }
                    }
                }
            } else {
                // Local validation failed: no network lookup, the flag is cleared at once and the
                // user sees an invalid-card toast.
                isCheckingCardBin = false
                toast("卡号不正确")
            }
        }
    }

    /**
     * Pulls the typed form values out of whichever settle child exists. Only SmallSettleFragment
     * receives the passed bean; SettleFragment's version takes no argument.
     */
    fun getInputValue(merchReqBean: MrchRegReqBean?) {
        fragmentSettle?.apply {
            getInputValues()
        }
        fragmentSmallSettle?.apply {
            getInputValues(merchReqBean)
        }
    }
    /**
     * 检测结算对公结算至法人 基本信息是否完善
     */
    private fun checkSettleValue(merchReqBean: MrchRegReqBean?): Boolean {
        merchReqBean?.apply {
            if (settAccBankName.isNullOrEmpty()) {
                ToastUtils.toast("请填写结算人姓名")
                return false
            }
            if (bankBranchCode.isNullOrEmpty()) {
                ToastUtils.toast("请获取获取开户支行")
                return false
            }
            if (settBankAccNo.isNullOrEmpty()) {
                ToastUtils.toast("请获取获取结算卡号")
                return false
            }
            if (settBankAccType == "1" && !CheckBankCardUtils.checkBankCard(settBankAccNo ?: "")) {
                ToastUtils.toast("银行卡卡号不正确")
                return false
            }

            //对私结算时校验结算人身份证信息
            if (settBankAccType == "1" && isSettSameMrch == "0") {
                if (settAccIdCardNo.isNullOrEmpty()) {
                    ToastUtils.toast(R.string.comm_get_sett_acc_id_card_no)
                    return false
                }

                if (settAccIdCardStart.isNullOrEmpty()) {
                    ToastUtils.toast("请获取结算人身份开始日期")
                    return false
                }
                if (settAccIdCardExpire.isNullOrEmpty()) {
                    ToastUtils.toast("请获取结算人身份证截止日期")
                    return false
                }

                if (!IdCardUtil.isValidatedAllIdcard(settAccIdCardNo)) {
                    ToastUtils.toast("结算人身份证不合规")
                    return false
                }
                return true
            }

            if (isSettToCry()) {
                settAccIdCardNo = mrchIdCardNo
                settAccIdCardExpire = mrchIdCardExpire
                settAccIdCardStart = mrchIdCardStart
            }
            return true
        }
        return false
    }

    /**
     * 拍照图片集合
     */
    private fun initPhotoView() {
        // The shared list is emptied before the children's initPhotoView calls receive it.
        bean.photoImgList.clear()
        fragmentSettle?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
            if (countDownLatch.count.toInt() == 0) {
                // The full settle child is given the photo list of its own inComeBean; tapping a
                // photo opens showChooseDialog for that photo's type.
                initPhotoView(inComeBean.photoImgList) { _, type ->
                    showChooseDialog(type)
                }
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        initPhotoView(inComeBean.photoImgList) { _, type ->
                            showChooseDialog(type)
                        }
                    }
                }
            }
        }

        /**
         * 小微商户
         */
        fragmentSmallSettle?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
            if (countDownLatch.count.toInt() == 0) {
                // The small-merchant child also registers focusable views, and is given this
                // fragment's bean.photoImgList rather than a list of its own.
                initFocusView(bean.focusableViews)
                initPhotoView(bean.photoImgList) { _, type ->
                    showChooseDialog(type)
                }
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        initFocusView(bean.focusableViews)
                        initPhotoView(bean.photoImgList) { _, type ->
                            showChooseDialog(type)
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the presenter, then waits for the bean that drives the whole screen.
     */
    override fun initData() {
        mModifyPresenter = ModifyPresenter(this)
        var messSubscription: Disposable? = null
        // Only a ModifyMerchantInfoActivity host subscribes. Under any other host no InComeBean is
        // received here, so no child fragments are ever created.
        if (requireActivity() is ModifyMerchantInfoActivity) {
            // One-shot subscription: the first InComeBean rebuilds the view through updateView,
            // then the subscription disposes itself so later events are ignored.
            messSubscription = RxBus.subscribe(requireActivity(), InComeBean::class.java) {
                updateView(it)
                if (messSubscription?.isDisposed != true) {
                    messSubscription?.dispose()
                }
            }
        }
    }

    /**
     * Merges the OCR result into ocrRspBean, then routes a successful read by card type; card
     * types other than ID and bank card are ignored.
     */
    fun updateOcrInfo(info: OcrInfoRspParam) {

        updateOcrInfoRSp(info, ocrRspBean, bean.isSetAcc)

        // Example: ocrStatus "1" with the bank-card type writes cardNo into both children's
        // settBankNo, then runs checkCardBin on it.
        if (info.ocrStatus == "1") {
            when {
                info.cardType == CardType.ID_CARD.type -> {
                    // ID-card data reaches only the full settle child, and only while
                    // bean.isSetAcc is true.
                    if (bean.isSetAcc) {
                        fragmentSettle?.updateOcrSettIdCardInfo(info.cardInfo)
                    }
                }
                info.cardType == CardType.BANK_CARD.type -> {
                    info.cardInfo?.let {
                        fragmentSettle?.settBankNo = it.cardNo
                        fragmentSmallSettle?.settBankNo = it.cardNo
                        checkCardBin(it.cardNo)
                    }
                }
            }
        } else {
            // Any status other than "1" only logs; the fields already shown stay untouched.
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }

    }


    /**
     * 更新结算账户户名
     */
    fun updateSettAccountName() {
        // Fills the settlement account name from the merchant data, depending on the settlement
        // mode. It does nothing when merchReqBean is null or neither mode applies.
        bean.merchReqBean?.apply {
            // Settling to public copies busLicName, and only into the full settle child.
            if (isSettToPublic()) {
                fragmentSettle?.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        settAccBankName = busLicName
                    } else {
                        thread {
                            countDownLatch.await()
                            mainHandler.post {
                                settAccBankName = busLicName
                            }
                        }
                    }
                }
            } else if (isSettToCry()) {
                // In the isSettToCry mode both children receive mrchIdName, each through its own
                // latch gate.
                fragmentSettle?.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        settAccBankName = mrchIdName
                    } else {
                        thread {
                            countDownLatch.await()
                            mainHandler.post {
                                settAccBankName = mrchIdName
                            }
                        }
                    }
                }
                fragmentSmallSettle?.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        settAccountName = mrchIdName
                    } else {
                        thread {
                            countDownLatch.await()
                            mainHandler.post {
                                settAccountName = mrchIdName
                            }
                        }
                    }
                }
            }
        }
    }

    /********************** View相关事件 ************************/

    fun updateView(mInComeBean: InComeBean) {
        // Replaces the screen's bean, rebuilds the child fragments for it, and then wires them.
        this.bean = mInComeBean
        bean.photoImgList.clear()
        // With no fragmentManager nothing is replaced, and the child references keep their earlier
        // values.
        fragmentManager?.beginTransaction()?.apply {
            //结算人信息Fragment

            if (bean.merchReqBean?.isSmallType() == false) {
                // Reached only when isSmallType() returns false. A null merchReqBean makes the
                // comparison null, not false, so that case takes the SmallSettleFragment branch.
                val settleFragment = SettleFragment(bean).apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        initPhotoView(inComeBean.photoImgList) { _, type ->
                            showChooseDialog(type)
                        }
                    } else {
                        thread {
                            countDownLatch.await()
                            mainHandler.post {
                                initPhotoView(inComeBean.photoImgList) { _, type ->
                                    showChooseDialog(type)
                                }
                            }
                        }
                    }
                    // The close listener is assigned right away, with no latch gate, unlike the
                    // photo-view setup above it.
                    mPhotoCloseListener = closeImageListener
                }
                replace(R.id.fragment_settle, settleFragment)
                this@ModifyMerchantSettleInfoFragment.fragmentSettle = settleFragment
            } else {
                val settleSmallFragment = SmallSettleFragment().apply {
                    mPhotoCloseListener = closeImageListener
                }
                replace(R.id.fragment_settle, settleSmallFragment)
                fragmentSmallSettle = settleSmallFragment
            }


            //选择支行Fragment
            val bankFragment = SelectBankFragment(bean.merchReqBean)
            replace(R.id.fragment_select_bank, bankFragment)
            fragmentSelectBank = bankFragment
            // commit() schedules the transaction instead of running it at once, so the new
            // children may not be ready when initViewListener runs below; their latch gates absorb
            // that delay.
            commit()
        }

        // Must come after the references above are assigned; it works on whichever children they
        // point to.
        initViewListener()

    }

    /**
     * 设置界面监听
     */
    private fun initViewListener() {
        // Loads the existing data into each child and installs the card-number callback through
        // which their input reaches checkCardBin.
        fragmentSettle?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData()
                // For the full settle child, a new card number also re-enables sub-branch
                // selection on the bank fragment before the lookup starts; the small child's
                // callback only runs the lookup.
                gotoCheckCardBin = {
                    fragmentSelectBank?.canSelectSubBranch = true
                    checkCardBin(it)
                }
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        initUpdateData()
                        gotoCheckCardBin = {
                            fragmentSelectBank?.canSelectSubBranch = true
                            checkCardBin(it)
                        }
                    }

                }
            }

        }
        fragmentSmallSettle?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData(bean?.merchReqBean)
                gotoCheckCardBin = {
                    checkCardBin(it)
                }
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        initUpdateData(bean?.merchReqBean)
                        gotoCheckCardBin = {
                            checkCardBin(it)
                        }
                    }

                }
            }
        }

        // The bank fragment gets no callback, only its data load; card-bin results reach it later
        // through checkCardBin.
        fragmentSelectBank?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData()
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        initUpdateData()
                    }
                }
            }
        }

        // Photo views are set up last, after the listeners, and again clear bean.photoImgList
        // first.
        initPhotoView()
    }

    override fun initLayout() = R.layout.fragment_modify_settle_info
}
