/*
 * Carries the WeChat authentication and review status, the review failure text, screenshot links,
 * the merchant number and the service page link; every field defaults to an empty string.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class WxAuthStatusRespBean(
       val wxAuthStatus : String = "", // 认证状态
       val wxApplyStatus: String = "", // 审核状态
       val wxApplyMsg   : String = "", // 审核失败描述
       val wxAuthPicUrl : String = "", // 认证截图链接
       val wxAuthPicUrl2: String = "", // 认证截图信息2
       val wxMrchNo     : String = "", // 微信特约商户号
       val wxSrvPicUrl  : String = ""  //微信小程序服务页面
)
