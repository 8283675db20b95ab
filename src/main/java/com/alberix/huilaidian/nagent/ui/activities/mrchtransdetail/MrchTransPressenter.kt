/*
 * Turns the merchant-transaction filter panel's choices into request fields, loads the transaction
 * list and its summary, and builds the filter panel itself. initFitler creates FilterOptions whose
 * fildName and filterType values are the ones filterToMrchListBean reads back. The filled
 * MrchTransListReqParam is then passed to getMrchTransList or getSummary. Each of those wraps it
 * in a MrchTransListReq, runs the service call asynchronously and hands the result to mView.
 * Subscriptions are tied to this presenter through autoClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.trans.IMrchTransService
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MrchTransPressenter(var mView: MrchTransListView) {

    companion object {
        /**
         * Shared by every instance; produces the 8-digit day part that setMrchlistBeanDate extends
         * with a time-of-day suffix.
         */
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        val TAG: String = javaClass.simpleName
    }

    /**
     * Created once per presenter; being a var, it can be swapped for another IMrchTransService
     * implementation.
     */
    var service: IMrchTransService = IMrchTransService.newService()

    /**
     * Mutates and returns the same param instance; when param is null every write is skipped and
     * null is returned. Options are applied in list order, so a later option writing the same
     * field overwrites an earlier one.
     */
    fun filterToMrchListBean(filterOptions: FilterOptions,param:MrchTransListReqParam?): MrchTransListReqParam? {
        filterOptions.options?.run {
            forEach {
                when(it.optionType){
                    0->{//单选项
                        when(it.titleStr){
                            "交易状态"->{
                                if(!it.isMultiSelect) {
                                    // Every checked bean assigns in turn, so if several are
                                    // checked the last one in list order wins; an unchecked group
                                    // leaves tradeStatus unchanged.
                                    it.filterBeans.forEach {
                                        if(it.isCheck){
                                            param?.tradeStatus = it.value
                                        }
                                    }
                                }
                            }
                            "交易类型"->{
                                if(!it.isMultiSelect) {
                                    it.filterBeans.forEach {
                                        if(it.isCheck){
                                            // An empty value clears the type filter (null) instead
                                            // of sending a one-element array holding an empty
                                            // string.
                                            if (!it.value.isNullOrEmpty()) {
                                                param?.transTypes = arrayOf(it.value)
                                            } else {
                                                param?.transTypes = null
                                            }
                                        }
                                    }
                                }
                            }
                            "支付方式"->{
                                if(!it.isMultiSelect) {
                                    it.filterBeans.forEach {
                                        if(it.isCheck){
                                            param?.payChannel = it.value
                                        }
                                    }
                                }
                            }
                        }
                    }
                    1->{//输入框属性
                        it.filterBeans?.forEach {
                            // Normalises blank input to null on the bean itself, so the request
                            // omits the field and the bean keeps null afterwards.
                            if(it.value.isNullOrEmpty()){
                                it.value = null
                            }
                            // Beans whose fildName matches none of these keys are ignored; the
                            // keys match those assigned in initFitler.
                            when(it.fildName){
                                "mrchName"->param?.mrchName = it.value
                                "ordNo"->param?.ordNo = it.value
                                "orgUserNo"->param?.orgUserNo = it.value
                            }
                        }
                    }
                    2->{//时间选择器
                        it.filterBeans?.forEach {
                            if(it.isCheck){
                                // "0" clears both bounds. "1" is today only. "2" is yesterday only
                                // (startday 1, day 0). "3" and "4" reach back 7 and 30 days to the
                                // end of today. "5" uses the panel's own start and end dates,
                                // formatted to 8 digits with no time suffix.
                                when(it.value){
                                    "0"->{
                                        param?.beginTime = null
                                        param?.endTime = null
                                    }
                                    "1"->{
                                        setMrchlistBeanDate(param)
                                    }
                                    "2"->{
                                        setMrchlistBeanDate(param,0,1)
                                    }
                                    "3"->{
                                        setMrchlistBeanDate(param,7)
                                    }
                                    "4"->{
                                        setMrchlistBeanDate(param,30)
                                    }
                                    "5"->{
                                        param?.beginTime = REFRESH_FORMAT.format(filterOptions.startDate)
                                        param?.endTime = REFRESH_FORMAT.format(filterOptions.endDate)
                                    }
                                }
                            }
                        }
                    }
                    3->{//进件机构
                        it.filterBeans?.forEach {
                            // Only beans with filterType 3 set orgNo; any other filterType in this
                            // option is skipped.
                            when(it.filterType){
                                3->{
                                    param?.orgNo = it.value
                                }
                            }
                        }
                    }
                }
            }
        }
        return param
    }

    /**
     * isRefresh chooses between replacing the list and appending a page. A null respDetail is
     * replaced by an empty response object, so the view always receives a non-null value.
     */
    fun getMrchTransList(param: MrchTransListReqParam?, isRefresh: Boolean = true) {
        // Shown before the request starts; hidden only inside onNext.
        mView.showProgress("")
        service.run {
            val req = MrchTransListReq()
            req.reqBody = param
            val trades = this.getTradeLists(req)
            trades.async().subscribeBy( view = mView, onNext = {
                mView.hideProgress()
                if(isRefresh)mView.getTransListSucess(it.respDetail?:MrchTransListRespParam())
                else mView.loadMoreTransListSucess(it.respDetail?:MrchTransListRespParam())
            }) autoClose this@MrchTransPressenter
        }
    }


    /**
     * Uses the same request shape as the list call, but shows no progress indicator; a null
     * respDetail becomes an empty summary object.
     */
    fun getSummary(param: MrchTransListReqParam?) {
        service.run {
            val req = MrchTransListReq()
            req.reqBody = param
            this.getTradeListsSummary(req).async().subscribeBy(
                    view = mView,
                    onNext = {
                        mView.updateSummary(it.respDetail?:MrchTransListSummaryRespParam())
                    }) autoClose this@MrchTransPressenter
        }
    }



    /**
     * Always adds one text-input option with the merchant-name and order-number fields. Only when
     * roleType equals "1" does it add the institution option and the staff-number input; a null
     * roleType fails that check. Only optionType 1 and 3 options are built here.
     */
    fun initFitler(orgNo:String? = "",roleType:String? = "1"): FilterOptions{
        val options = FilterOptions()
        options.options = mutableListOf()
        options.options?.run {
            FilterOption().run {
                optionType = 1
                filterBeans = mutableListOf()
                filterBeans.apply {  //商户名称
                    FiltraceKindBean().apply {
                        text = "商户名称"
                        fildName = "mrchName"
                        inputType = InputType.TYPE_CLASS_TEXT
                        add(this)
                    }
                }
                filterBeans.apply {  //订单号
                    FiltraceKindBean().apply {
                        text = "订单号"
                        fildName = "ordNo"
                        inputType = InputType.TYPE_CLASS_TEXT
                        add(this)
                    }
                }
                // add here resolves to the outer mutable list, because FilterOption has no add of
                // its own; inside the bean's apply blocks add resolves to filterBeans instead.
                add(this)
            }

            if (roleType=="1") {
                FilterOption().run {
                    optionType = 3
                    filterBeans = mutableListOf()
                    filterBeans.apply { //进件机构
                        FiltraceKindBean().apply {
                            text = "进件机构"
                            fildName = "orgNo"
                            // Pre-filled with the caller's orgNo, so filterToMrchListBean sends it
                            // unless the bean is changed. showName is only display text taken from
                            // the current user.
                            value = orgNo
                            showName = AppConfig.user?.userName
                            filterType = 3
                            add(this)
                        }
                    }
                    add(this)
                }

                FilterOption().run {
                    optionType = 1
                    filterBeans = mutableListOf()
                    filterBeans.apply {  //展业人员工号
                        FiltraceKindBean().apply {
                            text = "展业人员工号"
                            fildName = "orgUserNo"
                            inputType = InputType.TYPE_CLASS_TEXT
                            // Done action on the last input field of the panel.
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            add(this)
                        }
                    }

                    add(this)
                }
            }
        }
        // selectDate is set false on every panel this method builds.
        options.selectDate = false
        return options

    }

    /**
     * Both calendars start from now; startday shifts the end back, and day widens the range
     * further back from that end. Example: day=7, startday=0 gives endTime = today + "235959" and
     * beginTime = the date 7 days earlier + "000000", covering eight calendar days. day=0,
     * startday=1 gives both bounds on yesterday.
     */
    fun setMrchlistBeanDate(param: MrchTransListReqParam?, day: Int = 0, startday:Int = 0)  {
        val calSt = Calendar.getInstance()
        calSt.add(Calendar.DATE, -startday);
        param?.endTime = REFRESH_FORMAT.format(calSt.time)+"235959"
        // A separate Calendar, so the begin offset is measured from now and not from the
        // already-shifted calSt.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -startday-day);
        param?.beginTime = REFRESH_FORMAT.format(cal.time)+"000000"
    }
}
