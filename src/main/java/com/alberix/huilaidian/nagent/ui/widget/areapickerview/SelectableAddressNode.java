/*
 * Adds one selection flag, false by default, to AddressNode while passing its child type through.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview;

/**
 * 带选中状态的一级地区
 */
public class SelectableAddressNode<C> extends AddressNode<C> {
    private boolean status;//是否选中

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
