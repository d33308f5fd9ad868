/*
 * Gives every DAO one reflection-based body for what greenDAO normally writes out per table. The
 * constructor looks up, for each Property, the entity field of the same name. Cursor columns and
 * statement bindings are then matched to those fields by ordinal, converting on the way: Date to
 * milliseconds, boolean to 0/1, float to REAL, other numbers to INTEGER. The static createTable
 * and dropTable build DDL from the same Properties, so the schema and the mapping come from one
 * place.
 */
package xfkj.fitpro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * What the greenDAO generator writes into every DAO, done once: each Property of the DAO's
 * Properties class is a column and the entity field of the same name (Date as milliseconds,
 * boolean as 0/1).
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    private final Class<T> type;
    private final Field[] fields;
    /**
     * Index of the primary-key Property; each subclass needs one, or the key methods index fields
     * with -1.
     */
    private final int keyOrdinal;

    protected EntityDao(DaoConfig config, DaoSession session, Class<T> type) {
        super(config, session);
        this.type = type;
        Property[] props = config.properties;
        fields = new Field[props.length];
        int key = -1;
        for (Property property : props) {
            // Ordinals must run from 0 to n-1 without gaps, because each one indexes this array.
            fields[property.ordinal] = findField(type, property.name);
            if (property.primaryKey) key = property.ordinal;
        }
        keyOrdinal = key;
    }

    private static Field findField(Class<?> owner, String name) {
        // Walks up to the superclasses, so a field declared in a parent class also maps to a
        // column.
        for (; owner != null; owner = owner.getSuperclass()) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // A Property with no matching field makes the DAO constructor fail, so the mismatch shows
        // when the session is built.
        throw new IllegalStateException("no field " + name);
    }

    static void createTable(Database db, boolean ifNotExists, String table, Property... props) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (");
        for (Property property : props) {
            // Relies on props arriving in ordinal order starting at 0; the first column gets no
            // comma.
            if (property.ordinal > 0) sql.append(',');
            // Only String becomes TEXT and float becomes REAL; Date, boolean, Long and the other
            // integer types all become INTEGER.
            String sqlType = property.type == String.class ? "TEXT" : (property.type == float.class || property.type == Float.class) ? "REAL" : "INTEGER";
            sql.append('"').append(property.columnName).append("\" ").append(sqlType);
            if (property.primaryKey) sql.append(" PRIMARY KEY");
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // Needs a no-argument constructor on the entity; if none can be called, the
            // ReflectiveOperationException is wrapped below.
            T entity = type.getDeclaredConstructor().newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++) {
                // A NULL column is skipped, so the field keeps whatever value the new entity
                // already has, for example 0 for an int.
                if (cursor.isNull(offset + i)) continue;
                Field field = fields[i];
                Class<?> fieldType = field.getType();
                // Column offset+i belongs to field i, so the cursor has to list columns in
                // Property order.
                int column = offset + i;
                if (fieldType == String.class) field.set(entity, cursor.getString(column));
                else if (fieldType == Date.class) field.set(entity, new Date(cursor.getLong(column)));
                else if (fieldType == boolean.class || fieldType == Boolean.class) field.set(entity, cursor.getLong(column) != 0);
                else if (fieldType == float.class || fieldType == Float.class) field.set(entity, cursor.getFloat(column));
                else if (fieldType == int.class || fieldType == Integer.class) field.set(entity, cursor.getInt(column));
                else if (fieldType == short.class || fieldType == Short.class) field.set(entity, cursor.getShort(column));
                else if (fieldType == byte.class || fieldType == Byte.class) field.set(entity, (byte) cursor.getInt(column));
                else field.set(entity, cursor.getLong(column));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column is returned as null rather than 0.
        return cursor.isNull(offset + keyOrdinal) ? null : cursor.getLong(offset + keyOrdinal);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Bindings are cleared first, so a null field is skipped below and leaves its parameter
        // NULL instead of a value from the previous row.
        stmt.clearBindings();
        try {
            for (int i = 0; i < fields.length; i++) {
                // A null key is left unbound, so SQLite assigns the row id for an INTEGER PRIMARY
                // KEY column.
                Object value = fields[i].get(entity);
                if (value == null) continue;
                // SQLite parameters count from 1, hence i + 1; true binds as 1 and false as 0.
                if (value instanceof String) stmt.bindString(i + 1, (String) value);
                else if (value instanceof Date) stmt.bindLong(i + 1, ((Date) value).getTime());
                else if (value instanceof Boolean) stmt.bindLong(i + 1, (Boolean) value ? 1 : 0);
                else if (value instanceof Float) stmt.bindDouble(i + 1, (Float) value);
                else stmt.bindLong(i + 1, ((Number) value).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            Field field = fields[keyOrdinal];
            // A boxed Long key takes the row id through set, and a primitive long key through
            // setLong.
            if (field.getType() == Long.class) field.set(entity, rowId);
            else field.setLong(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        try {
            Object value = entity == null ? null : fields[keyOrdinal].get(entity);
            // A null entity or a null key gives null, which hasKey reports as false.
            return value == null ? null : ((Number) value).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new row id back through updateKeyAfterInsert.
        return true;
    }
}
