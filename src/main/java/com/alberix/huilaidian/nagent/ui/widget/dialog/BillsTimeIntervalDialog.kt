/*
 * Dialog whose layout is built in code: a month/day radio group, two clickable rows for start and
 * end, and cancel and confirm buttons. The setters copy caller values into startTime and endTime
 * before showing, and onCreate reads isMonthMode to preset the radio group. Each row opens a
 * DatePickerDialog through pickDate, whose result updates the matching field and refreshes both
 * row texts via updateTimeText. Confirm hands copies of the current state to the listener and
 * leaves dismissing to it.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 账单时间段：按月或按日，选开始时间和（可不选的）结束时间。
 * 确定时回调 (dialog, 是否按月, 开始, 结束)，由调用方校验并关闭
 */
class BillsTimeIntervalDialog(context: Context?) : Dialog(requireNotNull(context)) {

    /**
     * Affects only the displayed format and the flag passed on confirm; the stored Calendars
     * always keep the full date.
     */
    private var isMonthMode = true
    /**
     * Defaults to the current time until setStartTime or a pick replaces it.
     */
    private val startTime: Calendar = Calendar.getInstance()
    /**
     * Null means no end has been chosen; the row then shows the prompt text and confirm passes
     * null.
     */
    private var endTime: Calendar? = null
    private var onPickerConfirm: (BillsTimeIntervalDialog, Boolean, Calendar, Calendar?) -> Unit = { _, _, _, _ -> }

    private lateinit var startView: TextView
    private lateinit var endView: TextView

    fun setMonthMode(isMonth: Boolean) {
        isMonthMode = isMonth
    }

    fun setStartTime(start: Calendar) {
        // Only the millis are copied, so later changes to the caller's Calendar don't reach the
        // dialog.
        startTime.timeInMillis = start.timeInMillis
    }

    fun setEndTime(end: Calendar?) {
        // Copied the same way as the start time; passing null clears a chosen end.
        endTime = end?.let { Calendar.getInstance().apply { timeInMillis = it.timeInMillis } }
    }

    fun setOnPickerConfirmListener(listener: (dialog: BillsTimeIntervalDialog, isMonth: Boolean, startTime: Calendar, endTime: Calendar?) -> Unit) {
        onPickerConfirm = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = dp(16)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
        }
        val modeGroup = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
        val monthButton = RadioButton(context).apply { text = "按月" }
        val dayButton = RadioButton(context).apply { text = "按日" }
        modeGroup.addView(monthButton)
        modeGroup.addView(dayButton)
        // RadioGroup gives a RadioButton added without an id a generated one, so the two ids
        // differ. The listener is attached after check, so this preset doesn't call updateTimeText
        // before startView exists.
        modeGroup.check(if (isMonthMode) monthButton.id else dayButton.id)
        modeGroup.setOnCheckedChangeListener { _, checkedId ->
            isMonthMode = checkedId == monthButton.id
            updateTimeText()
        }
        root.addView(modeGroup)

        startView = row()
        // Writes into the existing startTime object instead of replacing it.
        startView.setOnClickListener { pickDate(startTime) { startTime.timeInMillis = it.timeInMillis } }
        root.addView(startView)
        endView = row()
        endView.setOnClickListener {
            // With no end chosen yet, the picker opens on the start date.
            pickDate(endTime ?: Calendar.getInstance().apply { timeInMillis = startTime.timeInMillis }) {
                endTime = it
            }
        }
        root.addView(endView)

        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(row().apply {
            text = "取消"
            setOnClickListener { dismiss() }
        })
        buttons.addView(row().apply {
            text = "确定"
            setTextColor(Color.parseColor("#4245F3"))
            setOnClickListener {
                // Fresh copies are passed so the listener can change them without touching dialog
                // state; the dialog stays open unless the listener dismisses it.
                onPickerConfirm(
                    this@BillsTimeIntervalDialog,
                    isMonthMode,
                    Calendar.getInstance().apply { timeInMillis = startTime.timeInMillis },
                    endTime?.let { end -> Calendar.getInstance().apply { timeInMillis = end.timeInMillis } }
                )
            }
        })
        root.addView(buttons)
        setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The lateinit views are assigned by this point, so updateTimeText can read them.
        updateTimeText()
    }

    private fun row() = TextView(context).apply {
        textSize = 15f
        setTextColor(Color.parseColor("#333333"))
        setPadding(dp(8), dp(12), dp(8), dp(12))
    }

    private fun pickDate(initial: Calendar, onPicked: (Calendar) -> Unit) {
        DatePickerDialog(context, { _, year, month, dayOfMonth ->
            onPicked(Calendar.getInstance().apply {
                // clear() drops the time of day, so a picked date is at midnight; the picker's
                // zero-based month goes into Calendar unchanged.
                clear()
                set(year, month, dayOfMonth)
            })
            updateTimeText()
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun updateTimeText() {
        // Month mode hides the day only in the text, so a start picked on the 15th still confirms
        // with day 15.
        val format = SimpleDateFormat(if (isMonthMode) "yyyy-MM" else "yyyy-MM-dd", Locale.CHINA)
        startView.text = "开始时间：${format.format(startTime.time)}"
        endView.text = "结束时间：${endTime?.let { format.format(it.time) } ?: "请选择"}"
    }

    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
