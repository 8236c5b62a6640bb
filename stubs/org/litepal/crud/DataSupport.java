// Stand-in for LitePal 1.x (org.litepal), which no registry serves: the base of the entities and
// the static CRUD entry points, run on Android's SQLite. Booleans are stored as 0/1, Dates as
// their time in ms; conditions are a where clause with ? placeholders followed by its values.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.util.DBUtility;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Writes an entity's persisted fields into a ContentValues row: it inserts the row and copies the
 * new row id into baseObjId and the id field, or updates the row with that id once the entity is
 * saved. Rows are read back through the no-argument constructor, with each field filled by its
 * declared type. Every entry point opens the database through LitePal.getDatabase. A conditions
 * array holds the where clause first and its arguments after it.
 */
public class DataSupport {

    private long baseObjId;

    public synchronized boolean save() {
        try {
            store(LitePal.getDatabase());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                ((DataSupport) model).store(db);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(DBUtility.getTableName(modelClass), whereClause(conditions), args(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePal.getDatabase().update(DBUtility.getTableName(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        return LitePal.getDatabase().rawQuery(sql[0], args(sql));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Inserts the model, or updates its row when it is already saved. */
    private void store(SQLiteDatabase db) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        Field idField = null;
        for (Field f : DBUtility.getFields(getClass())) {
            if (DBUtility.isIdField(f)) {
                idField = f;
                continue;
            }
            Object value = f.get(this);
            String column = DBUtility.getColumnName(f);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(column, ((Date) value).getTime());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        String table = DBUtility.getTableName(getClass());
        if (isSaved()) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            baseObjId = db.insertOrThrow(table, "id", values);
            if (idField != null) {
                setId(idField, this, baseObjId);
            }
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(DBUtility.getTableName(modelClass), null,
                whereClause(conditions), args(conditions), null, null, order, limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((DataSupport) model).baseObjId = id;
                for (Field f : DBUtility.getFields(modelClass)) {
                    if (DBUtility.isIdField(f)) {
                        setId(f, model, id);
                        continue;
                    }
                    int i = cursor.getColumnIndex(DBUtility.getColumnName(f));
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(model, read(cursor, i, f.getType()));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not build " + modelClass.getName() + " from its table", e);
        }
        return result;
    }

    static int count(Class<?> modelClass, String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), DBUtility.getTableName(modelClass),
                whereClause(conditions), args(conditions));
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == Date.class) {
            return new Date(cursor.getLong(i));
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }

    private static void setId(Field idField, Object model, long id) throws IllegalAccessException {
        Class<?> type = idField.getType();
        if (type == int.class || type == Integer.class) {
            idField.set(model, (int) id);
        } else {
            idField.set(model, id);
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
