package com.alberix.huilaidian.nagent.ui.bean

/**
 * 邮政交易汇总
 */
class EmsTradeSummary
