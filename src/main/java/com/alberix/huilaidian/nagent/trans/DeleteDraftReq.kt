package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 删除草稿
 */
class DeleteDraftReq:PublicReq<DeleteDraftReqParam>()
