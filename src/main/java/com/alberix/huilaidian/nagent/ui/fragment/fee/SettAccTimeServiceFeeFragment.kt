/*
 * Drives a form section where a settlement-time type is picked from an action sheet and an
 * additional service fee is shown or entered. initSetType wires the selector and applies the
 * current or first type through updateSettAccTime. That method records the type on the
 * InputDeviceInfoBean and sets the fee stepper to either an editable range or a fixed default.
 * getInputSettAccTimeServiceFee is the later validation step: for an editable type it checks the
 * entered fee against the type's bounds before writing it into the request bean. setData instead
 * fills the same two views with a saved fee for display.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.FeeModeEnum
import com.alberix.huilaidian.nagent.common.SettAccTimeServiceEnum
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeType
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.UIKitFormNumberStepViewNew3
import com.alberix.huilaidian.nagent.util.doubleToString
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

/**
 * Every public method dereferences view with !!, so each may be called only while the fragment's
 * view exists.
 */
class SettAccTimeServiceFeeFragment : BaseFragment() {
    override fun initLayout(): Int = R.layout.fragment_set_acc_time_service_fee

    /**
     * Index, in the name-filtered list, of the last sheet choice; it preselects that row when the
     * sheet reopens, and it stays 0 when the type comes from the bean or the first entry rather
     * than from a click.
     */
    private var selectSettleTypePosition = 0


