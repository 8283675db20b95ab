/*
 * Holds one account fund-change record: amount, date, balances before and after, batch and order
 * numbers, fee, status and payout details. Every field is a nullable String that defaults to null,
 * so amounts and dates stay as raw text and are not parsed or checked here.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Every parameter has a default, so the class can be built with no arguments and filled in field
 * by field.
 */
data class AccountCapDetail(var accChangeAmount: String? = null,//交易金额
                            var accChangeDate: String? = null,//交易日期

                            var accountPoint: String? = null,
                            var afterAmount: String? = null,//交易后余额

                            var batchNo: String? = null,// 批次号
                            var beforeAmount: String? = null,//交易前余额
                            var createTime: String? = null,//创建日期
                            var id: String? = null,//id
                            var msg: String? = null,//备注信息
                            var orderNo: String? = null,//交易流水号
                            var tradeType: String? = null,//交易方式
                            var updateTime: String? = null,//更新时间
                            var status: String? = null,//状态
                            var fee: String? = null,//手续费
                            var arrivalMsg: String? = null,//到账方式
                            var wxNickName: String? = null//微信昵称
)
