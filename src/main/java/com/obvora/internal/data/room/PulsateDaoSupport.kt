/*
 * Maps entity classes to rows by reflection rather than with per-entity code. Reads run a query
 * and build one object per cursor row, and writes turn each entity into ContentValues. Results
 * come as a plain list, a first row, RxJava Singles that query on subscription, or Flowables that
 * query again after each invalidation of a named table. Subclasses supply table names and SQL.
 */
package com.obvora.internal.data.room

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.InvalidationTracker
import androidx.room.PrimaryKey
import androidx.room.RoomDatabase
import androidx.room.rxjava3.EmptyResultSetException
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the DAO implementations of PulsateAppDatabase_Impl share: an entity's row is its
 * non-ignored fields (the column named by @ColumnInfo, or the field's name), read back through the
 * constructor that takes them, each field then set from its own column. Every value goes to SQLite as a bound parameter; writes
 * run in a transaction, so Room's invalidation tracker sees them.
 */
internal abstract class PulsateDaoSupport(private val mDatabase: RoomDatabase) {

    /**
     * Only fields declared on the class itself count, so superclass fields are not columns. The
     * order follows getDeclaredFields, which Java does not fix.
     */
    private fun columns(type: Class<*>): List<Field> {
        return type.declaredFields.filter {
            !Modifier.isStatic(it.modifiers) && !it.isSynthetic && it.getAnnotation(Ignore::class.java) == null
        }.onEach { it.isAccessible = true }
    }

    private fun columnName(field: Field): String {
        val info = field.getAnnotation(ColumnInfo::class.java)
        // ColumnInfo's default name is the INHERIT_FIELD_NAME marker, which also means the field's
        // own name is used.
        return if (info == null || info.name == ColumnInfo.INHERIT_FIELD_NAME) field.name else info.name
    }

    /**
     * A SQL NULL becomes null for any type, and a primitive field cannot take null. Booleans are
     * stored as integers, so any non-zero value reads as true; for example, 2 reads as true.
     */
    private fun read(cursor: Cursor, index: Int, type: Class<*>): Any? {
        if (cursor.isNull(index)) {
            return null
        }
        return when (type) {
            String::class.java -> cursor.getString(index)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(index)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(index)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(index)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(index)
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
            else -> throw IllegalArgumentException("No column type for $type")
        }
    }

    private fun <T> row(cursor: Cursor, type: Class<T>): T {
        val fields = columns(type)
        // Takes the first constructor whose parameter count equals the column count; if there is
        // none, first throws NoSuchElementException.
        val constructor = type.declaredConstructors.first { it.parameterCount == fields.size }
        constructor.isAccessible = true
        val values = fields.associateWith { read(cursor, cursor.getColumnIndexOrThrow(columnName(it)), it.type) }
        val unused = fields.toMutableList()
        // Each parameter takes the first unused field of the same class, so same-typed fields fill
        // parameters in field order. For example, fields (a: String, b: Int, c: String) and
        // parameters (String, String, Int) give a, c, b.
        val args = constructor.parameterTypes.map { param -> values[unused.removeAt(unused.indexOfFirst { it.type == param })] }
        @Suppress("UNCHECKED_CAST")
        val entity = constructor.newInstance(*args.toTypedArray()) as T
        // Reflection does not give the parameter order, so each field is set by its column.
        for ((field, value) in values) {
            field.set(entity, value)
        }
        return entity
    }

    private fun values(entity: Any): ContentValues {
        val values = ContentValues()
        for (field in columns(entity.javaClass)) {
            val value = field.get(entity)
            val key = field.getAnnotation(PrimaryKey::class.java)
            if (key != null && key.autoGenerate && (value == null || value == 0L || value == 0)) {
                continue
            }
            when (value) {
                null -> values.putNull(columnName(field))
                is String -> values.put(columnName(field), value)
                is Int -> values.put(columnName(field), value)
                is Long -> values.put(columnName(field), value)
                is Double -> values.put(columnName(field), value)
                is Float -> values.put(columnName(field), value)
                is Boolean -> values.put(columnName(field), if (value) 1 else 0)
                else -> throw IllegalArgumentException("No column type for ${value.javaClass}")
            }
        }
        return values
    }

    fun <T> list(type: Class<T>, sql: String, vararg args: Any?): List<T> {
        // Args bind in order to the ? placeholders; use closes the cursor even when building a row
        // throws.
        mDatabase.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val rows = ArrayList<T>()
            while (cursor.moveToNext()) {
                rows.add(row(cursor, type))
            }
            return rows
        }
    }

    fun <T> one(type: Class<T>, sql: String, vararg args: Any?): T? {
        return list(type, sql, *args).firstOrNull()
    }

    /** The first row as a Single, which fails with EmptyResultSetException when there is none. */
    fun <T : Any> single(type: Class<T>, sql: String, vararg args: Any?): Single<T> {
        return Single.fromCallable {
            one(type, sql, *args) ?: throw EmptyResultSetException("Query returned empty result set: $sql")
        }
    }

    fun <T : Any> singleList(type: Class<T>, sql: String, vararg args: Any?): Single<List<T>> {
        return Single.fromCallable { list(type, sql, *args) }
    }

    /** The rows now and again after every change to the table. */
    fun <T : Any> flowable(table: String, type: Class<T>, sql: String, vararg args: Any?): Flowable<List<T>> {
        // The observer is added before the first query, so a change between the two still causes a
        // re-query. LATEST keeps only the newest list for a slow subscriber.
        return Flowable.create({ emitter ->
            val observer = object : InvalidationTracker.Observer(arrayOf(table)) {
                override fun onInvalidated(tables: Set<String>) {
                    if (!emitter.isCancelled) {
                        emitter.onNext(list(type, sql, *args))
                    }
                }
            }
            mDatabase.invalidationTracker.addObserver(observer)
            emitter.setCancellable { mDatabase.invalidationTracker.removeObserver(observer) }
            emitter.onNext(list(type, sql, *args))
        }, BackpressureStrategy.LATEST)
    }

    /** The first row now and after every change, while there is one. */
    fun <T : Any> flowableOne(table: String, type: Class<T>, sql: String, vararg args: Any?): Flowable<T> {
        // An empty result emits nothing, so the stream waits until a row exists.
        return flowable(table, type, sql, *args).filter { it.isNotEmpty() }.map { it[0] }
    }

    /**
     * All entities go in one transaction; if an insert throws, the transaction ends without
     * success and none of the batch is kept. With replace, a row with a clashing unique key is
     * removed before the new row goes in.
     */
    fun insert(table: String, entities: List<Any>, replace: Boolean) {
        mDatabase.runInTransaction(Runnable {
            val db = mDatabase.openHelper.writableDatabase
            for (entity in entities) {
                db.insert(table, if (replace) SQLiteDatabase.CONFLICT_REPLACE else SQLiteDatabase.CONFLICT_ABORT, values(entity))
            }
        })
    }

    fun execute(sql: String, vararg args: Any?) {
        mDatabase.runInTransaction(Runnable {
            mDatabase.openHelper.writableDatabase.execSQL(sql, args)
        })
    }

    /**
     * Runs the block on the IO dispatcher so suspend callers do not block their own thread.
     */
    suspend fun <T> io(block: () -> T): T {
        return withContext(Dispatchers.IO) { block() }
    }
}
