/*
 * Handles clicks on the end-date field: while no start date is set it only shows a toast;
 * otherwise it tells the dialog to fill the end date and opens its time picker.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.view.View

import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.util.ToastUtils

internal class MrchFilterEndTimeClickListener(
    private val options: FilterOptions,
    private val dialog: MrchFilterDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (options.startDate == null) {
            ToastUtils.toast("请先选择初始时间")
        } else {
            dialog.selcetTimeType = MrchFilterDialog.SELESCT_END_TIME
            dialog.showTimePicker()
        }
    }

}
