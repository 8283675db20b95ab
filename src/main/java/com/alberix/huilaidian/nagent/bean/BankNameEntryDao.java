/*
 * Maps BankNameEntry objects to table BANK_NAME_ENTRY for greenDAO's insert, load and update
 * paths. The columns sit at indices 0 (_id), 1 (CUP_BANK_ID) and 2 (CUP_BANK_NAME). The Properties
 * indices, the table definition, the bind positions (index plus one) and the cursor offsets must
 * stay in step, so adding a column means changing all four together. Nulls are left unbound on
 * write, so they are stored as SQL NULL and read back as null.
 */
package com.alberix.huilaidian.nagent.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BANK_NAME_ENTRY".
*/
public class BankNameEntryDao extends AbstractDao<BankNameEntry, Long> {

    public static final String TABLENAME = "BANK_NAME_ENTRY";

    /**
     * Properties of entity BankNameEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property and the column share one name here, matching the entity's field name.
         */
        public final static Property CUP_BANK_ID = new Property(1, String.class, "CUP_BANK_ID", false, "CUP_BANK_ID");
        public final static Property CUP_BANK_NAME = new Property(2, String.class, "CUP_BANK_NAME", false, "CUP_BANK_NAME");
    }


    public BankNameEntryDao(DaoConfig config) {
        super(config);
    }
    
    public BankNameEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true an existing table is tolerated; DaoMaster.OpenHelper passes
        // false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANK_NAME_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CUP_BANK_ID\" TEXT," + // 1: CUP_BANK_ID
                "\"CUP_BANK_NAME\" TEXT);"); // 2: CUP_BANK_NAME
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true, so an upgrade on a database that lacks this table does not
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANK_NAME_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankNameEntry entity) {
        // Clearing first stops a skipped null field from inheriting a value that was bound when
        // the statement was used before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound on insert makes _id NULL, so SQLite picks the next row id.
            stmt.bindLong(1, id);
        }
 
        String CUP_BANK_ID = entity.getCUP_BANK_ID();
        if (CUP_BANK_ID != null) {
            stmt.bindString(2, CUP_BANK_ID);
        }
 
        String CUP_BANK_NAME = entity.getCUP_BANK_NAME();
        if (CUP_BANK_NAME != null) {
            stmt.bindString(3, CUP_BANK_NAME);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankNameEntry entity) {
        // Platform SQLiteStatement variant with the same bindings; keep the two methods in sync.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CUP_BANK_ID = entity.getCUP_BANK_ID();
        if (CUP_BANK_ID != null) {
            stmt.bindString(2, CUP_BANK_ID);
        }
 
        String CUP_BANK_NAME = entity.getCUP_BANK_NAME();
        if (CUP_BANK_NAME != null) {
            stmt.bindString(3, CUP_BANK_NAME);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0, the key is read from column 0; a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BankNameEntry readEntity(Cursor cursor, int offset) {
        // Cursor column offset+i supplies constructor argument i, in column order.
        BankNameEntry entity = new BankNameEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CUP_BANK_ID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // CUP_BANK_NAME
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BankNameEntry entity, int offset) {
        // Fills an existing object in place; NULL columns set its fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCUP_BANK_ID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCUP_BANK_NAME(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BankNameEntry entity, long rowId) {
        // The inserted row id becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BankNameEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BankNameEntry entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows from this entity.
        return true;
    }
    
}
