/*
 * Shows a bottom-sheet filter over a FilterOptions object. It turns each option into text inputs
 * or a row of tags, and every edit writes straight into that object. It also collects a start and
 * end date and checks them before handing the same object to onSureListener. Call setOption before
 * the dialog is shown, because onViewCreated builds nothing when options is null. Tag clicks, text
 * watchers and the time-picker callback all change options in place. selcetTimeType tells the
 * shared picker callback whether the next picked time fills the start or the end date.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.adapter.FilterTagAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagAdapter
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagFlowLayout
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class MrchFilterDialog : ActionSheetDialogFragment() {

    private var selectTimeItemVisibility: Int = 0

    fun setSelectTimeItemVisibility(visibility: Int) {
        selectTimeItemVisibility = visibility
    }

    private var dialogTitle: CharSequence? = null

    fun setDialogTitle(text: CharSequence) {
        dialogTitle = text
    }

    /**
     * 确定按钮点击回调
     */
    var onSureListener: (FilterOptions?) -> Unit = {}

    // 筛选条件，包含FilterOption列表及时间选择状态
    private var options: FilterOptions? = null

    companion object {
        val SELESCT_START_TIME = 1
        val SELESCT_END_TIME = 2
    }

    /**
     * Tells updateSelectDate which date to fill. It is set just before showTimePicker, either by
     * the start-time click listener or by MrchFilterEndTimeClickListener.
     */
    var selcetTimeType = SELESCT_START_TIME

    /**
     * setOption时，将options添加进来
     */
    fun setOption(options: FilterOptions?): MrchFilterDialog {
        // Keeps the caller's object itself, so changes made in the dialog are visible to the
        // caller even when the dialog is closed without confirming. Returns this so calls can be
        // chained.
        this.options = options
        return this
    }

    /**
     * 将filter布局加入到line_select_items
     */
    private fun addItems() {
        // Clears the container first so that calling addItems again from onReset rebuilds the rows
        // instead of adding a second copy.
        requireView().findViewById<UIKitFormGroup>(R.id.line_select_items).removeAllViews()
        // 如果有option的话
        options?.let {
            // 遍历每一个option
            for (option in it.options!!) {
                // optionType 1 adds one labelled text input per bean; 0 and 2 add a title with a
                // tag flow row; any other value adds nothing.
                when (option.optionType) {
                    1 -> {
                        option.filterBeans?.let {
                            for (bean in it!!) {
                                val textInput = UIKitFormItemInput(requireContext())
                                textInput.setLabel(bean.text)
                                // value不为空时回显已有内容
                                val empty = bean.value.isNullOrEmpty()
                                // Shows the text already stored so that a rebuilt view keeps what
                                // the user typed earlier.
                                if (!empty) textInput.setText(bean.value)
                                textInput.hint = "请输入${bean.text}"
                                textInput.inputType = bean.inputType
                                textInput.setMTextMaxLines(1)
                                textInput.addTextChangedListener(object : TextWatcher {
                                    override fun afterTextChanged(s: Editable?) {
                                        // Each edit is written back into bean.value, so onSure and
                                        // the caller read current text from the beans and never
                                        // from the views.
                                        bean.value = s?.toString()
                                    }

                                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                    }

                                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                    }
                                })
                                requireView().findViewById<UIKitFormGroup>(R.id.line_select_items)
                                    .addView(textInput)
                            }

                        }
                    }
                    0,
                    2 -> {
                        //一行多列
                        val view: View = View.inflate(context, R.layout.view_filter_item, null);
                        val titleTextAdapter = view.findViewById(R.id.tv_title_select_item) as TextView
                        val filterTagLayout: TagFlowLayout = view
                            .findViewById<View>(R.id.id_flowlayout) as TagFlowLayout;
                        filterTagLayout.adapter = FilterTagAdapter(requireContext(), option.filterBeans)
                        // Multi-select rows toggle each tag through onTagListener. Single-select
                        // rows go through setSelect, which checks the tapped tag and unchecks the
                        // rest.
                        if (option.isMultiSelect) {
                            filterTagLayout.setOnTagClickListener(onTagListener)
                        } else {
                            filterTagLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                                override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                                    setSelect(parent, position)
                                    return true
                                }
                            })
                        }
                        titleTextAdapter.text = option.titleStr
                        requireView().findViewById<UIKitFormGroup>(R.id.line_select_items).addView(view)
                    }
                }
            }
            // 页面的起始时间
            if (options!!.startDate != null) {
                // Dates are shown through getTime; a null date shows the placeholder prompt.
                requireView().findViewById<TextView>(R.id.tv_start_time)
                    .setText(getTime(options!!.startDate!!))
            } else {
                requireView().findViewById<TextView>(R.id.tv_start_time).setText("请选择时间")
            }
            // 页面的终止时间
            if (options!!.endDate != null) {
                requireView().findViewById<TextView>(R.id.tv_end_time)
                    .setText(getTime(options!!.endDate!!))
            } else {
                requireView().findViewById<TextView>(R.id.tv_end_time).setText("请选择时间")
            }
        }
    }

    /**
     * The pattern keeps only zero-padded year, month and day and drops the time of day. The text
     * is formatted in the device's default time zone.
     */
    private fun getTime(date: Date): String {// 可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    private fun initListener() {
        // 重置按钮的监听事件
        requireView().findViewById<Button>(R.id.btn_reset).onClick {
            onReset()
        }
        // 确认按钮的监听事件
        requireView().findViewById<Button>(R.id.btn_sure).onClick {
            // 在这里调用了onSure方法 根据onSure的结果来判断是否要回调
            onSure()
        }
        // The close icon dismisses without calling onSureListener. Tag and text changes already
        // written into options stay in place.
        requireView().findViewById<ImageView>(R.id.image_cannel).onClick {
            dismiss()
            /* 如果取消的话 通知取消 */
            this.onCancel(requireDialog())
        }
    }

    /**
     * Needs options and its options list to be non-null, because of the !!. Every tag-type option
     * also needs at least one bean, since index 0 is read directly. Text inputs are reset to empty
     * strings. In tag rows all beans are unchecked and then the first is checked again, as the
     * "all" entry.
     */
    private fun onReset() {
        options?.options!!.let {
            for (filterOption in it) {
                if (filterOption.optionType == 1) {
                    // 如果为输入框 那么value就为空
                    for (bean in filterOption.filterBeans) {
                        bean.value = ""
                    }
                } else {
                    // 否则为标签选择
                    for (bean in filterOption.filterBeans) {
                        bean.isCheck = false
                    }
                    // 因为本来一个横向多选就有一个全部内容的选项 因此去重置的时候 默认第一个为选中状态
                    (filterOption.filterBeans[0] as FiltraceKindBean).isCheck = true
                }
            }
        }
        // Only the dates are cleared here; isSelectDate and isMustSelectTime keep their current
        // values.
        options?.let {
            // 重置选择时间
            it.startDate = null
            it.endDate = null
        }
        // 在重置操作完成后 调用最开始定义的addItems再次进行内容的添加
        addItems()
    }

    // 当确认按钮被点击后
    private fun onSure() {
        // options 存在 的话
        options?.let { filterOptions ->
            // 先把options里所有的optionType 遍历一遍
            filterOptions.options?.let {
                // In optionType 2 rows, the check state of the bean whose value is "5" becomes
                // isMustSelectTime. If there are several such beans the last one wins; if there
                // are none, the flag keeps its earlier value.
                for (item in it) {
                    if (item.optionType == 2) {
                        for (bean in item.filterBeans) {
                            // value为5的选项是否选中决定了是否必须选择时间
                            if ((bean as FiltraceKindBean).value == "5") {
                                filterOptions.isMustSelectTime = (bean as FiltraceKindBean).isCheck
                            }
                        }
                    }
                }
            }
        }
        // Dates are checked only when the time row is active. If a time is required, both dates
        // must be set; otherwise both or neither must be set. For example, a start date with no
        // end date shows a toast and returns, so the dialog stays open and the listener is not
        // called.
        if (options?.isSelectDate == true) {
            if (options?.isMustSelectTime == true) {
                if (options?.startDate == null) {
                    ToastUtils.toast("请选择完时间")
                    return
                }
                if (options?.endDate == null) {
                    ToastUtils.toast("请选择完时间")
                    return
                }
            }
            if (options?.startDate != null) {
                if (options?.endDate == null) {
                    ToastUtils.toast("请选择完起止时间时间")
                    return
                }
            }
            if (options?.startDate == null) {
                if (options?.endDate != null) {
                    ToastUtils.toast("请选择完起止时间时间")
                    return
                }
            }
        }
        // 如果上面的条件都通过 那么调用这个项目中自行定义的成功回调
        onSureListener.invoke(options)
        // 同时销毁这个dialog
        dismiss()
    }

    ///设置TagFlowLayout某个Checkable子View选中
    private fun setSelect(parent: FlowLayout, position: Int) {
        // Makes a single selection. The tapped index is checked and every other item is unchecked
        // and repainted. This assumes child i of the layout is the view for adapter item i.
        val adapter: TagAdapter<*> = (parent as TagFlowLayout).adapter!!
        for (i in 0 until adapter.getCount()) {
            if (i == position) {
                (adapter.getItem(i) as FiltraceKindBean).isCheck = true
                // Only filterType 1 tags control the time row. The value "5" shows the row and
                // sets isSelectDate; any other value hides the row but keeps its space.
                if ((adapter.getItem(i) as FiltraceKindBean).filterType == 1) {
                    if ((adapter.getItem(i) as FiltraceKindBean).value == "5") {
                        options?.isSelectDate = true
                        requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility =
                            View.VISIBLE
                    } else {
                        options?.isSelectDate = false
                        // 隐藏这个控件(不显示 但仍占用空间)
                        requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility =
                            View.INVISIBLE
                    }
                }
                setTagCheckColor(parent, i)
            } else {
                (adapter.getItem(i) as FiltraceKindBean).isCheck = false
                setTagUnCheckColor(parent, i)
            }
        }
    }

    /**
     * 将position位置的标签显示为未选中样式
     *
     * @param view 标签所在的FlowLayout
     */
    private fun setTagUnCheckColor(view: FlowLayout, position: Int) {
        // The tag item layout must contain ll_item and tv, or findViewById returns null and the
        // assignment throws.
        val ll_item: LinearLayout = view.getChildAt(position).findViewById(R.id.ll_item);
        ll_item.setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
        val tv: View = view.getChildAt(position).findViewById(R.id.tv);
        (tv as TextView).setTextColor(requireContext().getColor(R.color.txt_color_normal));
    }

    private fun setTagCheckColor(view: FlowLayout, position: Int) {
        val ll_item: LinearLayout = view.getChildAt(position).findViewById(R.id.ll_item);
        ll_item.setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
        val tv: View = view.getChildAt(position).findViewById(R.id.tv);
        (tv as TextView).setTextColor(requireContext().getColor(R.color.txt_color_blue));
    }

    /**
     * 多选标签的点击监听
     */
    var onTagListener: TagFlowLayout.OnTagClickListener = object : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
            setTagClick1(position, parent)
            return true
        }
    }

    /**
     * Toggles one tag in a multi-select row. When a filterType 2 tag becomes checked, a null value
     * marks the "all" tag and goes through setSelect so only that tag stays checked. Any other
     * value unchecks item 0, which is taken to be "all". For example, with tags [all, A, B] and
     * all checked, tapping A checks A and unchecks all; tapping all afterwards unchecks A and B.
     * Unchecking a tag never re-checks "all", so a row can end up with nothing checked.
     */
    private fun setTagClick1(position: Int, parent: FlowLayout) {
        val adapter = (parent as TagFlowLayout).adapter

        val outer = (adapter?.getItem(position) as FiltraceKindBean)
        outer!!.isCheck = !outer!!.isCheck
        if (outer!!.isCheck) {
            if (outer!!.filterType == 2) {//多选中，且目标类型为2
                if (outer!!.value == null) {//且目标值为空时（内容为全部）
                    //1 选中当前选项,2 取消所有其他已选选项的选中状态
                    setSelect(parent, position)
                } else {//多选中，且目标值不为空
                    //但目标值不为空时，取消第一项的选中
                    val adapter1 = adapter!!.getItem(0)
                    (adapter1 as FiltraceKindBean).isCheck = false
                    setTagUnCheckColor(parent, 0)
                }
            }
            //设置当前选中项选中
            setTagCheckColor(parent, position)

        } else {
            setTagUnCheckColor(parent, position)
        }

    }

    /**
     * Runs when the picker's positive button is tapped. If a check fails it shows a toast and
     * skips dialog.dismiss(), so the picker stays open for another choice. A start time is
     * accepted when there is no end date yet, or when it is not after the end and
     * DateUtil.daysBetween to the end is at most 90.
     */
    private val updateSelectDate: (dialog: TimePickerDialogFragment, time: Calendar) -> Unit = { dialog, time ->
        if (selcetTimeType == SELESCT_START_TIME) {
            var isEause = false
            // 查看终止时间是否填写了 如填写了则判定开始日期是否大于终点日期
            if (options?.endDate != null) {
                if (options!!.endDate!!.time < time.time.time
                ) {
                    ToastUtils.toast("选择起始时间必须小于结束时间")
                    isEause = false
                } else {
                    if (DateUtil.daysBetween(
                            time.time,
                            options?.endDate
                        ) > 90
                    ) {
                        ToastUtils.toast("选择时间差不能大于90天")
                        isEause = false
                    } else {
                        isEause = true
                    }
                }
            } else {
                isEause = true
            }
            if (isEause) {
                requireView().findViewById<TextView>(R.id.tv_start_time).setText(getTime(time.time))
                options?.startDate = time.time
                dialog.dismiss()
            }
        } else if (selcetTimeType == SELESCT_END_TIME) {
            // 判断填写时间是否是合理的
            if (options!!.startDate!!.time > time.time.time) {
                ToastUtils.toast("选择结束时间必须大于初始时间")
            } else if (DateUtil.daysBetween(
                    options!!.startDate!!,
                    time.time
                ) > 90
            ) {
                ToastUtils.toast("选择时间差不能大于90天")
            } else {
                // 给filter选择时间的视图赋值
                requireView().findViewById<TextView>(R.id.tv_end_time).setText(getTime(time.time))
                // 给options填充实际数值
                options!!.endDate = time.time
                // 销毁掉这个dialog
                dialog.dismiss()
            }
        }
        Log.i("pvTime", "onTimeSelect")
    }

    /**
     * The Calendar the picker opens on, taken when the dialog is created and used for both the
     * start and the end field.
     */
    var pickerTime: Calendar = Calendar.getInstance()

    /**
     * Internal so that MrchFilterEndTimeClickListener can open the picker. Calendar.MONTH is
     * zero-based, so 3 is the fourth month. Fields not set here, such as the day, keep the current
     * time's values.
     */
    internal fun showTimePicker() {
        val dialog = TimePickerDialogFragment()
        val startTime = Calendar.getInstance()
        run {
            startTime.set(Calendar.YEAR, 2019)
            startTime.set(Calendar.MONTH, 3)
        }
        // Set the minimum displayed time
        dialog.startTime = startTime

        val endTime = Calendar.getInstance()
        run {
            endTime.set(Calendar.YEAR, 3000)
        }
        // Set the maximum displayed time
        dialog.endTime = endTime

        // Set the selected time
        dialog.time = pickerTime

        // Set the listener to be called when the user clicks the positive button and the time is updated
        dialog.timePositiveClickListener = updateSelectDate
        // Shown with childFragmentManager, so the picker belongs to this dialog fragment.
        dialog.show(childFragmentManager, "picker")
    }


    /**
     * All views are found through requireView, so addItems and the listeners can only run from
     * here on. When options is null the form is left empty and the date fields get no click
     * handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflate and setup your view here.
        setContentView(R.layout.dialog_mrch_tab_filter)
        // 将本次确认和重置的行为添加到这个dialog中
        initListener()
        /**
         * 将传入的options填充到对应的输入框和选择区域中 通过addItems方法
         */
        options?.apply {
            // 如果当前option不为空的话，调用addItems
            addItems()
            // 添加起始时间和结束时间的点击事件。
            requireView().findViewById<TextView>(R.id.tv_start_time).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selcetTimeType = SELESCT_START_TIME
                    showTimePicker()
                }
            })
            // The end-date click goes to a separate listener that holds both options and this
            // dialog.
            requireView().findViewById<TextView>(R.id.tv_end_time).setOnClickListener(MrchFilterEndTimeClickListener(this, this@MrchFilterDialog))
            if (isSelectDate) {
                requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility =
                    View.VISIBLE
            } else {
                // 隐藏这个控件(不显示 但仍占用空间)
                requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility =
                    View.INVISIBLE
            }
        }
    }
}
