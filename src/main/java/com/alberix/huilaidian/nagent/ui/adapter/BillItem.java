/*
 * Read-only bill row; the DiffUtil callback compares these four values.
 */
package com.alberix.huilaidian.nagent.ui.adapter;

/**
 * 订单列表的一行：商户名、电话、下单时间和订单状态
 */
public interface BillItem {
    String getTime();

    String getName();

    String getPhone();

    BillItemState getState();
}
