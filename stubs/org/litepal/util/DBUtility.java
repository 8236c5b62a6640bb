// Stand-in for LitePal 1.x (org.litepal), which no registry serves: maps an entity class to its
// table by reflection, as LitePal does: table = simple class name lower-cased, one column per
// non-static field of a supported type (name lower-cased), "id" the autoincrement primary key.
package org.litepal.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DBUtility {

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();

    private DBUtility() {
    }

    public static String getTableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    public static String getColumnName(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    public static boolean isIdField(Field field) {
        String name = getColumnName(field);
        return name.equals("id") || name.equals("_id");
    }

    /**
     * The persisted fields of the class and its superclasses below DataSupport, the id field
     * first when the class declares one.
     */
    public static List<Field> getFields(Class<?> modelClass) {
        List<Field> fields = COLUMNS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && getColumnType(f.getType()) != null) {
                        f.setAccessible(true);
                        fields.add(isIdField(f) ? 0 : fields.size(), f);
                    }
                }
            }
            COLUMNS.put(modelClass, fields);
        }
        return fields;
    }

    public static String getColumnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "integer";
        }
        return null;
    }

    /** Creates the table of the class, or adds the columns it lacks. */
    public static void createOrUpgradeTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = getTableName(modelClass);
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                .append(" (id integer primary key autoincrement");
        for (Field f : getFields(modelClass)) {
            if (!isIdField(f)) {
                sql.append(", ").append(getColumnName(f)).append(' ').append(getColumnType(f.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
            }
        }
        for (Field f : getFields(modelClass)) {
            if (!isIdField(f) && !existing.contains(getColumnName(f))) {
                db.execSQL("alter table " + table + " add column " + getColumnName(f) + ' ' + getColumnType(f.getType()));
            }
        }
    }
}
