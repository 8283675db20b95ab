/*
 * Static helpers over the BankNameEntry table, reached through the DaoManager singleton's session.
 * They store single entries or lists, delete by key or all at once, count rows, and look entries
 * up by bank id or by exact bank name.
 */
package com.alberix.huilaidian.nagent.dao;

import com.alberix.huilaidian.nagent.bean.BankNameEntry;
import com.alberix.huilaidian.nagent.bean.BankNameEntryDao;
import com.alberix.huilaidian.nagent.dao.base.DaoManager;

import java.util.List;

public class BankNameDaoUtils {
    //插入
    public static void inserBankName(BankNameEntry bank ){
        // Insert-or-replace: an entry with an existing key replaces the stored row.
        DaoManager.getInstance().getDaoSession().insertOrReplace(bank);
    }

    public static void inserBankNameList(List<BankNameEntry> bankList){
        // The whole list goes in one transaction, so either every entry is stored or none is.
        DaoManager.getInstance().getDaoSession().getBankNameEntryDao().insertOrReplaceInTx(bankList);
    }

    public static void deleteBankName(long id){
        DaoManager.getInstance().getDaoSession().getBankNameEntryDao().deleteByKey(id);
    }

    public static void deleteBankAll(){
        DaoManager.getInstance().getDaoSession().getBankNameEntryDao().deleteAll();
    }

    public static Long getCount(){
        // Runs a COUNT over the whole table with no filter; the long result is boxed into a Long.
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(BankNameEntry.class)
                .count();
    }

    public static List<BankNameEntry> queryByBankId(String bankId){
        // Matches the bank id exactly as given, and the result can hold several entries.
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(BankNameEntry.class)
                .where(BankNameEntryDao.Properties.CUP_BANK_ID.eq(bankId))
                .list();
    }

    public static List<BankNameEntry> queryByBankName(String bankName){
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(BankNameEntry.class)
                .where(BankNameEntryDao.Properties.CUP_BANK_NAME.eq(bankName))
                .list();
    }

    public static List<BankNameEntry> queryAllBank() {
        // Loads every row into memory at once.
        return DaoManager.getInstance().getDaoSession().loadAll(BankNameEntry.class);
    }

}
