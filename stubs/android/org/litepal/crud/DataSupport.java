// Stand-in for LitePal's DataSupport (org.litepal, an Android ORM library that no registry here
// serves). A small ORM over android.database.sqlite: one table per model class (named after the
// class, created on first use), one column per declared field of a supported type, and the
// primary key in the model's "id" field. Only the calls the app makes are here.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each table is made only from the model's fields, at its first use in each database, with CREATE
 * TABLE IF NOT EXISTS and no version upgrade, so a field added after its table exists gets no
 * column: save() then fails and query() leaves that field unset; the library builds and upgrades
 * its tables from its configuration.
 */
public class DataSupport {

    private static final String ID = "id";
    private static final Set<Class<?>> sCreatedTables = new HashSet<>();
    private static SQLiteDatabase sTablesDb; // the database sCreatedTables is about

    // update() also writes these fields, with their type's default value
    private final Set<String> fieldsToSetToDefault = new HashSet<>();

    /**
     * where("accountId = ?", value): the first string is the where clause, the rest its bind args.
     */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            if (conditions == null || conditions.length == 0) {
                return query(modelClass, null, null);
            }
            String[] args = new String[conditions.length - 1];
            for (int i = 0; i < args.length; i++) {
                if (conditions[i + 1] == null) {
                    // a null value matches no row
                    return new ArrayList<>();
                }
                args[i] = conditions[i + 1];
            }
            return query(modelClass, conditions[0], args);
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, ID + " = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes only this table's row; the library also deletes or clears the rows of associated
     * models.
     */
    public static int delete(Class<?> modelClass, long id) {
        return database(modelClass).delete(tableName(modelClass), ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Inserts all fields as a new row and puts the new row id into the model's id field.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            if (!ID.equals(field.getName())) {
                put(values, field, get(field));
            }
        }
        long rowId = database(getClass()).insert(tableName(getClass()), null, values);
        if (rowId == -1) {
            return false;
        }
        for (Field field : fields(getClass())) {
            if (ID.equals(field.getName())) {
                set(field, field.getType() == int.class || field.getType() == Integer.class
                        ? (Object) Integer.valueOf((int) rowId) : Long.valueOf(rowId));
            }
        }
        return true;
    }

    /**
     * Writes the fields whose value differs from their type's default (null/0/false), plus the
     * fields named by setToDefault, which get the default value.
     */
    public int update(long id) {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            if (ID.equals(field.getName())) {
                continue;
            }
            if (fieldsToSetToDefault.contains(field.getName())) {
                put(values, field, defaultValue(field.getType()));
            } else {
                Object value = get(field);
                if (!isDefault(value)) {
                    put(values, field, value);
                }
            }
        }
        fieldsToSetToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        return database(getClass()).update(tableName(getClass()), values, ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    private static <T> List<T> query(Class<T> modelClass, String selection, String[] args) {
        List<T> result = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        Cursor cursor = database(modelClass).query(tableName(modelClass), null, selection, args,
                null, null, ID);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        ((DataSupport) model).set(field, read(cursor, index, field.getType()));
                    }
                }
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        synchronized (sCreatedTables) {
            if (db != sTablesDb) {
                sCreatedTables.clear();
                sTablesDb = db;
            }
            if (!sCreatedTables.contains(modelClass)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(tableName(modelClass))
                        .append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : fields(modelClass)) {
                    if (!ID.equals(field.getName())) {
                        sql.append(", ").append(field.getName()).append(' ')
                                .append(columnType(field.getType()));
                    }
                }
                db.execSQL(sql.append(')').toString());
                sCreatedTables.add(modelClass);
            }
        }
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * Declared fields of the model class and its superclasses below DataSupport, except static
     * and transient ones and those of unsupported types.
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Fields of other types, such as associated models, lists or dates, get no column and are
     * never stored; the library maps associations to foreign keys or join tables and stores Date
     * fields too.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return null;
    }

    private static boolean isDefault(Object value) {
        return value == null
                || (value instanceof Boolean && !(Boolean) value)
                || (value instanceof Number && ((Number) value).doubleValue() == 0);
    }

    private static void put(ContentValues values, Field field, Object value) {
        String name = field.getName();
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Float) {
            values.put(name, (Float) value);
        } else {
            values.put(name, (Double) value);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void set(Field field, Object value) {
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
