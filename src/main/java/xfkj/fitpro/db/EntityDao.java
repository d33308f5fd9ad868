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
    private final int pk;

    protected EntityDao(DaoConfig config, DaoSession session, Class<T> type) {
        super(config, session);
        this.type = type;
        Property[] props = config.properties;
        fields = new Field[props.length];
        int key = -1;
        for (Property p : props) {
            fields[p.ordinal] = field(type, p.name);
            if (p.primaryKey) key = p.ordinal;
        }
        pk = key;
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    static void createTable(Database db, boolean ifNotExists, String table, Property... props) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (");
        for (Property p : props) {
            if (p.ordinal > 0) sql.append(',');
            String sqlType = p.type == String.class ? "TEXT" : (p.type == float.class || p.type == Float.class) ? "REAL" : "INTEGER";
            sql.append('"').append(p.columnName).append("\" ").append(sqlType);
            if (p.primaryKey) sql.append(" PRIMARY KEY");
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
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
                if (cursor.isNull(offset + i)) continue;
                Field f = fields[i];
                Class<?> t = f.getType();
                int c = offset + i;
                if (t == String.class) f.set(entity, cursor.getString(c));
                else if (t == Date.class) f.set(entity, new Date(cursor.getLong(c)));
                else if (t == boolean.class || t == Boolean.class) f.set(entity, cursor.getLong(c) != 0);
                else if (t == float.class || t == Float.class) f.set(entity, cursor.getFloat(c));
                else if (t == int.class || t == Integer.class) f.set(entity, cursor.getInt(c));
                else if (t == short.class || t == Short.class) f.set(entity, cursor.getShort(c));
                else if (t == byte.class || t == Byte.class) f.set(entity, (byte) cursor.getInt(c));
                else f.set(entity, cursor.getLong(c));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + pk) ? null : cursor.getLong(offset + pk);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        stmt.clearBindings();
        try {
            for (int i = 0; i < fields.length; i++) {
                Object v = fields[i].get(entity);
                if (v == null) continue;
                if (v instanceof String) stmt.bindString(i + 1, (String) v);
                else if (v instanceof Date) stmt.bindLong(i + 1, ((Date) v).getTime());
                else if (v instanceof Boolean) stmt.bindLong(i + 1, (Boolean) v ? 1 : 0);
                else if (v instanceof Float) stmt.bindDouble(i + 1, (Float) v);
                else stmt.bindLong(i + 1, ((Number) v).longValue());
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
            Field f = fields[pk];
            if (f.getType() == Long.class) f.set(entity, rowId);
            else f.setLong(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        try {
            Object v = entity == null ? null : fields[pk].get(entity);
            return v == null ? null : ((Number) v).longValue();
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
        return true;
    }
}
