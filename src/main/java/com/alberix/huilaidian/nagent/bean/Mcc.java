/*
 * greenDAO entity for one industry category row, holding three nested directory names from broad
 * to narrow and the code at the leaf. It is registered with DaoMaster and DaoSession through
 * MccDao and has a numeric row key.
 */
package com.alberix.huilaidian.nagent.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 行业类别（MCC）：三级目录与 MCC 码
 */
@Entity
public class Mcc {
    /**
     * Null until the row is inserted; the DAO then writes the row id back.
     */
    @Id
    private Long id;
    private String directoryLevel1;//一级目录
    private String directoryLevel2;//二级目录
    private String directoryLevel3;//三级目录
    /**
     * The field name is capitalised, but its accessors are getMccCode and setMccCode.
     */
    private String MccCode;//MCC码

    /**
     * The argument order is id, level 1, level 2, level 3, then code, and a row-reading
     * constructor call must follow it.
     */
    public Mcc(Long id, String directoryLevel1, String directoryLevel2, String directoryLevel3, String MccCode) {
        this.id = id;
        this.directoryLevel1 = directoryLevel1;
        this.directoryLevel2 = directoryLevel2;
        this.directoryLevel3 = directoryLevel3;
        this.MccCode = MccCode;
    }

    public Mcc() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDirectoryLevel1() {
        return this.directoryLevel1;
    }

    public void setDirectoryLevel1(String directoryLevel1) {
        this.directoryLevel1 = directoryLevel1;
    }

    public String getDirectoryLevel2() {
        return this.directoryLevel2;
    }

    public void setDirectoryLevel2(String directoryLevel2) {
        this.directoryLevel2 = directoryLevel2;
    }

    public String getDirectoryLevel3() {
        return this.directoryLevel3;
    }

    public void setDirectoryLevel3(String directoryLevel3) {
        this.directoryLevel3 = directoryLevel3;
    }

    public String getMccCode() {
        return this.MccCode;
    }

    public void setMccCode(String MccCode) {
        this.MccCode = MccCode;
    }
}
