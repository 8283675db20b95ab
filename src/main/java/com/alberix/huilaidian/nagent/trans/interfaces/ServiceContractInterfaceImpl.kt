/*
 * Implements contract lookup and download against apiService and reports each result as a
 * ContractInfo. queryContract answers from the AppConfig cache, keyed by the current user's
 * agentCode, only when that entry is already signed; otherwise it sends a request, caches the new
 * info and reports it. Both requests pass through the async and subscribeBy helpers bound to
 * mView.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.DownloadContractReq
import com.alberix.huilaidian.nagent.trans.DownloadContractReqBean
import com.alberix.huilaidian.nagent.trans.DownloadContractResp
import com.alberix.huilaidian.nagent.trans.PublicAnyReq
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.impl.IBaseImpl
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

internal class ServiceContractInterfaceImpl(var mView: IBaseView) : IBaseImpl(), ServiceContractInterface {

    /**
     * Sends cntNo as the request body. When respDetail or cntFileUrl is missing, downloadUrl is an
     * empty string rather than null.
     */
    override fun downloadContract(cntNo: String, onSuccess: (ContractInfo) -> Unit) {
        val service = apiService
        service.downloadContract(DownloadContractReq().apply { reqBody = DownloadContractReqBean(cntNo) })
            .async()
            .subscribeBy(
                view = mView,
                onNext = { resp: DownloadContractResp ->
                    onSuccess.invoke(
                        ContractInfo(
                            downloadUrl = resp.respDetail?.cntFileUrl.orEmpty()
                        )
                    )
                }
            )
    }

    /**
     * Both paths return true, so the result cannot tell a cache hit from a request. On a hit
     * onSuccess runs before the method returns; otherwise it runs later from onNext.
     */
    override fun queryContract(onSuccess: (ContractInfo) -> Unit): Boolean {
        //签约成功后，就会保存到缓存中
        val user = AppConfig.user ?: User()
        //缓存中的签约信息真实性（请求后台是否是真的签约了）
        val contractInfo = AppConfig.getContractInfo(user.agentCode.orEmpty())
        //缓存中的签约信息 已经签约, 以签约为准，不重复发起查询请求
        if (contractInfo != null && contractInfo.signStatus == SignStatus.SIGNED) {
            // Only SIGNED ("2") short-circuits here. Any other cached status, such as SIGNING
            // ("-1"), falls through to a fresh request.
            onSuccess.invoke(contractInfo)
            return true
        } else {
            // Only onNext is handled here. For example, isSuccess true, signStatus "2" and isSign
            // "1" give showDialog and showMeEntry true, and the next call is then answered from
            // the cache. A failed response that still carries respDetail is also cached, but with
            // showMeEntry false.
            apiService.queryContract(PublicAnyReq())
                .async()
                .subscribeBy(
                    view = mView,
                    onNext = { resp ->
                        val onErrorFunc = {
                            XLog.w(resp.respMsg ?: "queryContract 响应异常")
                            onSuccess.invoke(
                                ContractInfo(
                                    false,
                                    false
                                )
                            )
                        }
                        //签约状态判断，有值就可以代表：通道后台查询风控签约状态已经成功
                        val isQuerySucc = resp.isSuccess && !resp.respDetail?.signStatus.isNullOrEmpty()
                        resp.respDetail?.let { detail ->
                            //将最新的签约信息返回保存，并让最终调用处使用返回的值进行ui更新
                            val newContractInfo = ContractInfo(
                                showDialog = detail.isSign == "1",
                                showMeEntry = isQuerySucc,
                                htmlUrl = detail.actorSignTaskEmbedUrl,
                                cntNo = detail.cntNo,
                                signStatus = detail.signStatus
                            )
                            //缓存最新签约信息
                            AppConfig.setContractInfo(user.agentCode.orEmpty(), newContractInfo)
                            //携带新签约信息 回调刷新ui
                            onSuccess.invoke(newContractInfo)
                        } ?: {
                            // This runs only when respDetail is null, because the let block
                            // otherwise yields Unit. The caller then gets a ContractInfo built
                            // from two false flags, and nothing is cached.
                            onErrorFunc()
                        }()
                    }
                )
        }
        return true
    }
}
