/*
 * Static helpers that reach the Area table through the session held by the DaoManager singleton,
 * to save and delete rows and to look them up by area code or by superior code.
 */
package com.alberix.huilaidian.nagent.dao;

import com.alberix.huilaidian.nagent.bean.Area;
import com.alberix.huilaidian.nagent.bean.AreaDao;
import com.alberix.huilaidian.nagent.dao.base.DaoManager;

import java.util.List;

public class AreaDaoUtils {
    //地区信息
    public static void inserArea(Area area){
        // Insert-or-replace: a row with the same key is overwritten instead of causing a conflict.
        DaoManager.getInstance().getDaoSession().insertOrReplace(area);
    }

    public static void inserAreaList( List<Area> list){
        // Writes the whole list in one transaction, so a failure part way stores none of it.
        DaoManager.getInstance().getDaoSession().getAreaDao().insertOrReplaceInTx(list);
    }

    public static void deleteArea(long id){
        // Deleting a key that has no row leaves the table unchanged.
        DaoManager.getInstance().getDaoSession().getAreaDao().deleteByKey(id);
    }

    public static void deleteAreaAll(){
        DaoManager.getInstance().getDaoSession().getAreaDao().deleteAll();
    }

    public static List<Area> queryByAreaCode(String areaCode){
        // Exact match on the area code; returns an empty list when nothing matches.
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(Area.class)
                .where(AreaDao.Properties.AreaCode.eq(areaCode))
                .list();
    }

    public static List<Area> queryBySuperCode(String superCode){
        return DaoManager.getInstance().getDaoSession()
                .queryBuilder(Area.class)
                .where(AreaDao.Properties.SuperCode.eq(superCode))
                .list();
    }

    public static List<Area> queryAllArea() {
        return DaoManager.getInstance().getDaoSession().loadAll(Area.class);
    }
}
