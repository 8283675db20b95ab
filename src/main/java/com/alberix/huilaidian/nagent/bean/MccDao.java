/*
 * Maps Mcc objects to rows of the MCC table for greenDAO. The static methods create and drop the
 * table. The two bindValues overloads write an object's five fields into a prepared statement, and
 * readKey and the readEntity methods build or refill an object from a cursor row. Properties fixes
 * the column order: ordinal 0 is the _id key, then the three directory levels, then the code.
 * Every bind index and cursor offset here follows that order. After an insert, the generated row
 * id is written back into the object so later updates and deletes can find it.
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
 * DAO for table "MCC".
*/
public class MccDao extends AbstractDao<Mcc, Long> {

    public static final String TABLENAME = "MCC";

    /**
     * Properties of entity Mcc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id and maps to the id field. Because it is declared INTEGER
         * PRIMARY KEY below, SQLite fills it with the rowid when the row is inserted with a NULL
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DirectoryLevel1 = new Property(1, String.class, "directoryLevel1", false, "DIRECTORY_LEVEL1");
        public final static Property DirectoryLevel2 = new Property(2, String.class, "directoryLevel2", false, "DIRECTORY_LEVEL2");
        public final static Property DirectoryLevel3 = new Property(3, String.class, "directoryLevel3", false, "DIRECTORY_LEVEL3");
        public final static Property MccCode = new Property(4, String.class, "MccCode", false, "MCC_CODE");
    }


    public MccDao(DaoConfig config) {
        super(config);
    }
    
    public MccDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MCC" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MCC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIRECTORY_LEVEL1\" TEXT," + // 1: directoryLevel1
                "\"DIRECTORY_LEVEL2\" TEXT," + // 2: directoryLevel2
                "\"DIRECTORY_LEVEL3\" TEXT," + // 3: directoryLevel3
                "\"MCC_CODE\" TEXT);"); // 4: MccCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MCC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mcc entity) {
        // Clearing first resets every parameter to NULL, so a null field is stored as NULL and
        // never keeps a value bound for an earlier row on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1, so each index is the Properties ordinal plus one;
            // for example, directoryLevel1 has ordinal 1 and goes to parameter 2.
            stmt.bindLong(1, id);
        }
 
        String directoryLevel1 = entity.getDirectoryLevel1();
        if (directoryLevel1 != null) {
            stmt.bindString(2, directoryLevel1);
        }
 
        String directoryLevel2 = entity.getDirectoryLevel2();
        if (directoryLevel2 != null) {
            stmt.bindString(3, directoryLevel2);
        }
 
        String directoryLevel3 = entity.getDirectoryLevel3();
        if (directoryLevel3 != null) {
            stmt.bindString(4, directoryLevel3);
        }
 
        String MccCode = entity.getMccCode();
        if (MccCode != null) {
            stmt.bindString(5, MccCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Mcc entity) {
        // Binds exactly as the DatabaseStatement overload does, but on a plain Android
        // SQLiteStatement; a change to one overload must be repeated in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String directoryLevel1 = entity.getDirectoryLevel1();
        if (directoryLevel1 != null) {
            stmt.bindString(2, directoryLevel1);
        }
 
        String directoryLevel2 = entity.getDirectoryLevel2();
        if (directoryLevel2 != null) {
            stmt.bindString(3, directoryLevel2);
        }
 
        String directoryLevel3 = entity.getDirectoryLevel3();
        if (directoryLevel3 != null) {
            stmt.bindString(4, directoryLevel3);
        }
 
        String MccCode = entity.getMccCode();
        if (MccCode != null) {
            stmt.bindString(5, MccCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, 0 for a plain select of
        // this table; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Mcc readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and an SQL NULL becomes a null field
        // rather than an empty string or 0.
        Mcc entity = new Mcc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // directoryLevel1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // directoryLevel2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // directoryLevel3
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // MccCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Mcc entity, int offset) {
        // Overwrites every field of the existing object, nulls included, so no stale value
        // survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDirectoryLevel1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirectoryLevel2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirectoryLevel3(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMccCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Mcc entity, long rowId) {
        // Stores the rowid SQLite assigned, so an object inserted with a null id now carries its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Mcc entity) {
        if(entity != null) {
            // Returns null both for a null object and for an object that has not been inserted
            // yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Mcc entity) {
        // The entity must not be null here, since getId is called on it directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run update statements for these objects.
        return true;
    }
    
}
