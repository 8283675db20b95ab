/*
 * Holds the account holder's identity details, carried in AgentAccountRespParam's agentInfo field;
 * every field is nullable and defaults to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * As a data class, equality and copy cover all ten fields.
 */
data class AgentData  (
    var agentLegalName: String?=null,
    var agentLegalPhone: String?=null,
    var accountCode: String?=null,
    var idCard: String?=null,
    var idCardFrontImg: String?=null,
    var idCardBackImg:String?=null,
    var idCardFrontUrl: String?=null,
    var idCardBackUrl:String?=null,
    var idCardStDt:String?=null,
    var idCardExpDt:String?=null)
