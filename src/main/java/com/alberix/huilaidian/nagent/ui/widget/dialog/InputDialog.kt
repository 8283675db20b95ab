/*
 * Shows a cancel/confirm dialog whose text field accepts only a whole number from 1 to the limit
 * set by setMax. Valid input closes the dialog and passes the raw text to onNextListener, while
 * empty or out-of-range input turns the tip red and leaves the dialog open.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.StringUtils
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class InputDialog : AlertDialogFragment() {

    /**
     * Stays 0 until setMax is called, so by default every entry fails the range check.
     */
    private var maxValue = 0
    private var title: String? = null

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       super.onViewCreated(view, savedInstanceState)

       setCustomView(R.layout.dialog_input)
       setNegativeButton( "取消"){ _: DialogFragment, _: Int  ->
          dismiss()
       }
       setPositiveButton( "确认"){ _: DialogFragment, _: Int  ->
           val et_input = requireView().findViewById(R.id.et_input) as EditText
           val string: String = et_input.text.toString()
           if (StringUtils.isEmpty(string)){
               requireView().findViewById<TextView>(R.id.tv_tip)?.setTextColor(resources.getColor(R.color.red))
               return@setPositiveButton
           }
           // input that does not fit an Int is treated as out of range
           val longValue = string.toIntOrNull() ?: 0
           // Both ends are inclusive: with maxValue 10, "10" passes, while "0" or "11" is
           // rejected.
           if (1 > longValue || maxValue < longValue) {
               requireView().findViewById<TextView>(R.id.tv_tip)?.setTextColor(resources.getColor(R.color.red))
           }
           else{
               dismiss()
               onNextListener.invoke(string)
           }

       }

    }

    fun setTips(tips: CharSequence?) {
        // Needs the view to exist already, since requireView throws before then.
        requireView().findViewById<TextView>(R.id.tv_tip).text = tips
    }

    fun setMax(max: Int){
         this.maxValue = max
    }

    var onNextListener: (content: String) -> Unit = {}

}
