/*
 * Maps Asset objects to rows of the ASSET table. The Properties indices fix the column order used
 * both when binding statement values and when reading cursor columns, so each index, bindValues
 * position and readEntity offset must agree. createTable and dropTable build the SQL that
 * DaoMaster runs for the whole schema. Because _id is the rowid alias, an asset inserted without
 * an id is given one, and updateKeyAfterInsert writes it back into the object.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table ASSET. */
public class AssetDao extends AbstractDao<Asset, Long> {

    public static final String TABLENAME = "ASSET";

    public static class Properties {
        /**
         * Index 0 is the primary key (the true flag), named _id, which is the column name
         * Android's CursorAdapter requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LectureId = new Property(1, Long.class, "lectureId", false, "LECTURE_ID");
        public final static Property AssetType = new Property(2, String.class, "assetType", false, "ASSET_TYPE");
        public final static Property ArticleBodyHTML = new Property(3, String.class, "articleBodyHTML", false, "ARTICLE_BODY_HTML");
    }

    public AssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the rowid, so a null id lets SQLite choose the next key,
        // and an existing id is replaced by insertOrReplace.
        db.execSQL("CREATE TABLE " + constraint + "'ASSET' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'LECTURE_ID' INTEGER," +
                "'ASSET_TYPE' TEXT," +
                "'ARTICLE_BODY_HTML' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSET'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Asset entity) {
        // The statement is reused between entities, and a null field skips its bind; without this
        // clear, the previous asset's value would stay bound in that slot. Bind positions are
        // 1-based, so column index 0 binds at position 1.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindLong(2, lectureId);
        }
        String assetType = entity.getAssetType();
        if (assetType != null) {
            stmt.bindString(3, assetType);
        }
        String articleBodyHTML = entity.getArticleBodyHTML();
        if (articleBodyHTML != null) {
            stmt.bindString(4, articleBodyHTML);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start anywhere in a wider cursor, such as a join with other columns
        // first. A NULL id reads as null, where getLong alone would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Asset readEntity(Cursor cursor, int offset) {
        return new Asset(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Asset entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLectureId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAssetType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArticleBodyHTML(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Asset entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Asset entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells the base class that rows can be updated by their key.
        return true;
    }
}
