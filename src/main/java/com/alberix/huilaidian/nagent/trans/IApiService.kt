/*
 * Declares the Retrofit endpoints, each a POST of one request object resolved relative to the base
 * path that newService gives NetManager, so "user/login" becomes BASEURL +
 * "/nagent-api/user/login". Every method returns a cold Observable: the call is made on
 * subscription, and unlike NagentLoader's async(), no scheduler is applied here. Answers arrive
 * either as PublicRsp<T> or as a dedicated response class; with PublicRsp, isSuccess should be
 * checked before respDetail is read. Several endpoints share one request type, so a field added to
 * such a type is sent to all of them.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.VersionReq
import com.alberix.huilaidian.nagent.bean.AppletsReq
import com.alberix.huilaidian.nagent.bean.AppletsResp
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.cos.CosSecretReq
import com.alberix.huilaidian.nagent.cos.CosSecretRspBody
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.auth.AuthReq
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitInfoRsp
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitReq
import com.alberix.huilaidian.nagent.trans.auth.WxAuthResp
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReq
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawReq
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawResp
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.AgentAccountReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentAccountResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.trans.respbean.AllotConfigReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotConfigResp
import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipResp
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordResp
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListReq
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListResp
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterReq
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterResp
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgReq
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgResp
import com.alberix.huilaidian.nagent.trans.respbean.ClassificationCountReq
import com.alberix.huilaidian.nagent.trans.respbean.ClassificationCountResp
import com.alberix.huilaidian.nagent.trans.respbean.DevBindingMerReq
import com.alberix.huilaidian.nagent.trans.respbean.DevBindingMerResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllotReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllotResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipListReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipListResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.trans.respbean.EquipSummaryReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipSummaryResp
import com.alberix.huilaidian.nagent.trans.respbean.GetCodeUrlResp
import com.alberix.huilaidian.nagent.trans.respbean.GetMhtAppReq
import com.alberix.huilaidian.nagent.trans.respbean.GetMhtAppResp
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusReq
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusResp
import com.alberix.huilaidian.nagent.trans.respbean.LocationReq
import com.alberix.huilaidian.nagent.trans.respbean.LocationResp
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantReq
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantResp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.MyProfitReq
import com.alberix.huilaidian.nagent.trans.respbean.MyProfitResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailListReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailListResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatusReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatusResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardSubmitReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardSubmitResp
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListReq
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListResp
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeReq
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeResp
import com.alberix.huilaidian.nagent.trans.respbean.QueryWechatBindReq
import com.alberix.huilaidian.nagent.trans.respbean.QueryWechatBindResp
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageReq
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageResp
import com.alberix.huilaidian.nagent.trans.respbean.TradeCountReq
import com.alberix.huilaidian.nagent.trans.respbean.TradeCountResp
import com.alberix.huilaidian.nagent.trans.respbean.UnionPayMrchQueryRespBean
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoReq
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoResp
import com.alberix.huilaidian.nagent.trans.respbean.UserBalanceReq
import com.alberix.huilaidian.nagent.trans.respbean.UserBalanceResp
import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindReq
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindResp
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 代理商业务接口，路径相对 BASEURL + "/nagent-api/"
 */
interface IApiService {

    // 用户

    @POST("user/login")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun login(@Body params: LoginReq): Observable<PublicRsp<User>>

