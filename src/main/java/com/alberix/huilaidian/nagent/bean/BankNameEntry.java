/*
 * greenDAO entity for one bank row in table BANK_NAME_ENTRY, holding a numeric key plus the bank's
 * code and name.
 */
package com.alberix.huilaidian.nagent.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 银行：银联银行编码与名称
 */
@Entity
public class BankNameEntry {
    /**
     * Null until the row is inserted; the DAO then fills in the row id.
     */
    @Id
    private Long id;
    /**
     * The upper-case field names are used unchanged by BankNameEntryDao as the column names
     * CUP_BANK_ID and CUP_BANK_NAME.
     */
    private String CUP_BANK_ID;//银行编码
    private String CUP_BANK_NAME;//银行名称

    public BankNameEntry(Long id, String CUP_BANK_ID, String CUP_BANK_NAME) {
        this.id = id;
        this.CUP_BANK_ID = CUP_BANK_ID;
        this.CUP_BANK_NAME = CUP_BANK_NAME;
    }

    public BankNameEntry() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCUP_BANK_ID() {
        return this.CUP_BANK_ID;
    }

    public void setCUP_BANK_ID(String CUP_BANK_ID) {
        this.CUP_BANK_ID = CUP_BANK_ID;
    }

    public String getCUP_BANK_NAME() {
        return this.CUP_BANK_NAME;
    }

    public void setCUP_BANK_NAME(String CUP_BANK_NAME) {
        this.CUP_BANK_NAME = CUP_BANK_NAME;
    }
}
