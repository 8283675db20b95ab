/*
 * Plain data holder for a settlement bank. It keeps the head bank's id and name, the branch's
 * province and city as code and name pairs, and the branch's clearing number and name. It has no
 * logic or persistence of its own, and each field is a string that stays null until it is set.
 */
package com.alberix.huilaidian.nagent.bean;

/**
 * 结算银行：开户行、开户地与支行
 */
public class BankEntry {
    private String bankId;//开户行编码
    private String bankName;//开户行名称
    /**
     * Province and city are each kept as a code and a display name, and nothing here keeps the two
     * values of a pair consistent.
     */
    private String provinceCode;
    private String province;
    private String cityCode;
    private String city;
    private String bankCode;//支行联行号
    private String subBranch;//支行名称

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getSubBranch() {
        return subBranch;
    }

    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }
}