    @POST("user/loginUpdateUserInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun loginUpdateUserInfo(@Body params: UpdateUserInfoReq): Observable<UpdateUserInfoResp>

    @POST("user/getAgentListByUserId")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAgentListByUserId(@Body params: AgentListByUserReq): Observable<AgentListByUserResp>

    /**
     * forgetPasswd and restPasswd both return PublicRsp<Any>, so only respCode and respMsg give
     * callers a typed result.
     */
    @POST("user/forgetPasswd")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun forgetPasswd(@Body params: ForgetPasswdReq): Observable<PublicRsp<Any>>

    @POST("user/restPasswd")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun restPasswd(@Body params: RestPasswdReq): Observable<PublicRsp<Any>>

    /**
     * ChangePhoneNoReq wraps ChangePhoneReqBean. Because the body is untyped, a changed phone
     * number is confirmed only by respCode.
     */
    @POST("user/changePhoneNo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun changePhoneNo(@Body params: ChangePhoneNoReq): Observable<PublicRsp<Any>>

    /**
     * authUserInfo and changeSettleBank post the same AuthUserInfoReq to different paths, so a
     * field added to AuthUserInfoReqBean reaches both.
     */
    @POST("user/authUserInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun authUserInfo(@Body params: AuthUserInfoReq): Observable<PublicRsp<Any>>

    @POST("user/changeSettleBank")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun changeSettleBank(@Body params: AuthUserInfoReq): Observable<PublicRsp<Any>>

    /**
     * realNameStatus also answers with PublicRsp<Any>, so any status data has to be read from the
     * untyped respDetail.
     */
    @POST("user/realNameStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun realNameStatus(@Body params: RealNameStateReq): Observable<PublicRsp<Any>>

    /**
     * sendMsg and modifyRegId return PublicRsp<Any>; a success code in respCode is the only result
     * a caller can rely on.
     */
    @POST("user/sendMsg")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun sendMsg(@Body params: SendMessageReq): Observable<PublicRsp<Any>>

    @POST("user/modifyRegId")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun modifyRegId(@Body params: UpdateRegIdReq): Observable<PublicRsp<Any>>

    // 线索

    @POST("clue/checkClueVisible")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun checkClueVisible(@Body params: PublicAnyReq): Observable<PublicRsp<ClueRightRespBean>>

    /**
     * checkClueVisible above and queryPieChart both send PublicAnyReq, so neither carries fields
     * beyond what PublicAnyReq holds.
     */
    @POST("clue/queryPieChart")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryPieChart(@Body params: PublicAnyReq): Observable<PieChartResp>

    // 版本、配置与广告

    @POST("app/getVersionInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getVersionInfo(@Body params: VersionReq): Observable<PublicRsp<VersionInfo>>

    /**
     * appletsVersion is the only call here that takes its request and response from the bean
     * package; getVersionInfo above answers with PublicRsp<VersionInfo>.
     */
    @POST("app/appletsVersion")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun appletsVersion(@Body params: AppletsReq): Observable<AppletsResp>

    /**
     * getAppConfigPage and getConfigOther share AppConfigListReq and AppConfigListResp; only the
     * path tells the server which configuration set to return.
     */
    @POST("app/getAppConfigPage")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAppConfigPage(@Body params: AppConfigListReq): Observable<AppConfigListResp>

    @POST("app/getConfigOther")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getConfigOther(@Body params: AppConfigListReq): Observable<AppConfigListResp>

    /**
     * adsList and checkRewardEntry both send AdsListReq, whose AdsListReqParam holds page,
     * pageSize, adsMode and adsPosition. Both parse the answer as AdsListResp, which is a
     * PublicRsp<AdsList>.
     */
    @POST("ads/adsList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun adsList(@Body params: AdsListReq): Observable<AdsListResp>

    @POST("ads/checkRewardEntry")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun checkRewardEntry(@Body params: AdsListReq): Observable<AdsListResp>

    /**
     * The body is ActivityEntranceRespParam, whose activityList is null when the server omits it,
     * so callers must handle that case before iterating.
     */
    @POST("activity/getActivityEntrance")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getActivityEntrance(@Body params: ActivityEntranceReq): Observable<PublicRsp<ActivityEntranceRespParam>>

    @POST("location/getTencentLocation")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTencentLocation(@Body params: LocationReq): Observable<LocationResp>

    // COS

    @POST("cos/getTmpSecret")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getTmpSecret(@Body params: CosSecretReq): Observable<PublicRsp<CosSecretRspBody>>

    /**
     * Sends a FileUpLoadCosReq whose FileReqBody holds the fileID and COS filePath of a file
     * already in COS. FileUpLoadCosRsp is a PublicRsp<Any>, so only respCode reports the outcome.
     * By contrast, getTmpSecret above reads its body as CosServiceFactory.Credentials through the
     * CosSecretRspBody alias.
     */
    @POST("cos/fileUpload")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun fileUploadCos(@Body params: FileUpLoadCosReq): Observable<FileUpLoadCosRsp>

    // 服务商

    @POST("agent/queryAgentPage")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryAgentPage(@Body params: AgentDetailReq): Observable<AgentDetailResp>

    /**
     * agentList, agentTradeList, agentTradeDetail and tradeDetail all post AgentReq and parse
     * PublicRsp<AgentRspBean>, so that one body type receives every one of their answers.
     * queryAgentPage above uses its own request and response pair instead.
     */
    @POST("agent/agentList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun agentList(@Body params: AgentReq): Observable<PublicRsp<AgentRspBean>>

    /**
     * Uses the same request and answer types as agentList, so the server tells trade lists from
     * agent lists only by the path.
     */
    @POST("agent/agentTradeList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun agentTradeList(@Body params: AgentReq): Observable<PublicRsp<AgentRspBean>>

    @POST("agent/agentTradeDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun agentTradeDetail(@Body params: AgentReq): Observable<PublicRsp<AgentRspBean>>

    @POST("agent/tradeDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun tradeDetail(@Body params: AgentReq): Observable<PublicRsp<AgentRspBean>>

    /**
     * getAgentChannel uses AgentChannelReq and AgentChannelResp from this package, not the shared
     * AgentReq.
     */
    @POST("agent/getAgentChannel")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAgentChannel(@Body params: AgentChannelReq): Observable<AgentChannelResp>

    // 账户与提现

    @POST("account/accountDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun accountDetail(@Body params: AccountReq): Observable<PublicRsp<AccountDetailResp>>

    /**
     * accountDetail, accountSummay and emsTradeSummary share AccountReq. The path spelling
     * accountSummary differs from the method name accountSummay, so search by path when tracing
     * server calls.
     */
    @POST("account/accountSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun accountSummay(@Body params: AccountReq): Observable<PublicRsp<AccountSummay>>

    @POST("ems/account/tradeSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun emsTradeSummary(@Body params: AccountReq): Observable<PublicRsp<EmsTradeSummary>>

    /**
     * The newer summary sends AccountNewReq and returns AccountNewResp rather than
     * PublicRsp<EmsTradeSummary>, so the two ems summaries are parsed differently.
     */
    @POST("ems/account/newTradeSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun newEmsTradeSummary(@Body params: AccountNewReq): Observable<AccountNewResp>

    /**
     * agentAccount and getUserBalance below each have their own respbean request and response;
     * neither shares AccountReq with the detail and summary calls.
     */
    @POST("account/agentAccount")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun agentAccount(@Body params: AgentAccountReq): Observable<AgentAccountResp>

    @POST("account/accountWithdraw")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun accountWithdraw(@Body params: AccountWithdrawReq): Observable<AccountWithdrawResp>

    /**
     * getAccountCap, getAccountCapDetail and getAccountCapSum each have their own request and
     * response types from respbean, so a change to one type does not affect the other calls.
     */
    @POST("account/getAccountCap")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAccountCap(@Body params: AccountCapReq): Observable<AccountCapResp>

    @POST("account/getAccountCapDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAccountCapDetail(@Body params: AccountCapDetailReq): Observable<AccountCapDetailResp>

    @POST("account/getAccountCapSum")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAccountCapSum(@Body params: AccountCapSumReq): Observable<AccountCapSumResp>

    @POST("account/getUserBalance")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getUserBalance(@Body params: UserBalanceReq): Observable<UserBalanceResp>

    /**
     * eContractSign and queryKyProtocol both send AgentSignReq, but the second answers with
     * WebUrlDataRsp instead of AgentSignRsp.
     */
    @POST("account/eContractSign")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun eContractSign(@Body params: AgentSignReq): Observable<AgentSignRsp>

    @POST("account/queryKyProtocol")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryKyProtocol(@Body params: AgentSignReq): Observable<WebUrlDataRsp>

    // 微信绑定

    @POST("wechat/queryWechatBind")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryWechatBind(@Body params: QueryWechatBindReq): Observable<QueryWechatBindResp>

    /**
     * requestWechatBind and requestWechatBindOpenId post the same WechatBindReq and parse
     * WechatBindResp; only the path differs.
     */
    @POST("wechat/requestWechatBind")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun requestWechatBind(@Body params: WechatBindReq): Observable<WechatBindResp>

    @POST("wechat/requestWechatBindOpenId")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun requestWechatBindOpenId(@Body params: WechatBindReq): Observable<WechatBindResp>

    // 收益与统计

    @POST("profit/getMyProfit")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getMyProfit(@Body params: MyProfitReq): Observable<MyProfitResp>

    /**
     * profitAnalyze, classificationCount and tradeCount, like getMyProfit above, each use a
     * dedicated request and response pair from respbean rather than a PublicRsp<T> written out
     * here.
     */
    @POST("profit/profitAnalyze")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun profitAnalyze(@Body params: ProfitAnalyzeReq): Observable<ProfitAnalyzeResp>

    @POST("profit/classificationCount")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun classificationCount(@Body params: ClassificationCountReq): Observable<ClassificationCountResp>

    @POST("profit/tradeCount")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun tradeCount(@Body params: TradeCountReq): Observable<TradeCountResp>

    // 设备

    @POST("equip/equipRegister")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipRegister(@Body params: EquipReq): Observable<PublicRsp<EquipRsp>>

    /**
     * equipInfo, equipDetail, allotEquipConfirm, allotEquipHistory, allotEquipHistoryDetail,
     * orderEquipPrice and equipRegister above all send EquipReq and expect PublicRsp<EquipRsp>, so
     * EquipRsp is the single type their answers are read into.
     */
    @POST("equip/equipInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipInfo(@Body params: EquipReq): Observable<PublicRsp<EquipRsp>>

    /**
     * This is the EquipReq overload of equipDetail; passing an EquipDetailReq instead selects the
     * v2 path below.
     */
    @POST("equip/equipDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipDetail(@Body params: EquipReq): Observable<PublicRsp<EquipRsp>>

    /**
     * Overloads equipDetail: Kotlin picks this v2 path when the argument is an EquipDetailReq and
     * the older equip/equipDetail path when it is an EquipReq. The request type alone therefore
     * decides which server path is hit.
     */
    @POST("v2/equip/equipDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipDetail(@Body params: EquipDetailReq): Observable<EquipDetailResp>

    /**
     * This is the EquipReq overload of equipSummary, answered as PublicRsp<EquipCountInfo>; the v2
     * overload follows.
     */
    @POST("equip/equipSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipSummary(@Body params: EquipReq): Observable<PublicRsp<EquipCountInfo>>

    /**
     * Same overload pattern: an EquipSummaryReq reaches v2/equip/equipSummary and
     * EquipSummaryResp, while an EquipReq reaches equip/equipSummary and
     * PublicRsp<EquipCountInfo>.
     */
    @POST("v2/equip/equipSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipSummary(@Body params: EquipSummaryReq): Observable<EquipSummaryResp>

    /**
     * allotEquip returns PublicRsp<Any>, while allotEquipConfirm returns PublicRsp<EquipRsp>, so
     * only the confirm step yields a typed body.
     */
    @POST("equip/allotEquip")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun allotEquip(@Body params: EquipReq): Observable<PublicRsp<Any>>

    @POST("equip/allotEquipConfirm")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun allotEquipConfirm(@Body params: EquipReq): Observable<PublicRsp<EquipRsp>>

    @POST("equip/allotEquipHistory")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun allotEquipHistory(@Body params: EquipReq): Observable<PublicRsp<EquipRsp>>

    @POST("equip/allotEquipHistoryDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun allotEquipHistoryDetail(@Body params: EquipReq): Observable<PublicRsp<EquipRsp>>

    /**
     * orderEquipDetail is the only call in this group that uses OrderEquipDetailReq and
     * OrderEquipDetailResp from this package.
     */
    @POST("equip/orderEquipDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderEquipDetail(@Body params: OrderEquipDetailReq): Observable<OrderEquipDetailResp>

    @POST("equip/orderEquipPrice")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun orderEquipPrice(@Body params: EquipReq): Observable<PublicRsp<EquipRsp>>

    @POST("equip/queryDevBindingMer")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryDevBindingMer(@Body params: DevBindingMerReq): Observable<DevBindingMerResp>

    /**
     * getEquipList, equipAllot, getAllotConfig, queryAllotEndEquip, queryAllotRecord and
     * queryRecordDetailList each bring their own respbean request and response, separate from the
     * EquipReq-based calls above.
     */
    @POST("equip/getEquipList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getEquipList(@Body params: EquipListReq): Observable<EquipListResp>

    @POST("equip/equipAllot")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun equipAllot(@Body params: EquipAllotReq): Observable<EquipAllotResp>

    @POST("equip/getAllotConfig")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAllotConfig(@Body params: AllotConfigReq): Observable<AllotConfigResp>

    @POST("equip/queryAllotEndEquip")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryAllotEndEquip(@Body params: AllotEndEquipReq): Observable<AllotEndEquipResp>

    @POST("equip/queryAllotRecord")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryAllotRecord(@Body params: AllotRecordReq): Observable<AllotRecordResp>

    @POST("equip/queryRecordDetailList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryRecordDetailList(@Body params: AllotRecordDetailReq): Observable<AllotRecordDetailResp>

    // 商户进件

    @POST("mrchReg/mrchLists")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun mrchLists(@Body params: MrchListReq): Observable<PublicRsp<MrchRegResp>>

    /**
     * mrchLists and mrchListsNew send the same MrchListReq and both parse PublicRsp<MrchRegResp>;
     * mrchSummary below reuses MrchRegResp with a MrchInfoReq.
     */
    @POST("mrchReg/mrchListsNew")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun mrchListsNew(@Body params: MrchListReq): Observable<PublicRsp<MrchRegResp>>

    @POST("mrchReg/mrchSummary")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun mrchSummary(@Body params: MrchInfoReq): Observable<PublicRsp<MrchRegResp>>

    @POST("mrchReg/shopList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun shopList(@Body params: ShopListReq): Observable<ShopListRsp>

    /**
     * incoming, draft, modifyMrch and v3modifyMrch all post MrchRegReq. incoming yields
     * MrchRegResp while the other three yield AdditionalRsp, so the same request is read into
     * different answer types depending on the path.
     */
    @POST("mrchReg/incoming")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun incoming(@Body params: MrchRegReq): Observable<PublicRsp<MrchRegResp>>

    @POST("mrchReg/draft")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun draft(@Body params: MrchRegReq): Observable<PublicRsp<AdditionalRsp>>

    /**
     * deleteDraft and submitMrch return PublicRsp<Any>, so their outcome is known from respCode
     * alone.
     */
    @POST("mrchReg/deleteDraft")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun deleteDraft(@Body params: DeleteDraftReq): Observable<PublicRsp<Any>>

    @POST("mrchReg/submitMrch")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun submitMrch(@Body params: MrchSubmitReq): Observable<PublicRsp<Any>>

    /**
     * incomingAdditional and queryESign share IncomingAdditionalReq and PublicRsp<AdditionalRsp>.
     */
    @POST("mrchReg/incomingAdditional")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun incomingAdditional(@Body params: IncomingAdditionalReq): Observable<PublicRsp<AdditionalRsp>>

    @POST("mrchReg/queryESign")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryESign(@Body params: IncomingAdditionalReq): Observable<PublicRsp<AdditionalRsp>>

    /**
     * mrchFee, getMrchInfo and v2getMrchInfo all post MrchInfoReq. getMrchInfo and v2getMrchInfo
     * both parse PublicRsp<MrchInfo>, so MrchInfo is read from either path.
     */
    @POST("mrchReg/mrchFee")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun mrchFee(@Body params: MrchInfoReq): Observable<PublicRsp<MrchFeeBean>>

    @POST("mrchReg/mrchInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getMrchInfo(@Body params: MrchInfoReq): Observable<PublicRsp<MrchInfo>>

    @POST("v2/mrchReg/mrchInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun v2getMrchInfo(@Body params: MrchInfoReq): Observable<PublicRsp<MrchInfo>>

    @POST("mrchReg/modifyMrch")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun modifyMrch(@Body params: MrchRegReq): Observable<PublicRsp<AdditionalRsp>>

    /**
     * The v3 path differs from modifyMrch only in its URL; the request and response types are the
     * same.
     */
    @POST("v3/mrchReg/modifyMrch")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun v3modifyMrch(@Body params: MrchRegReq): Observable<PublicRsp<AdditionalRsp>>

    @POST("mrchReg/modifyApplication")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun modifyApplication(@Body params: MrchModifyReq): Observable<PublicRsp<ModifyRsp>>

    /**
     * Sends CheckCardBinReqParam, which holds the card number and the onboarding organisation
     * number. The answer is read into CheckCardBinRespParam, which carries the three outcome flags
     * plus bank and branch data.
     */
    @POST("mrchReg/checkCardBin")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun checkCardBin(@Body params: CheckCardBinReq): Observable<PublicRsp<CheckCardBinRespParam>>

    /**
     * Only the v3 path of settAccTimeServiceFee is declared here; its request comes from reqbean
     * and its body from respbean.
     */
    @POST("v3/mrchReg/settAccTimeServiceFee")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getSettAccTimeServiceFeeV3(@Body params: SettAccTimeServiceFeeReq): Observable<PublicRsp<SettAccTimeServiceFeeRspParam>>

    @POST("mrchReg/unionPayMrchQuery")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun unionPayMrchQuery(@Body params: UnionPayMrchQueryReq): Observable<PublicRsp<UnionPayMrchQueryRespBean>>

    /**
     * The path is the constant QUERY_ACTIVITY_MERC_DETAIL. Annotation arguments must be
     * compile-time constants, so it has to stay a const val.
     */
    @POST(QUERY_ACTIVITY_MERC_DETAIL)
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryActivityMrchDetail(@Body params: QueryActivityMercDetailReq): Observable<PublicRsp<QueryActivityMercDetailRespParam>>

    /**
     * GET_MHT_POLICY must likewise be a compile-time constant; the answer is GetMhtPolicyResp
     * rather than a PublicRsp<T> written here.
     */
    @POST(GET_MHT_POLICY)
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getMhtPolicy(@Body params: GetMhtPolicyReq): Observable<GetMhtPolicyResp>

    @POST("mrchReg/queryLossMerchant")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryLossMerchant(@Body params: LossMerchantReq): Observable<LossMerchantResp>

    /**
     * wxAuthStatus and wxAuthApplyment both parse PublicRsp<WxAuthStatusRespBean>, so an
     * application answer can be handled like a status query.
     */
    @POST("mrchReg/wxAuthStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun wxAuthStatus(@Body params: WXAuthStatusReq): Observable<PublicRsp<WxAuthStatusRespBean>>

    @POST("mrchReg/wxAuthApplyment")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun wxAuthApplyment(@Body params: ApplyWxAuthAccountReq): Observable<PublicRsp<WxAuthStatusRespBean>>

    // 微信、支付宝商户认证

    @POST("auth/wx/getAuthStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getWXAuthStatus(@Body params: AuthReq): Observable<WxAuthResp>

    /**
     * On the wx side, getAuthStatus above and submit share WxAuthResp. getSubmitInfo shares
     * AuthSubmitInfoRsp with getAliAuthSubmitInfo below, and both are sent with AuthReq.
     */
    @POST("auth/wx/getSubmitInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getWxAuthSubmitInfo(@Body params: AuthReq): Observable<AuthSubmitInfoRsp>

    /**
     * wxAuthSubmit sends AuthSubmitReq, a different type from the AuthReq used for the status and
     * submit-info queries, yet reads the same WxAuthResp as the status query.
     */
    @POST("auth/wx/submit")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun wxAuthSubmit(@Body params: AuthSubmitReq): Observable<WxAuthResp>

    /**
     * aliAuthStatus and aliSubmitApplyment use AliAuthReq and AliAuthResp, while
     * getAliAuthSubmitInfo uses the shared AuthReq, so the ali status query cannot take an
     * AuthReq.
     */
    @POST("auth/ali/getAuthStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun aliAuthStatus(@Body params: AliAuthReq): Observable<AliAuthResp>

    @POST("auth/ali/getSubmitInfo")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getAliAuthSubmitInfo(@Body params: AuthReq): Observable<AuthSubmitInfoRsp>

    @POST("auth/ali/submit")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun aliSubmitApplyment(@Body params: AliAuthReq): Observable<AliAuthResp>

    // 增值服务

    @POST("valueAdd/getOpenStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getOpenStatus(@Body params: GetOpenStatusReq): Observable<GetOpenStatusResp>

    /**
     * getOpenStatus above and getCodeUrl send the same GetOpenStatusReq; getCodeUrl answers with
     * GetCodeUrlResp.
     */
    @POST("valueAdd/getCodeUrl")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getCodeUrl(@Body params: GetOpenStatusReq): Observable<GetCodeUrlResp>

    @POST("valueAdd/getMhtApp")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getMhtApp(@Body params: GetMhtAppReq): Observable<GetMhtAppResp>

    @POST("valueAdd/hzgAppReg")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun hzgAppReg(@Body params: AppRegisterReq): Observable<AppRegisterResp>

    /**
     * scanOrderRegister reads its body as ScanOrderRegisterRespParam, while
     * scanOrderRegisterStatus takes a separate ScanOrderRegisterStatusReq and reads its body as
     * ScanOrderStoreInfo.
     */
    @POST("valueAdd/scanOrderRegister")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun scanOrderRegister(@Body params: ScanOrderRegisterReq): Observable<PublicRsp<ScanOrderRegisterRespParam>>

    @POST("valueAdd/scanOrderRegisterStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun scanOrderRegisterStatus(@Body params: ScanOrderRegisterStatusReq): Observable<PublicRsp<ScanOrderStoreInfo>>

    // 开卡

    @POST("openCard/getChildOrg")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getChildOrg(@Body params: ChildOrgReq): Observable<ChildOrgResp>

    /**
     * The open-card endpoints, from getChildOrg above to queryOpenCardStatus, each use a dedicated
     * request and response pair from respbean, and none shares types with another.
     */
    @POST("openCard/getPolicyList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getPolicyList(@Body params: PolicyListReq): Observable<PolicyListResp>

    @POST("openCard/getSignInfoPage")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getSignInfoPage(@Body params: SignInfoPageReq): Observable<SignInfoPageResp>

    @POST("openCard/openCardList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun openCardList(@Body params: OpenCardListReq): Observable<OpenCardListResp>

    @POST("openCard/openCardDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun openCardDetail(@Body params: OpenCardDetailListReq): Observable<OpenCardDetailListResp>

    @POST("openCard/openCardStatistics")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun openCardStatistics(@Body params: OpenCardStatisticsReq): Observable<OpenCardStatisticsResp>

    @POST("openCard/openCardSubmit")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun openCardSubmit(@Body params: OpenCardSubmitReq): Observable<OpenCardSubmitResp>

    @POST("openCard/queryOpenCardStatus")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryOpenCardStatus(@Body params: OpenCardStatusReq): Observable<OpenCardStatusResp>

    // 核销与兑换

    @POST("writeOff/getWriteOffList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getWriteOffList(@Body params: WriteOffListReq): Observable<PublicRsp<WriteOffListRspParam>>

    /**
     * getWriteOffList, getWriteOffDetail and writeOffSubmit each take a different goldcoins
     * request. The submit returns PublicRsp<Any>, so its success is judged from respCode.
     */
    @POST("writeOff/getWriteOffDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getWriteOffDetail(@Body params: WriteOffReq): Observable<PublicRsp<WriteOffDetail>>

    @POST("writeOff/writeOffSubmit")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun writeOffSubmit(@Body params: WriteOffSubmitReq): Observable<PublicRsp<Any>>

    /**
     * The exchange-goods calls mirror the write-off ones: the list and detail bodies are typed,
     * and exchangeGoodSubmit returns PublicRsp<Any>.
     */
    @POST("exchangeGood/getExchangeGoodList")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getExchangeGoodList(@Body params: ExchangeGoodsListReq): Observable<PublicRsp<ExChangeGoodListRspParam>>

    @POST("exchangeGood/getExchangeGoodDetail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun getExchangeGoodDetail(@Body params: ExChangeGoodReq): Observable<PublicRsp<ExChangeGoodRspParam>>

    @POST("exchangeGood/exchangeGoodSubmit")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun exchangeGoodSubmit(@Body params: ExchangeGoodsSubmitReq): Observable<PublicRsp<Any>>

    // 服务合同

    @POST("contract/queryContract")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun queryContract(@Body params: PublicAnyReq): Observable<ContractResp>

    /**
     * downloadContract uses DownloadContractReq, while queryContract above posts the generic
     * PublicAnyReq.
     */
    @POST("contract/downloadContract")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    fun downloadContract(@Body params: DownloadContractReq): Observable<DownloadContractResp>

    /**
     * newService passes the same base path that NagentLoader's nagentService uses, so the relative
     * paths here and the bizType/transcode paths there resolve under one prefix.
     */
    companion object {
        // Each call goes through buildRetrofit and create again and returns a new proxy; holding
        // one instance avoids repeating that work.
        fun newService(): IApiService =
            NetManager.newInstance().buildRetrofit(Constants.BASEURL + "/nagent-api/").create(IApiService::class.java)
    }
}
