/*
 * Builds one counter row per equipment item inside llDeviceInfos, and each row writes its count
 * back into that item's equipNum. POS-type rows also share a running total, capped at maxPosCunt,
 * which isSelectPos checks. updateEquipInfo resets that total and rebuilds every row. It calls
 * requireView, so it must run after the fragment's view is created.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import android.view.LayoutInflater
import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils

import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormNumberStepView

class FeeDeviceInfoFragment : BaseFragment() {

    /**
     * The cap of 10 applies to all POS rows combined, separately from each row's own maxValue.
     */
    private val maxPosCunt = 10
    /**
     * Counts POS units across all rows. It starts at 0 because updateEquipInfo also zeroes every
     * POS item's equipNum.
     */
    private var curPosCunt: Int = 0
    /**
     * Stays 0 within this class, so the lower bound in isSelectPos always holds.
     */
    private var minPosCunt: Int = 0

    /**
     * Stored so isSelectPos knows whether the POS total must be checked at all.
     */
    private var mIsSelectPos = false

    /**
     * Returns true when any item is in POS mode; a null list gives false.
     */
    private fun hasPosTer(equipInfos: List<EquipBean>?): Boolean {
        equipInfos?.forEach {
            if (it.isPosMode()) return true
        }
        return false
    }

    fun updateEquipInfo(
            equipInfos: List<EquipBean>?,
            isSelectPos: Boolean = false,
            isSelectNormalTer: Boolean = true
    ) {
        curPosCunt = 0
        mIsSelectPos = isSelectPos
        // With no equipment, the whole fragment view is hidden and no rows are built.
        if (equipInfos.isNullOrEmpty()) {
            view?.visibility = View.GONE
            TLog.d(TAG, "updateEquipInfo", "没有设备隐藏设备选择")
            return
        }
        // When only POS machines may be chosen and the list has none, there is nothing to show.
        if (isSelectPos && !isSelectNormalTer && !hasPosTer(equipInfos)) {
            view?.visibility = View.GONE
            TLog.d(TAG, "updateEquipInfo", "没有POS设备隐藏设备选择裂")
            return
        }
        view?.visibility = View.VISIBLE
        // Old rows are removed so that repeated calls do not stack duplicate rows.
        requireView().findViewById<UIKitFormGroup>(R.id.llDeviceInfos).removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        equipInfos.forEach {
            if (it.isPosMode()) {//pos类型
                // POS counts always restart at 0, even when POS rows are not shown, so the items
                // agree with curPosCunt. Normal items keep their existing equipNum as the starting
                // value.
                it.equipNum = 0
                if (isSelectPos) {
                    itemDevice(inflater, it.modelName.orEmpty(), it.equipNum ?: 0, isPos = true) { num ->
                        it.equipNum = num
                    }
                }
            } else {//常规类型
                if (isSelectNormalTer)
                    itemDevice(inflater, it.modelName.orEmpty(), it.equipNum ?: 0, isPos = false) { num ->
                        it.equipNum = num
                    }
            }
        }
    }

    /**
     * The text field cannot be typed into, so only the plus and minus handlers change the count.
     * This keeps the Int parse in the handlers and the POS total in step.
     */
    private fun itemDevice(
            inflater: LayoutInflater,
            name: String,
            defValue: Int = 0,
            maxValue: Int = 10,
            isPos: Boolean = false,
            onChange: (value: Int) -> Unit = {}
    ) {
        // The row is inflated against the group for its layout params but not attached, then added
        // explicitly.
        inflater.inflate(
                R.layout.layout_item_store_device_info,
                requireView().findViewById(R.id.llDeviceInfos),
                false
        ).apply {
            requireView().findViewById<UIKitFormGroup>(R.id.llDeviceInfos).addView(this)
        }.run {
            findViewById<UIKitFormNumberStepView>(R.id.itemNumberStepView).also { item ->
                item.setInputAble(false)
                item.setMLabel(name)
                item.setMText(defValue.toString())
                item.setOperatorClickListener({ _ ->
                    var num = item.getMText().toString().toInt()
                    val oldValue = num
                    // Example with two POS rows at 6 and 4: curPosCunt reaches 10, so any further
                    // POS increment shows the toast and leaves the count unchanged.
                    if (num < maxValue) {
                        if (isPos) {//选择POS机类型
                            if (curPosCunt < maxPosCunt) {
                                item.setMText((++num).toString())
                                curPosCunt++
                            } else {
                                ToastUtils.toast("pos机类型机器最多申请${maxPosCunt}台")
                            }
                        } else {
                            item.setMText((++num).toString())
                        }
                    }
                    // onChange fires only when the count actually moved, so equipNum is not
                    // rewritten on a capped click.
                    if (oldValue != num) onChange.invoke(num)
                }, { _ ->
                    var num = item.getMText().toString().toInt()
                    var oldValue = num
                    // Counts never drop below 0. A POS decrement also lowers the shared total.
                    if (num > 0) {
                        val last = --num
                        item.setMText(last.toString())
                        if (isPos) {
                            curPosCunt--
                        }
                    }
                    if (oldValue != num) onChange.invoke(num)
                })
            }
        }
    }

    /**
     * When POS selection is off this is always true. Otherwise it needs minPosCunt ≤ curPosCunt ≤
     * maxPosCunt. Example: a total of 3 gives 0 ≤ 3 ≤ 10, which is true.
     */
    fun isSelectPos(): Boolean = if (mIsSelectPos) minPosCunt <= curPosCunt && maxPosCunt >= curPosCunt else true

    /**
     * Nothing is loaded here; rows appear only through updateEquipInfo.
     */
    override fun initData() {
    }

    override fun initLayout(): Int = R.layout.fragment_fee_device_info
}
