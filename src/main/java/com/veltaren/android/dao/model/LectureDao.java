/*
 * Maps Lecture objects to the LECTURE table, with _id, COURSE_ID and TITLE at indices 0 to 2.
 * Those indices give the bind positions 1 to 3 and the cursor offsets +0 to +2. COURSE_ID links a
 * lecture back to COURSE, and CourseModel fills it before the insert. A lecture's asset is not a
 * column and comes back null on read; it is kept in the ASSET table under the lecture id.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table LECTURE. */
public class LectureDao extends AbstractDao<Lecture, Long> {

    public static final String TABLENAME = "LECTURE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Changing any index here means changing bindValues and both readEntity methods to match.
         */
        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }

    public LectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is the rowid alias, so insertOrReplace with an existing lecture id overwrites that
        // row.
        db.execSQL("CREATE TABLE " + constraint + "'LECTURE' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'COURSE_ID' INTEGER," +
                "'TITLE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LECTURE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Lecture entity) {
        // Cleared first because the statement is reused and null fields are skipped instead of
        // bound; a lecture with a null courseId stores COURSE_ID as NULL only because of this
        // clear.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(2, courseId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Lecture readEntity(Cursor cursor, int offset) {
        // The constructor's argument order follows the column order (id, courseId, title); the
        // asset stays null.
        return new Lecture(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Lecture entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Lecture entity, long rowId) {
        // Writing the rowid back matters because CourseModel reads lecture.getId() right after the
        // insert to key the lecture's asset.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Lecture entity) {
        // Returns null for a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
