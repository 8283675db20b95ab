/*
 * Distinguishes the two org-selection entry points, each with a fixed integer code that getCode
 * returns.
 */
package com.alberix.huilaidian.nagent.ui.activities.selectorg;

/**
 * 机构选择类型：交易筛选选机构 / 进件选机构
 */
public enum SelectOrgType {
    TYPE_MERCHANT_TRANS(1),
    TYPE_INCOME(2);

    private final int code;

    SelectOrgType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
