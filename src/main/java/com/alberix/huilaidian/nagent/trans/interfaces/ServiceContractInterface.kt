/*
 * Declares the service contract query and download, both of which report a ContractInfo through a
 * callback that defaults to a no-op.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.base.IBaseView

interface ServiceContractInterface {
    fun queryContract(onSuccess: (ContractInfo) -> Unit = {}): Boolean

    fun downloadContract(cntNo: String, onSuccess: (ContractInfo) -> Unit = {})

    companion object {
        // Being infix, this can be called as create view, and the returned implementation is bound
        // to that view.
        infix fun create(mView: IBaseView): ServiceContractInterface {
            return ServiceContractInterfaceImpl(mView)
        }
    }
}
