/*
 * Implements ServiceContractInterface as a no-op. queryContract reports false, and
 * downloadContract ignores its arguments, so neither one invokes onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.impl.IBaseImpl

internal class NoContractImpl(var mView: IBaseView) : IBaseImpl(), ServiceContractInterface {
    override fun queryContract(onSuccess: (ContractInfo) -> Unit) = false

    override fun downloadContract(cntNo: String, onSuccess: (ContractInfo) -> Unit) {

    }
}
