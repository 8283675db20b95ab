/*
 * Payload carried by IndustryResp: a nullable list of IndustryInfo MCC entries.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 行业（MCC）列表
 */
class IndustryRespParam {
    var industryInfos: List<IndustryInfo>? = null
}
