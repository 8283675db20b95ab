/*
 * Per-session holder of the three DAOs, built by DaoMaster.newSession from the master's shared
 * configs. Each config is cloned before its identity scope is set, so every session gets its own
 * cache and the master's templates stay unchanged. Registering each entity class lets generic
 * session calls such as insert or load find the right DAO.
 */
package com.alberix.huilaidian.nagent.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig areaDaoConfig;
    private final DaoConfig bankNameEntryDaoConfig;
    private final DaoConfig mccDaoConfig;

    private final AreaDao areaDao;
    private final BankNameEntryDao bankNameEntryDao;
    private final MccDao mccDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null if the master never registered AreaDao, and clone then throws.
        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        bankNameEntryDaoConfig = daoConfigMap.get(BankNameEntryDao.class).clone();
        bankNameEntryDaoConfig.initIdentityScope(type);

        mccDaoConfig = daoConfigMap.get(MccDao.class).clone();
        mccDaoConfig.initIdentityScope(type);

        // The DAOs are created after their configs receive identity scopes, so each DAO uses its
        // session's cache.
        areaDao = new AreaDao(areaDaoConfig, this);
        bankNameEntryDao = new BankNameEntryDao(bankNameEntryDaoConfig, this);
        mccDao = new MccDao(mccDaoConfig, this);

        registerDao(Area.class, areaDao);
        registerDao(BankNameEntry.class, bankNameEntryDao);
        registerDao(Mcc.class, mccDao);
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public BankNameEntryDao getBankNameEntryDao() {
        return bankNameEntryDao;
    }

    public MccDao getMccDao() {
        return mccDao;
    }

}