    /**
     * The type is stored on both the bean and its request before the fee view is set, so a null
     * type clears both fields and leaves the selector text null.
     */
    private fun updateSettAccTime( bean: InputDeviceInfoBean, type: SettAccTimeType?) {
        view!!.findViewById<SelectTextView>(R.id.select_settle_type)?.let {
            it.text = type?.settAccTimeTypeName
        }
        bean.currentSettAccTimeType = type
        bean.reqBean.settAccTimeType = type?.settAccTimeType
        // Only a type whose mode matches the scope code gets an editable stepper; for such a type
        // the request fee is left for getInputSettAccTimeServiceFee to fill.
        if (type?.mode ==FeeModeEnum.SCOPE.code) {
            view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.let {
                it.visibility = View.VISIBLE
            }
            type?.let {
                // A blank or null default is turned into 0.0 before doubleToString, so the stepper
                // is always seeded from a number.
                it.settAccTimeServiceFeeDft = it.settAccTimeServiceFeeDft.let { dft ->
                    if (dft.isNullOrEmpty()) 0.0 else dft.toDouble()
                }.doubleToString()
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.setInputAble(true)
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.setHasUnit(true)
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.setStepperEnabled(true)
                // The stepper is locked when both bounds parse to the same number; since ?.let
                // keeps null as null, two null bounds also count as equal, while a null min and a
                // max of "0" do not (null against 0.0).
                if ( it.settAccTimeServiceFeeMin?.let {
                            if (it.isNullOrEmpty()) 0.0 else it.toDouble()
                        }==
                    it.settAccTimeServiceFeeMax?.let {
                        if (it.isNullOrEmpty()) 0.0 else it.toDouble()
                    }
                ) {
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.setStepperEnabled(false)
                }
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)
                        ?.setDoubleOperatorClickListenerNew(
                            minValue = it.settAccTimeServiceFeeMin.let {
                                if (it.isNullOrEmpty()) 0.0 else it.toDouble()
                            }, maxValue = it.settAccTimeServiceFeeMax.let {
                                if (it.isNullOrEmpty()) 0.0 else it.toDouble()
                            },
                            defValue = it.settAccTimeServiceFeeDft
                        )
            }

        }else{
            // For any other mode the fee is fixed: the default, or "0.00" when it is null, is
            // shown read-only and copied straight into the request.
            view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.let{
                it.visibility=View.VISIBLE
                it.mText=type?.settAccTimeServiceFeeDft?:"0.00"
            }
            view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.setInputAble(false)
            view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.setStepperEnabled(false)
            view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.setHasUnit(true)
            bean.reqBean.settAccTimeServiceFee = type?.settAccTimeServiceFeeDft
        }

    }

    /**
     * Returns false after a toast when the entry is refused, so the caller should stop on false;
     * on true the request fee has been set.
     */
    fun getInputSettAccTimeServiceFee(bean: InputDeviceInfoBean): Boolean {
        if (bean.currentSettAccTimeType?.mode == "02") {
            val settAccTimeServiceFee =   view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.mText.toString()
            bean.currentSettAccTimeType?.let {
                val minValue = it.settAccTimeServiceFeeMin.let {
                    if (it.isNullOrEmpty()) 0.0 else it.toDouble()
                }
                // A blank entry is treated as 0.0, so it passes whenever the minimum is also empty
                // or zero; text that is no number is refused.
                val setServiceFee=  if (settAccTimeServiceFee.isNullOrEmpty()) 0.0 else settAccTimeServiceFee.toDoubleOrNull() ?: run { ToastUtils.toast("请填写附加手续费"); return false }
                // The min check runs first: with min "0.1" and max "0.5", an entry of "0.05" fails
                // here and "0.6" fails the max check below. A blank max parses as 0.0, so then
                // only entries of zero or less pass.
                if (minValue > setServiceFee) {
                    ToastUtils.toast("附加手续费不能低于最低费率")
                    return false
                }

                val maxValue  = it.settAccTimeServiceFeeMax.let {
                        if (it.isNullOrEmpty()) 0.0 else it.toDouble()
                    }
                if (maxValue <setServiceFee) {
                    ToastUtils.toast("附加手续费不能高于最高费率")
                    return false
                }
                // The raw entered text, not the parsed number, is what goes into the request.
                bean.reqBean?.settAccTimeServiceFee = settAccTimeServiceFee
            }
        }else {
            // Non-editable types always pass and take the type's default, which may be null.
            bean.reqBean?.settAccTimeServiceFee = bean.currentSettAccTimeType?.settAccTimeServiceFeeDft
        }
        return true
    }

    override fun initData() {

    }

    /**
     * Sets the sheet's click handler first and then applies an initial type at once.
     */
    fun initSetType(bean: InputDeviceInfoBean) {
        addSelectClick(
            view!!.findViewById(R.id.select_settle_type),
            bean.settAccTimeTypes,
            true
        ) {
            // The sheet lists only types with a non-empty name, so "it" indexes the filtered list,
            // and the type is looked up in that same filtered list.
            updateSettAccTime( bean, bean.settAccTimeTypes?.filter { type -> !type.settAccTimeTypeName.isNullOrEmpty() }?.get(it))
            selectSettleTypePosition=it
        }
        // A type already held on the bean is restored; otherwise the first entry is used, or no
        // type if settAccTimeTypes is an empty list.
        bean.currentSettAccTimeType?.let {
            updateSettAccTime( bean, it)
        }?:run {
            updateSettAccTime( bean, bean.settAccTimeTypes?.firstOrNull())
        }


    }


    /**
     * 设置数据
     */
    fun setData(data: MrchFeeRspBody) {
        view!!.findViewById<SelectTextView>(R.id.select_settle_type)?.let {
            // A null type code is looked up as an empty string.
            it.text = SettAccTimeServiceEnum.getSettAccTimeService(data.settAccTimeType?:"").typeName
        }
        view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeAddition)?.let {
            // The fee is shown with a percent sign appended; a null fee shows "%" alone.
            it.mText = "${data.settAccTimeServiceFee ?: ""}%"
        }



    }
    /**
     * The sheet is built afresh on each click from the current contents of array.
     */
    private fun addSelectClick(
        selectView: SelectTextView?,
        array: List<SettAccTimeType>?,
        isUpdateTxt: Boolean = true,
        oNext: (Int) -> Unit

    ) {
        selectView?.apply {
            onClick {
                // isUp(true) here is paired with isUp(false) in the dismiss listener, so it is
                // reset however the sheet closes.
                isUp(true)
                val sheet = ArrayListSheetDialogFragment<String>()
                sheet.addNegativeButton()
                val list = mutableListOf<String>().apply {
                    array?.forEach {
                        if (!it.settAccTimeTypeName.isNullOrEmpty()) this.add(it.settAccTimeTypeName ?: "")
                    }
                }.toList()
                sheet.setData(list)
                sheet.setItemSelectedPosition(selectSettleTypePosition)
                // "which" indexes the filtered name list, and the selector text is set before
                // oNext runs.
                sheet.setItemClickListener { dialog, which ->
                    if (isUpdateTxt) setText(list[which])
                    oNext(which)
                    dialog.dismiss()

                }
                sheet.setOnDismissListener {
                    isUp(false)
                }
                sheet.show(childFragmentManager, "sheet")
            }
        }
    }


}
