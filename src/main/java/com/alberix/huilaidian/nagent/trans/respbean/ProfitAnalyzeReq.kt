/*
 * Specializes PublicReq with ProfitAnalyzeParam as its type argument; declares nothing else.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ProfitAnalyzeReq :PublicReq<ProfitAnalyzeParam>() {



}
