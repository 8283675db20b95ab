/*
 * Fixes PublicRsp's type argument to PieChartBean and adds no members of its own.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class PieChartResp : PublicRsp<PieChartBean>()
