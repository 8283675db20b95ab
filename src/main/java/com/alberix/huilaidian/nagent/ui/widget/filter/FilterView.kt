/*
 * A FrameLayout filter panel that builds one titled tag group per option group from a
 * FilterOptions, with an optional start/end date row, a reset button and a confirm button. Choices
 * are written into the isCheck flags of the FiltraceKindBean items and into the startDate and
 * endDate of the options. On confirm the same FilterOptions object goes to the registered
 * listener. Groups are built only when options is non-null during construction, or later on reset.
 * The date picker needs a host context that is a FragmentActivity.
 */
package com.alberix.huilaidian.nagent.ui.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.adapter.FilterTagAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagFlowLayout
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class FilterView : FrameLayout,View.OnClickListener{

    lateinit var lineItems:LinearLayout
    lateinit var lineSelecttime:LinearLayout
    /**
     * Records which label opened the picker, so the shared updateSelectDate callback knows whether
     * to write startDate or endDate; onClick sets it before showTimePicker.
     */
    var selcetTimeType = SELESCT_START_TIME
    lateinit var tvStartTime: TextView
    lateinit var tvEndTime: TextView

    /**
     * Holds a single listener; addOnFilterFinshListener replaces any earlier one.
     */
    private var onFilterFishListener: OnFilterFinshLsitener?=null

    /**
     * 多选的Tag点击监听事件
     */
    var onTagListener: TagFlowLayout.OnTagClickListener = object : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
            setTagClick1(position, parent)
            return true
        }
    }

    var options: FilterOptions? = null

    constructor(context: Context, attrs:AttributeSet, defStyle:Int) : super(context, attrs, defStyle) {
        init(context)
    }

    constructor(context: Context, attrs:AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Sets options before init, because initView builds groups only when options is already
     * non-null; the two layout constructors leave it null.
     */
    constructor(context: Context,options:FilterOptions): super(context) {
        this.options = options
        init(context)
    }

    /**
     * 向界面添加选项组
     */
    private fun  addItems(){
        // Clears existing groups first, so the rebuild from onReset replaces the views instead of
        // adding duplicates.
        lineItems.removeAllViews()
        if(null != options?.options){
            options!!.options!!.forEach { filterBean ->
                var itemView = View.inflate(context, R.layout.view_filter_item, null)
                var tvTitleaBean = itemView.findViewById<TextView>(R.id.tv_title_select_item)
                var flowLayout = itemView.findViewById<TagFlowLayout>(R.id.id_flowlayout)
                flowLayout.setAdapter(FilterTagAdapter(context!!, filterBean.filterBeans))
                //多选
                if(filterBean.isMultiSelect){
                    flowLayout.setOnTagClickListener(onTagListener)
                }else{
                    //单选
                    flowLayout.setOnTagClickListener( object: TagFlowLayout.OnTagClickListener {

                        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                            setSelect(parent,position)
                            return true
                        }
                    })
                }
                tvTitleaBean.text=filterBean.titleStr
                lineItems.addView(itemView)
            }
        }
        // Both labels go back to the placeholder text first, and each is replaced only when its
        // date exists, so cleared dates show the placeholder again.
        tvStartTime.text="请选择时间"
        tvEndTime.text="请选择时间"
        if(null != options?.startDate){
            tvStartTime.text=getTime(options!!.startDate!!)
        }
        if(null != options?.endDate){
            tvEndTime.text=getTime(options!!.endDate!!)
        }
    }

    fun addOnFilterFinshListener(onFilterFishListener: OnFilterFinshLsitener){
        this.onFilterFishListener=onFilterFishListener
    }

    /**
     * Tag点击事件
     * @param position Int
     * @param flowLayout FlowLayout
     */
    fun setTagClick1(position: Int, flowLayout: FlowLayout) {
        // Flips isCheck on the clicked bean and restyles only that child, assuming child index
        // equals adapter position. An unchecked tag becomes checked with the selected background
        // and blue text; a second click restores the normal look.
        val adapter = (flowLayout as TagFlowLayout).adapter
        val plsn = adapter.getItem(position) as FiltraceKindBean
        val bl = !plsn.isCheck
        plsn.isCheck = bl //取反式
        if (bl) {
            flowLayout.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
            val tv = flowLayout.getChildAt(position).findViewById<TextView>(R.id.tv)
            tv.setTextColor(resources.getColor(R.color.txt_color_blue))
        } else {
            flowLayout.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
            val tv = flowLayout.getChildAt(position).findViewById<TextView>(R.id.tv)
            tv.setTextColor(resources.getColor(R.color.txt_color_normal))
        }
    }

    /**
     * 设置选择
     * @param flowLayout FlowLayout
     * @param position Int
     */
    private fun setSelect(flowLayout: FlowLayout, position: Int) {
        // Walks every adapter item and checks only the clicked one. With three tags, clicking
        // position 1 checks item 1 and clears items 0 and 2. Clicking an already-selected tag
        // keeps it selected, so a single-select group cannot be emptied by clicks.
        val adapter = (flowLayout as TagFlowLayout).adapter
        for (i in 0..adapter.count - 1) {
            val plsn = adapter.getItem(i) as FiltraceKindBean
            if (i == position) {
                plsn.isCheck = true
                flowLayout.getChildAt(i).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
                val tv = flowLayout.getChildAt(i).findViewById<TextView>(R.id.tv)
                tv.setTextColor(resources.getColor(R.color.txt_color_blue))
            } else {
                plsn.isCheck = false
                flowLayout.getChildAt(i).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
                val tv = flowLayout.getChildAt(i).findViewById<TextView>(R.id.tv)
                tv.setTextColor(resources.getColor(R.color.txt_color_normal))
            }
        }
    }

    /**
     * Formats to year-month-day only, dropping the time of day; the pattern uses the default
     * locale and time zone.
     */
    fun getTime(date: Date): String {
//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    fun getTimeNew(date: Calendar): String {
//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime())
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date.getTime())
    }


    /**
     * 初始化
     * @param context Context
     */
    private fun init(context: Context) {
        // initView must run first because it assigns the lateinit views the later steps would
        // touch.
        initView(context)
        initdata()
        initEvent()
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
    }

    /**
     * 初始化数据
     */
    private fun initdata() {

    }

    /**
     * 初始化视图
     * @param context Context
     */
    private fun initView(context: Context) {
        // Inflates with this view as the attached root, so the findViewById calls on this view
        // below reach the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_filter, this, true)
        lineItems=findViewById(R.id.line_select_items)
        lineSelecttime=findViewById(R.id.line_item_select_time)

         //findViewById (项目布局 中间的控件)
        tvStartTime = findViewById(R.id.tv_start_time)
        tvEndTime=findViewById(R.id.tv_end_time)

        // The reset and confirm buttons are always wired; the date labels get click handling only
        // when isSelectDate is true.
        view.findViewById<Button>(R.id.btn_reset).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_sure).setOnClickListener(this)

        //添加项目布局
        if(options!=null){
            addItems()
            if(options!!.isSelectDate){
                lineSelecttime.visibility=VISIBLE
                tvStartTime.setOnClickListener(this)
                tvEndTime.setOnClickListener(this)
            }else{
                lineSelecttime.visibility=GONE
            }
        }
    }

    /**
     * 重置选择项
     */
    private fun onReset(){
        // A panel built from XML has no options, so reset does nothing there.
        if(options==null){
            return
        }
        // Every tag is unchecked first, then each non-empty single-select group gets its first tag
        // checked. Multi-select groups end empty and single-select groups keep one choice.
        options!!.options!!.forEach {filterBean->
            filterBean.filterBeans.forEach { bean->
                bean.isCheck=false
            }
            if(!filterBean.isMultiSelect && filterBean.filterBeans.size>0){
                filterBean.filterBeans[0].isCheck=true
            }
        }
        // Clears both dates, then addItems re-creates the groups and resets both labels to the
        // placeholder.
        options!!.startDate=null
        options!!.endDate=null
        addItems()
    }

    /**
     * 确定筛选
     */
    private fun onSure(){
        if(options!=null){
            // Both dates are required only when the date row is shown and isMustSelectTime is set;
            // on failure the panel stays visible and the listener is not called.
            if(options!!.isSelectDate && options!!.isMustSelectTime){
                if(options!!.startDate==null || options!!.endDate==null){
                    ToastUtils.toast("请选择完时间")
                    return
                }
            }
            if(onFilterFishListener!=null){
                onFilterFishListener!!.onFilterFinshLsitener(options!!)
            }
        }
        // The panel hides itself after a confirm, including when options is null.
        visibility= GONE
    }

    companion object {

        /**
         * Values for selcetTimeType; any other value makes updateSelectDate do nothing but log.
         */
        val SELESCT_START_TIME: Int = 1
        val SELESCT_END_TIME: Int = 2
    }


    /**
     * The initial position of the picker; this class never reassigns it, so the picker does not
     * reopen at the last chosen time.
     */
    var pickerTime: Calendar = Calendar.getInstance()
    /**
     * In the start branch the time is stored and the dialog closes. In the end branch a time
     * earlier than startDate is rejected with a toast and the dialog stays open for another
     * choice. For example, a start at 1000 ms and an end at 500 ms is refused. Equal times are
     * accepted because the comparison is strict.
     */
    private val updateSelectDate: (TimePickerDialogFragment, Calendar) -> Unit = { dialog, time ->
        when (selcetTimeType) {
            SELESCT_START_TIME -> {
                tvStartTime.text = getTimeNew(time)
                if (options != null) {
                    options!!.startDate = time.getTime()
                }
                dialog.dismiss()
            }
            SELESCT_END_TIME -> {
                if(options!!.startDate!!.time>time.getTime().time){
                    ToastUtils.toast("选择时间必须大于初始时间")
                }else{
                    tvEndTime.text=getTime(time.getTime())
                    if (options != null) {
                        options!!.endDate = time.getTime()
                    }
                    dialog.dismiss()
                }
            }
            else -> {
            }
        }
        Log.i("pvTime", "onTimeSelect")
    }

    /**
     * Creates a new dialog on each call, bounded below by a calendar set to year 2019 and month
     * index 3 and above by year 3000. Other fields of both bounds keep the current time's values.
     */
    private fun showTimePicker() {
        val dialog: TimePickerDialogFragment
        dialog = TimePickerDialogFragment()
        val startTime = Calendar.getInstance()
        startTime.set(Calendar.YEAR, 2019)
        startTime.set(Calendar.MONTH, 3)
        dialog.setStartTime(startTime)
        val endTime = Calendar.getInstance()
        endTime.set(Calendar.YEAR, 3000)
        dialog.setEndTime(endTime)
        dialog.setTime(pickerTime)
        dialog.setTimePositiveClickListener(updateSelectDate)
        // Throws a ClassCastException unless the view's context is a FragmentActivity.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        dialog.show(fragmentManager, "picker")
    }

    override fun onClick(p0: View?) {
        when(p0!!.id){
            R.id.btn_reset -> onReset()
            R.id.btn_sure -> onSure()
            R.id.tv_start_time->{
                selcetTimeType= SELESCT_START_TIME
                showTimePicker()
            }
            // An end time can be picked only after a start time, so the end branch of
            // updateSelectDate always has a start to compare against.
            R.id.tv_end_time->{
                if (options!!.startDate == null) {
                    ToastUtils.toast("请先选择初始时间")
                    return
                }
                selcetTimeType = SELESCT_END_TIME
                showTimePicker()
            }
        }
    }

    interface OnFilterFinshLsitener{
        fun onFilterFinshLsitener(options: FilterOptions)
    }
}
