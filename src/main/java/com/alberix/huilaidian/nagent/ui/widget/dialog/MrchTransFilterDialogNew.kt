/*
 * A bottom-sheet filter dialog for merchant transactions that builds its rows from a FilterOptions
 * object and edits that object in place. The caller hands in the options through setOption before
 * the view exists; onViewCreated then wires the buttons and calls addItems. addItems turns each
 * option group into tag flows, text inputs or select rows. Tag taps, typing, drop-down picks,
 * organization results and the date picker all write straight into the shared FiltraceKindBean
 * objects and startDate/endDate. onReset and updateSelectOption change the beans and call addItems
 * again to redraw, and onSure checks the dates before handing the same optionItems instance to
 * onSureListener.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgItemActivity
import com.alberix.huilaidian.nagent.ui.adapter.FilterTagAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.bean.SelectStyle
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagFlowLayout
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class MrchTransFilterDialogNew : ActionSheetDialogFragment() {

    /**
     * Shared model for every row: beans inside it are mutated directly by the widgets, so a null
     * value means only the bottom buttons get wired.
     */
    var optionItems: FilterOptions? = null

    private lateinit var dialogTitle: CharSequence

    var selectStartTimeHint: CharSequence? = null
    var selectEndTimeHint: CharSequence? = null
    var selectTimeTitleText: CharSequence? = null

    /**
     * onViewCreated overwrites this from isSelectDate whenever optionItems is present, so a value
     * set earlier through setSelectTimeItemVisibility does not survive that path.
     */
    private var selectTimeItemVisibility: Int = View.GONE
    /**
     * Receives the same FilterOptions instance that the dialog edited, not a copy; the default
     * does nothing.
     */
    var onSureListener: ((FilterOptions?) -> Unit) = {}
    /**
     * Fallback text for the date fields when no custom start or end hint was supplied.
     */
    private val selectTimeHint = "请选择时间"

    fun setDialogTitle(text: CharSequence) {
        dialogTitle = text
    }

    fun setSelectTimeItemVisibility(visibility: Int) {
        selectTimeItemVisibility = visibility
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is set before initListener and addItems, which look up the buttons and the
        // row container by id.
        setContentView(R.layout.view_mrch_trans_filter_new)
        initListener()
        if (optionItems != null) {
            val options = optionItems!!
            addItems()
            view.findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
                selcetTimeType = SELESCT_START_TIME
                showTimePicker()
            }
            view.findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
                // The end picker is gated on a start date because the end branch of
                // updateSelectDate dereferences startDate with !!.
                if (options.startDate == null) {
                    ToastUtils.toast("请先选择初始时间")
                } else {
                    selcetTimeType = SELESCT_END_TIME
                    showTimePicker()
                }
            }
            // The date row follows isSelectDate on open; setSelect can later show or hide it again
            // when a filterType 1 tag is chosen.
            if (options.isSelectDate) {
                view.findViewById<LinearLayout>(R.id.line_item_select_time).visibility =
                    View.VISIBLE
                selectTimeItemVisibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.line_item_select_time).visibility = View.GONE
                selectTimeItemVisibility = View.GONE
            }
        }
    }


    /**
     * Tells updateSelectDate which field the next picker result fills; each date TextView click
     * sets it just before opening the picker.
     */
    var selcetTimeType = SELESCT_START_TIME

    /**
     * Clears the row container and rebuilds every row from the current bean state, so calling it
     * again after the model changes redraws checks, texts and dates.
     */
    private fun addItems() {
        requireView().findViewById<LinearLayout>(R.id.line_select_items).removeAllViews()
        optionItems?.apply {
            this.options?.forEach {
                when (it.optionType) {
                    // Types 0 and 2 become tag groups: multi-select groups toggle each tag through
                    // onTagListener, while single-select groups route to setSelect so only one tag
                    // stays checked.
                    0, 2 -> {
                        val view =
                            View.inflate(context, R.layout.view_filter_item, null)
                        val tvTitle = view.findViewById<TextView>(R.id.tv_title_select_item)
                        val flowLayout = view.findViewById<TagFlowLayout>(R.id.id_flowlayout)
                        flowLayout.adapter = FilterTagAdapter(
                            requireContext(), it.filterBeans
                        )
                        if (it.isMultiSelect) {
                            flowLayout.setOnTagClickListener(onTagListener)
                        } else {
                            flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                                override fun onTagClick(
                                    view: View,
                                    position: Int,
                                    parent: FlowLayout
                                ): Boolean {
                                    setSelect(parent, position)
                                    return true
                                }
                            })
                        }

                        tvTitle.text = it.titleStr
                        requireView().findViewById<LinearLayout>(R.id.line_select_items)
                            .addView(view)
                    }
                    // Each bean of a type 1 option gets its own input row; the watcher keeps
                    // bean.value equal to the trimmed text, so onSure needs no view reads.
                    1 -> {
                        it.filterBeans?.forEach { filterBean ->
                            val view = View.inflate(
                                context,
                                R.layout.view_mrch_trans_filter_input_item,
                                null
                            )
                            val tvTitle = view.findViewById<TextView>(R.id.item_title)
                            val inputView =
                                view.findViewById<ETextWithDelete>(R.id.et_input_value)
                            tvTitle.text = filterBean.text
                            inputView.hint = "请输入" + filterBean.text
                            inputView.setText(filterBean.value)
                            inputView.inputType = filterBean.inputType
                            inputView.setMaxLines(1)
                            inputView.imeOptions = filterBean.imeOptions
                            inputView.setSingleLine(true)
                            inputView.addTextChangedListener(
                                InputValueWatcher(
                                    filterBean
                                )
                            )
                            requireView().findViewById<LinearLayout>(R.id.line_select_items)
                                .addView(view)
                        }
                    }
                    // Type 3 rows show the bean's showName as the value; only beans with
                    // filterType 3 get a click action, chosen by selectStyle.
                    3 -> {
                        val view =
                            View.inflate(
                                context,
                                R.layout.view_mrch_trans_filter_select_item,
                                null
                            )
                        it.filterBeans.forEach { filterBean ->
                            val tvTitle = view.findViewById<TextView>(R.id.item_title)
                            val valueView = view.findViewById<TextView>(R.id.et_input_value)
                            tvTitle.text = filterBean.text
                            valueView.hint = "请选择" + filterBean.text
                            valueView.setText(filterBean.showName)
                            if (filterBean.filterType == 3) {
                                when (filterBean.selectStyle) {
                                    // The org picker activity is started from here;
                                    // onActivityResult reads its OrgInfo JSON for request code
                                    // 1001 and result code 1104 and stores it through
                                    // updateSelectOption.
                                    SelectStyle.PAGE_JUMP_SELECT -> {
                                        valueView.setOnClickListener {
                                            SelectOrgItemActivity.start(
                                                requireActivity(),
                                                "",
                                                agentMode = AppConfig.getUser()?.agentMode
                                            )
                                        }
                                    }
                                    SelectStyle.DROP_DOWN_SELECT -> {
                                        // Bounds are set by hand because
                                        // setCompoundDrawablesRelative draws with the drawable's
                                        // current bounds, which are empty until set.
                                        val downDrawable =
                                            requireContext().getDrawable(R.mipmap.ic_arrow_bottom)
                                        downDrawable?.setBounds(
                                            0,
                                            0,
                                            downDrawable.minimumWidth,
                                            downDrawable.minimumHeight
                                        )
                                        valueView.setCompoundDrawablesRelative(
                                            null,
                                            null,
                                            downDrawable,
                                            null
                                        )
                                        valueView.onClick {
                                            valueView.selectAction(filterBean)
                                        }
                                    }
                                    else -> {

                                    }
                                }
                            }
                            requireView().findViewById<LinearLayout>(R.id.line_select_items)
                                .addView(view)
                        }
                    }
                }
            }
            // Restoring the dates from the model lets a rebuild after reset or an org update show
            // the current values, or the hint when a date is null.
            if (this.startDate != null) {
                requireView().findViewById<TextView>(R.id.tv_start_time).text = getTime(startDate!!)
            } else {
                requireView().findViewById<TextView>(R.id.tv_start_time).text =
                    selectStartTimeHint ?: selectTimeHint
            }
            if (this.endDate != null) {
                requireView().findViewById<TextView>(R.id.tv_end_time).text = getTime(endDate!!)
            } else {
                requireView().findViewById<TextView>(R.id.tv_end_time).text =
                    selectEndTimeHint ?: selectTimeHint
            }
            if (selectTimeTitleText != null) {
                requireView().findViewById<TextView>(R.id.tv_title_item_select_time)
                    .setText(selectTimeTitleText)
            }
        }

    }

    // 将输入内容写回对应的筛选项
    private class InputValueWatcher(val bean: FiltraceKindBean) : TextWatcher {

        /**
         * Stores the trimmed text on every edit, so "  abc " is kept as "abc".
         */
        override fun afterTextChanged(s: Editable?) {
            bean.value = s.toString().trim()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Builds a picker menu from the bean's selectedData; choosing an entry writes the same string
     * into the TextView, value and showName.
     */
    private fun TextView.selectAction(filterBean: FiltraceKindBean) {
        val menuFragment = ArrayListSheetDialogFragment<String>()
        menuFragment.addNegativeButton()
        val list = ArrayList<String>()
        // Blank entries are dropped from the menu, and the click handler indexes the same
        // filtered list, so the tapped entry is the one stored.
        filterBean.selectedData?.forEach {
            if (!it.isNullOrEmpty()) {
                list.add(it)
            }
        }
        menuFragment.data = list.toList()
        // The first entry is marked selected each time the menu opens, whatever value the bean
        // currently holds.
        menuFragment.itemSelectedPosition = 0
        menuFragment.itemClickListener = { dialog, position ->
            val selectShowName = list.getOrNull(position)
            if (!selectShowName.isNullOrEmpty()) {
                this@selectAction.text = selectShowName
                filterBean.value = selectShowName
                filterBean.showName = selectShowName
            }
            dialog.dismiss()
        }
        menuFragment.onDismissListener = {
            it.dismiss()
        }
        // Shown on childFragmentManager so the menu belongs to this dialog rather than to the host
        // activity.
        menuFragment.show(childFragmentManager, "alter")
    }


    /**
     * The close icon calls onCancel and dismisses without calling onSureListener, but edits
     * already written into the beans stay in optionItems.
     */
    private fun initListener() {
        requireView().findViewById<Button>(R.id.btn_reset).onClick {
            onReset()
        }

        requireView().findViewById<Button>(R.id.btn_sure).onClick {
            onSure()
        }

        requireView().findViewById<ImageView>(R.id.image_cannel).onClick {
            onCancel(requireDialog())
            dismiss()
        }

    }

    /**
     * Reset rules by option type: type 1 clears value, type 3 clears value and showName, and tag
     * groups uncheck all and then check the tag at index 0, so each tag group needs at least one
     * bean here.
     */
    private fun onReset() {
        // 重置应该选择的值
        optionItems?.options?.forEach {
            when (it.optionType) {
                1 -> {
                    it.filterBeans.forEach { filterBean ->
                        filterBean.value = ""
                    }
                }
                3 -> {
                    it.filterBeans.forEach { filterBean ->
                        filterBean.value = ""
                        filterBean.showName = ""
                    }
                }
                else -> {
                    it.filterBeans.forEach {
                        it.isCheck = false
                    }
                    it.filterBeans[0].isCheck = true

                }
            }

        }
        // Both dates are cleared, and the rebuild below redraws the tags from the reset beans and
        // puts the hints back in the date fields.
        optionItems?.apply {
            this.startDate = null
            this.endDate = null
        }
        addItems()
    }

    /**
     * isMustSelectTime is taken from the type 2 tag whose value is "5": if that tag is checked and
     * isSelectDate is true, a missing start or end date shows a toast and the dialog stays open.
     * When several such beans exist, the last one wins.
     */
    private fun onSure() {
        optionItems?.apply {
            this.options?.forEach {
                if (it.optionType == 2) {
                    it.filterBeans.forEach {
                        if (it.value == "5") {
                            this.isMustSelectTime = it.isCheck
                        }
                    }
                }

            }
        }
        // 校验数据
        if (optionItems?.isSelectDate == true && optionItems?.isMustSelectTime == true) {
            if (optionItems?.startDate == null) {
                ToastUtils.toast("请选择完时间")
                return
            }
            if (optionItems?.endDate == null) {
                ToastUtils.toast("请选择完时间")
                return
            }
        }
        // The listener gets the edited model before the dialog closes.
        onSureListener.invoke(optionItems)
        dismiss()
    }


    /**
     * Formats with the pattern yyyy-MM-dd in the default time zone, so only the day part of the
     * picked Calendar is shown.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * One listener serves all multi-select groups; the parent argument tells setTagClick1 which
     * group's adapter to use.
     */
    var onTagListener: TagFlowLayout.OnTagClickListener = object : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
            setTagClick1(position, parent)
            return true
        }
    }

    /**
     * Flips the tapped tag. When a filterType 2 tag gets checked, a non-null value unchecks tag 0,
     * while a null value makes it the only checked tag through setSelect. For example, with tags
     * [A(null), B("x"), C("y")], tapping B checks B and clears A, and tapping A then clears B and
     * C.
     */
    private fun setTagClick1(position: Int, flowLayout: FlowLayout) {

        //多选只需要更新bean状态和更新背景色
        val adapter = (flowLayout as TagFlowLayout).adapter
        val bean = adapter?.getItem(position) as FiltraceKindBean
        bean.isCheck = !bean.isCheck
        if (bean.isCheck) {
            if (bean.filterType == 2) {
                if (bean.value != null) {
                    val item = adapter.getItem(0) as FiltraceKindBean
                    item.isCheck = false
                    setTagUnCheckColor(flowLayout, 0)
                } else {
                    setSelect(flowLayout, position)
                }
            }
            setTagCheckColor(flowLayout, position)
        } else {
            setTagUnCheckColor(flowLayout, position)
        }
    }

    /**
     * Makes the tag at position the only checked one in the group. A filterType 1 tag also drives
     * the date row: value "5" sets isSelectDate and shows the row, and any other value clears it
     * and hides the row.
     */
    private fun setSelect(flowLayout: FlowLayout, position: Int) {
        //单选需要更新bean状态和更新背景色和其他选项背景色
        val adapter = (flowLayout as TagFlowLayout).adapter!!
        val count = adapter.count
        for (i in 0 until count) {
            val bean = adapter.getItem(i) as FiltraceKindBean
            if (i == position) {
                bean.isCheck = true
                if (bean.filterType == 1) {
                    if (bean.value == "5") {
                        optionItems?.isSelectDate = true
                        requireView().findViewById<LinearLayout>(R.id.line_item_select_time)
                            .visibility = View.VISIBLE
                    } else {
                        optionItems?.isSelectDate = false
                        requireView().findViewById<LinearLayout>(R.id.line_item_select_time)
                            .visibility = View.GONE
                    }
                }
                setTagCheckColor(flowLayout, i)
            } else {
                bean.isCheck = false
                setTagUnCheckColor(flowLayout, i)
            }
        }
    }

    /**
     * Restyles the child at the adapter position, so child order in the flow layout must match
     * adapter order.
     */
    private fun setTagCheckColor(flowLayout: FlowLayout, position: Int) {
        flowLayout.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item)
            .setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
        val tv = flowLayout.getChildAt(position).findViewById<TextView>(R.id.tv)
        tv.setTextColor(requireContext().getColor(R.color.txt_color_blue))
    }

    private fun setTagUnCheckColor(flowLayout: FlowLayout, position: Int) {
        flowLayout.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item)
            .setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
        val tv = flowLayout.getChildAt(position).findViewById<TextView>(R.id.tv)
        tv.setTextColor(requireContext().getColor(R.color.txt_color_normal))
    }

    private fun Dialog.changeDialogWindowAttributes(
        windowX: Int,
        windowY: Int,
        width: Int
    ) {
        val window = this.window
        window?.setBackgroundDrawableResource(R.drawable.shape_bg_white_radius_8)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params: WindowManager.LayoutParams? = window?.attributes
        if (window != null && params != null) {
            params?.gravity = Gravity.TOP or Gravity.START
            params?.x = windowX//设置x坐标
            params?.y = windowY
            params?.width = width
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setAttributes(params)
    }

    /**
     * Both pickers open at this calendar, created once with the fragment.
     */
    private var pickerTime = Calendar.getInstance()
    /**
     * The picker's lower bound keeps today's day and time but changes year and month. Calendar
     * months are zero-based, so MONTH value 3 is the fourth month.
     */
    private fun showTimePicker() {
        val picker = TimePickerDialogFragment().apply {
            val defaultCalendar = Calendar.getInstance()
            defaultCalendar.set(Calendar.YEAR, 2019)
            defaultCalendar.set(Calendar.MONTH, 3)
            setStartTime(defaultCalendar)
            val endCalendar = Calendar.getInstance()
            endCalendar.set(Calendar.YEAR, 3000)
            setEndTime(endCalendar)
            time = pickerTime
            // Confirming a time runs updateSelectDate, which decides whether to keep the value and
            // close the picker.
            timePositiveClickListener = updateSelectDate
        }
        picker.show(childFragmentManager, "picker")
    }

    /**
     * The branch is chosen by comparing selcetTimeType with MrchFilterDialog's constants, while
     * this class sets selcetTimeType from its own companion values. A start is rejected if it
     * falls after an existing end or more than 90 days before it per DateUtil.daysBetween. An end
     * is rejected if it falls before the start or is more than 90 days after it. On rejection the
     * picker stays open and nothing is stored.
     */
    private val updateSelectDate: (TimePickerDialogFragment, Calendar) -> Unit = { dialog, it ->

        if (selcetTimeType == MrchFilterDialog.SELESCT_START_TIME) {
            var canUse = true
            if (optionItems?.endDate != null) {
                if (optionItems?.endDate!!.time < it.time.time) {
                    ToastUtils.toast("选择起始时间必须小于结束时间")
                    canUse = false
                } else if (DateUtil.daysBetween(it.time, optionItems?.endDate) > 90) {
                    ToastUtils.toast("选择时间差不能大于90天")
                    canUse = false
                }
            }
            if (canUse) {
                requireView().findViewById<TextView>(R.id.tv_start_time).text = getTime(it.time)
                optionItems?.startDate = it.time
                dialog.dismiss()
            }
        } else if (selcetTimeType == MrchFilterDialog.SELESCT_END_TIME) {
            // startDate is non-null here because the end field only opens the picker after a start
            // date is set.
            if (optionItems!!.startDate!!.time > it.time.time) {
                ToastUtils.toast("选择结束时间必须大于初始时间")
            } else if (DateUtil.daysBetween(optionItems!!.startDate!!, it.time) > 90) {
                ToastUtils.toast("选择时间差不能大于90天")
            } else {
                requireView().findViewById<TextView>(R.id.tv_end_time).text = getTime(it.time)
                optionItems?.endDate = it.time
                dialog.dismiss()
            }
        }
        Log.i("pvTime", "onTimeSelect")
    }

    /**
     * Only the org picker's result is handled; a missing extra leaves the model untouched, and the
     * JSON is parsed into OrgInfo with Gson.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (resultCode == 1104) {
                val content = data?.getStringExtra("OrgInfo")
                content?.apply {
                    val orgInfo = Gson().fromJson(this, OrgInfo::class.java)
                    updateSelectOption(orgInfo.orgNo, orgInfo.orgName)
                }
            }
        }
    }

    /**
     * 更新机构选项值
     */
    fun updateSelectOption(orgNo: String?, orgName: String?) {
        // Every filterType 3 bean in type 3 options gets the org title, the orgNo field name and
        // the passed number and name, and null values are stored as they are; addItems then
        // redraws the row text.
        optionItems?.options?.forEach {
            if (it.optionType == 3) {
                it.filterBeans?.forEach { filterBean ->
                    if (filterBean.filterType == 3) {
                        filterBean.text = "进件机构"
                        filterBean.fildName = "orgNo"
                        filterBean.value = orgNo
                        filterBean.showName = orgName
                    }
                }
            }
        }
        addItems()
    }

    /**
     * Must be called before the view is created, since onViewCreated builds rows only from the
     * options present at that moment; it returns this so calls can be chained.
     */
    fun setOption(options: FilterOptions?): MrchTransFilterDialogNew {
        optionItems = options
        return this
    }

    companion object {
        /**
         * Values stored in selcetTimeType: 1 for the start field, 2 for the end field.
         */
        val SELESCT_START_TIME = 1
        val SELESCT_END_TIME = 2

    }
}
