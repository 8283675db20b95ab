/*
 * Shows the agents in a paged list that supports pull-to-refresh, with a search box in the
 * toolbar. The activity is the view for MyAgentPressenter, which reads the page number and search
 * text back through getReqBean on each fetch. Results arrive in updateView: page 1 replaces the
 * list and later pages are appended. page must be set before getAgentTradeList is called. The
 * search first filters the agents already loaded, and only queries the server when nothing
 * matches.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.myagent

import android.view.View
import android.widget.AdapterView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail.AgentTransDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.adapter.AgentAdapter
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.widget.RefreshListView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import kotlinx.android.synthetic.main.activity_my_agent.*
import net.welvenia.android.uikit.ConfigBuilder

/**
 * 我的代理商
 */
class MyAgentActivity : BaseActivity(), MyAgentView, AdapterView.OnItemClickListener {

    var pressenter: MyAgentPressenter? = null
    var adapter: AgentAdapter? = null

    /**
     * Page number starting at 1; getReqBean reads it when the request is built, so it must be
     * changed before each fetch.
     */
    var page = 1
    /**
     * Total reported by the last response; it is compared with the adapter count to decide whether
     * another page exists.
     */
    var totalSize: Int = 0

    /**
     * All agents loaded so far across pages; the search filters this list, and closing the search
     * shows it again.
     */
    var agenInfos = mutableListOf<AgentInfo>()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_agent
    }

    override fun getTitleId(): Int {
        return R.string.comm_my_agent
    }

    override fun initView() {
        adapter = AgentAdapter(this, mutableListOf())
        lv_agent.apply {
            adapter = this@MyAgentActivity.adapter
            setOnItemClickListener(this@MyAgentActivity)
        }
        this.pressenter = MyAgentPressenter(this)
        this.pressenter?.getAgentTradeList()

        toolBar.setRightActionIcon(R.mipmap.ic_title_search) {

            toolBar.expandSearchView(ConfigBuilder<AgentInfo>().apply {

                setQueryData(agenInfos)
                setQueryHint("请输入代理商姓名或者电话")
                setTextCancelColorStateList(getColorStateList(R.color.txt_color_normal))

                this.setQueryProperty(listOf(AgentInfo::agentName, AgentInfo::agentPhoneNo))
                setQueryCompleteListener {
                    // Local matches are shown on their own; with no match, the list goes back to
                    // page 1 and asks the server, which then filters by the typed text through
                    // getReqBean.
                    if (it.isNotEmpty()) {
                        adapter?.upData(it)
                    } else {
                        lv_agent.hideHeaderView()
                        page = 1
                        pressenter?.getAgentTradeList()
                    }
                }
                setOnQueryCloseListener {
                    // Puts all loaded agents back in place of the search matches.
                    adapter?.upData(agenInfos.toList())
                    hideSoftKeyboard(toolBar)
                    false
                }
            })
        }

        lv_agent.setOnRefreshListener(object : RefreshListView.OnRefreshListener {
            override fun onLoadingMore() {
                // With totalSize 25 and 20 rows shown, page becomes 2 and the next page is
                // fetched; at 25 rows the footer is only hidden.
                if ((adapter?.count ?: 0) < totalSize) {
                    page++
                    pressenter?.getAgentTradeList()
                } else {
                    lv_agent.hideFooterView()
                }
            }

            override fun onDownPullRefresh() {
                lv_agent.hideHeaderView()
                page = 1
                pressenter?.getAgentTradeList()
            }

        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (CanClickUtils.isCanClick()) {
            // The item is cast straight to AgentInfo, so the adapter must hold AgentInfo rows.
            val agentInfo = parent?.adapter?.getItem(position) as AgentInfo
            AgentTransDetailActivity.start(this, agentInfo)
        }
    }

    override fun getReqBean(): AgentReqBean {
        return AgentReqBean().apply {
            this.page = this@MyAgentActivity.page
            val query = toolBar.searchView?.query?.toString()
            // Text made only of digits is sent as a phone number and anything else as a name, so
            // typing 138 searches phone numbers.
            if (StringUtils.isInteger(query ?: "")) {
                agentPhoneNo = query
            } else {
                agentName = query
            }
        }
    }

    // A failed page ends the load-more and gives its page back, so pulling up asks for it again.
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        if (page > 1) page--
        lv_agent?.hideFooterView()
    }

    override fun updateView(rsp: AgentRspBean) {
        lv_agent?.hideHeaderView()
        lv_agent?.hideFooterView()
        totalSize = rsp.totalSize ?: 0
        // A null agentInfos list leaves the shown rows untouched, though totalSize is still
        // updated.
        rsp.agentInfos?.let {
            if (page == 1) {
                // Page 1 takes the response's list as the new list, dropping earlier pages.
                this.agenInfos = rsp.agentInfos ?: mutableListOf()
                adapter?.upData(agenInfos)
            } else {
                this.agenInfos.addAll(rsp.agentInfos ?: mutableListOf())
                adapter?.upData(agenInfos)
            }
        }

    }
}
