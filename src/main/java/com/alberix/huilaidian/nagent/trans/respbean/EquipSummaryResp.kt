/*
 * Summary response class; its payload is a list holding one EquipSummary per category scene.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class EquipSummaryResp : PublicRsp<List<EquipSummary>>()
