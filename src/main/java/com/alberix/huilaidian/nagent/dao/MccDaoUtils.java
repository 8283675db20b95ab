/*
 * Static helpers over the MCC table, reached through the DaoManager singleton's session. Besides
 * saving, deleting and looking up rows by code or level, the three listDirectoryLevel methods
 * support a drill-down: first the level 1 values, then the level 2 values under a chosen level 1,
 * then the level 3 values under a chosen level 2. Those lists come from raw DISTINCT queries that
 * return only text values, not Mcc objects.
 */
package com.alberix.huilaidian.nagent.dao;

import android.database.Cursor;

import com.alberix.huilaidian.nagent.bean.Mcc;
import com.alberix.huilaidian.nagent.bean.MccDao;
import com.alberix.huilaidian.nagent.dao.base.DaoManager;

import java.util.ArrayList;
import java.util.List;

public class MccDaoUtils {

    public static void inser(Mcc mcc) {
        // Insert-or-replace: an Mcc whose id already exists overwrites that row.
        DaoManager.getInstance().getDaoSession().insertOrReplace(mcc);
    }

    public static void inserList(List<Mcc> list) {
        // Stores the list in one transaction, so a failure leaves none of it written.
        DaoManager.getInstance().getDaoSession().getMccDao().insertOrReplaceInTx(list);
    }

    public static void delete(long id) {
        DaoManager.getInstance().getDaoSession().getMccDao().deleteByKey(id);
    }

    public static void deleteAll() {
        DaoManager.getInstance().getDaoSession().getMccDao().deleteAll();
    }

    public static List<String> listDirectoryLevel1() {
        // Builds SELECT DISTINCT DIRECTORY_LEVEL1 FROM MCC from the Properties names. Repeated
        // values collapse into one, and NULLs form a single group that comes back as one null
        // entry.
        String sql = "SELECT DISTINCT "
                +MccDao.Properties.DirectoryLevel1.columnName
                +" FROM "
                + MccDao.TABLENAME;

        List<String> resultList =new ArrayList<String>();
        // rawQuery skips entity mapping, so each row holds only the one selected column, which is
        // read at index 0.
        Cursor cursor= DaoManager.getInstance().getDaoSession().getDao(Mcc.class).getDatabase().rawQuery(sql,null);
        try {
            // moveToFirst is false for an empty result, so the loop is skipped and an empty list
            // is returned; otherwise the do-while reads each row once.
            if(cursor.moveToFirst()){
                do{
                    resultList.add(cursor.getString(0));
                }while(cursor.moveToNext());
            }
        }finally{
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return resultList;
    }

    public static List<String> listDirectoryLevel2(String directoryLevel1) {
        String sql = "SELECT DISTINCT "
                +MccDao.Properties.DirectoryLevel2.columnName
                +" FROM "
                + MccDao.TABLENAME +" WHERE "
                + MccDao.Properties.DirectoryLevel1.columnName +" = ? ";

        List<String> resultList =new ArrayList<String>();
        // The level 1 value is bound to the ? placeholder rather than pasted into the SQL, so
        // quotes inside it need no escaping.
        Cursor cursor= DaoManager.getInstance().getDaoSession().getDao(Mcc.class).getDatabase().rawQuery(sql,new String[]{directoryLevel1});
        try {
            if(cursor.moveToFirst()){
                do{
                    resultList.add(cursor.getString(0));
                }while(cursor.moveToNext());
            }
        }finally{
            cursor.close();
        }
        return resultList;
    }

    public static List<String> listDirectoryLevel3(String directoryLevel2) {
        // Filters on level 2 alone, so the same level 2 text under two different level 1 values
        // yields the combined level 3 values of both.
        String sql = "SELECT DISTINCT "
                +MccDao.Properties.DirectoryLevel3.columnName
                +" FROM "
                + MccDao.TABLENAME +" WHERE "
                + MccDao.Properties.DirectoryLevel2.columnName +" = ? ";

        List<String> resultList =new ArrayList<String>();
        Cursor cursor= DaoManager.getInstance().getDaoSession().getDao(Mcc.class).getDatabase().rawQuery(sql,new String[]{directoryLevel2});
        try {
            if(cursor.moveToFirst()){
                do{
                    resultList.add(cursor.getString(0));
                }while(cursor.moveToNext());
            }
        }finally{
            cursor.close();
        }

        return resultList;
    }

    public static List<Mcc> queryByCode(String mccCode) {
        // One code can appear on several rows, so this returns a list, which is empty when nothing
        // matches.
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(Mcc.class).distinct()
                .where(MccDao.Properties.MccCode.eq(mccCode))
                .list();
    }

    public static List<Mcc> queryBylevel1(String directoryLevel1) {
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(Mcc.class)
                .where(MccDao.Properties.DirectoryLevel1.eq(directoryLevel1))
                .distinct()
                .list();
    }

    public static List<Mcc> queryBylevel3(String directoryLevel3) {
        // Exact match on the level 3 text; rows under any level 1 or level 2 are included.
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(Mcc.class)
                .where(MccDao.Properties.DirectoryLevel3.eq(directoryLevel3))
                .list();
    }

    public static List<Mcc> queryAll() {
        // Reads every row into memory as Mcc objects at once.
        return DaoManager.getInstance().getDaoSession().loadAll(Mcc.class);
    }
}
