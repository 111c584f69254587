/*
 * Maps objects of one class to rows of one SQLite table by reflecting over the fields that carry a
 * DBColumn annotation. Writes turn an object into ContentValues through getColumnPair. Reads turn
 * each row into a JSON object keyed by field name and pass it to JsonUtils to rebuild the object.
 * Every public operation takes a database from the shared manager and calls closeDatabase in a
 * finally block, so each open is paired with a close even when the statement throws. The
 * annotation cache is filled once in the constructor, and most writes and the list query lock on
 * the helper instance.
 */
package com.seltezo.hdcamera.foundation.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.seltezo.hdcamera.foundation.api.request.JsonUtils
import com.seltezo.hdcamera.foundation.util.StringUtils2
import java.lang.reflect.Field
import java.util.Date

/**
 * The model class passed in decides the column set for every read and write, through its declared
 * fields and their annotations.
 */
open class DBHelper<T>(private val clazz: Class<T>) {
    protected val JSON_COLUMN = "json"

    /**
     * Reused row buffer for findByCondition; that method is synchronized, so two calls on one
     * helper do not interleave their rows in it.
     */
    var sb = StringBuffer()

    /**
     * Reflected once and reused; holds every declared field, annotated or not.
     */
    private var fields: Array<Field>? = null
    /**
     * Keyed by field name. Unannotated fields are stored with a null value and every reader skips
     * those entries, so only annotated fields become columns.
     */
    private val columnHashMap = HashMap<String, DBColumn?>()

    private val databaseManager = AtomicMapManager.getInstance()

    /**
     * 强制检查是否升级，表没有创建也是检查
     */
    private fun checkUpdate() {
        databaseManager.readableDatabase
        databaseManager.closeDatabase()
    }

    private fun initReflectCache() {
        if (fields == null) {
            fields = clazz.declaredFields
        }
        for (field in fields!!) {
            val column = field.getAnnotation(DBColumn::class.java)
            columnHashMap[field.name] = column
        }
    }

    /**
     * Runs after the property initializers above it, because Kotlin executes them in textual
     * order, so databaseManager, fields and columnHashMap already exist. Moving this block above
     * them would run checkUpdate against an uninitialized manager.
     */
    init {
        checkUpdate()
        initReflectCache()
    }

    val writableDatabase: SQLiteDatabase?
        get() = databaseManager.writableDatabase

    val readableDatabase: SQLiteDatabase?
        get() = databaseManager.readableDatabase

    fun closeDatabase() {
        databaseManager.closeDatabase()
    }

    /**
     * @param database
     * @param values      a map from column names to new column values. null is a
     * valid value that will be translated to NULL.
     * @param whereCase the WHERE clause to apply when updating.
     */
    fun executeUpdate(database: SQLiteDatabase, values: ContentValues,
                      whereCase: String, whereArgs: Array<String>): Int {
        // Unlike the other helpers, it works on the caller's database and leaves opening and
        // closing it to the caller; it returns the number of rows changed.
        return database.update(tableName(), values, whereCase, whereArgs)
    }

    fun updateById(entity: T): Long {
        synchronized(this) {
            val values = getColumnPair(entity)
            val db = databaseManager.writableDatabase
            try {
                // REPLACE deletes any row that clashes on a primary or unique key and inserts the
                // new one. This therefore updates by key only if the table declares one, and
                // otherwise adds a row. Returns the new row ID, or -1 on error.
                val result = db!!.replace(tableName(), null, values)
                return result
            } finally {
                databaseManager.closeDatabase()
            }
        }

    }

    fun replace(entity: T) {
        synchronized(this) {
            val values = getColumnPair(entity)
            val db = databaseManager.writableDatabase
            try {
                db!!.replace(tableName(), null, values)
            } finally {
                databaseManager.closeDatabase()
            }
        }
    }

    fun replace(entities: List<T>) {
        // An empty list returns before the lock is taken or a database is opened.
        if (entities.size == 0) return
        synchronized(this) {
            val db = databaseManager.writableDatabase
            try {
                db!!.beginTransaction()
                try {
                    // All ContentValues are built before the first write. A RuntimeException from
                    // getColumnPair therefore leaves the table untouched, and endTransaction rolls
                    // back because setTransactionSuccessful was not reached.
                    val valueList = entities.map { getColumnPair(it) }
                    for (values in valueList) {
                        // replace reports a failing row by returning -1 rather than throwing, so
                        // that row is skipped and the rest still commit.
                        db.replace(tableName(), null, values)
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                databaseManager.closeDatabase()
            }
        }
    }

    fun inserts(entities: List<T>) {
        if (entities.size == 0) return

        synchronized(this) {
            val db = databaseManager.writableDatabase
            try {
                db!!.beginTransaction()
                try {
                    val valueList = entities.map { getColumnPair(it) }
                    for (values in valueList) {
                        // A row that breaks a key constraint makes insert return -1 without
                        // throwing, so duplicates are dropped while the other rows commit.
                        db.insert(tableName(), null, values)
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                databaseManager.closeDatabase()
            }
        }
    }

    fun insert(entity: T) {
        synchronized(this) {
            val values = getColumnPair(entity)
            val db = databaseManager.writableDatabase
            try {
                // Errors are only printed, so the caller cannot tell whether the row was written.
                db!!.insert(tableName(), null, values)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                databaseManager.closeDatabase()
            }
        }
    }

    fun insertOrUpdate(entity: T) {
        synchronized(this) {
            val values = getColumnPair(entity)
            val db = databaseManager.writableDatabase
            try {

                //原理就是，插入数据时设置当有冲突时忽略，如果insert不能插入数据，就说明这条记录已经存在了，就更新这个记录
                // insert if not conflict ,ignore the action when conflict with onerwrite
                val result = db!!.insertWithOnConflict(tableName(), null, values,
                        SQLiteDatabase.CONFLICT_IGNORE)
                // insert fail ,start update it
                if (result == -1L) {
                    // The nested call re-enters the same monitor on this thread and opens and
                    // closes its own handle, so the close below still pairs with the open above.
                    updateById(entity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                databaseManager.closeDatabase()
            }
        }
    }

    fun count(where: String, selectionArgs: Array<String>): Int {


        var count = 0
        // Returns 0 both when nothing matches and on any failure, because the catch below swallows
        // every exception.
        val db = databaseManager.writableDatabase
        if (db == null) {
            databaseManager.closeDatabase()
            return count
        }
        var cursor: Cursor? = null
        try {
            // Selecting the single expression count(*) yields one row whose first column is the
            // match count; with 4 matching rows, getInt(0) gives 4.
            val query = "count(*) "
            cursor = db.query(tableName(), arrayOf(query), where,
                    selectionArgs, null, null, "", "")

            if (cursor!!.moveToFirst()) {
                count = cursor.getInt(0)
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
            databaseManager.closeDatabase()
        }
        return count

    }

    /**
     * 传入删除条件，删除符合条件的行
     *
     * @param where 删除条件
     * @return 返回影响的行数
     */
    fun deleteByFilter(where: String, args: Array<String>): Int {
        val db = databaseManager.writableDatabase
        try {
            // Returns the number of rows removed; each ? in where is filled from args in order.
            return db!!.delete(tableName(), where, args)
        } finally {
            databaseManager.closeDatabase()
        }
    }

    /**
     * 删除表中所有的数据
     *
     */
    fun deleteAll(): Int {

        val db = databaseManager.writableDatabase
        try {
            // A null where clause removes every row in the table.
            return db!!.delete(tableName(), null, null)
        } finally {
            databaseManager.closeDatabase()
        }
    }

    /**
     * 把对象中带DBColumn注解的字段转成列名和值的对
     */
    private fun getColumnPair(entity: T): ContentValues {
        val result = ContentValues()

        if (fields == null) {
            fields = clazz.declaredFields
        }
        for (field in fields!!) {
            val dbColumn = columnHashMap[field.name]
            if (dbColumn == null) continue
            // A column named "auto" maps to the field's own name, so a field id annotated with
            // name "auto" writes to column id.
            val name = if ("auto" == dbColumn.name) field.name else dbColumn.name

            try {
                // Makes private fields readable. Without it, get throws IllegalAccessException,
                // which the catch below only prints, dropping that column.
                field.isAccessible = true
                val fieldValue: Any? = field.get(entity)
                // This check comes before the declared type, so a Date field is stored as epoch
                // milliseconds whatever type its annotation names.
                if (fieldValue is Date) {//如果是Date 就按照毫秒显示
                    result.put(name, fieldValue.time)
                } else if (dbColumn.type == DBType.TEXT) {
                    // In Kotlin, toString on a null value gives the text "null", so a null field
                    // in a TEXT, VARCHAR_50 or NUMERIC column is stored as that text, not SQL
                    // NULL.
                    result.put(name, fieldValue.toString())
                } else if (dbColumn.type == DBType.VARCHAR_50) {
                    result.put(name, fieldValue.toString())
                } else if (dbColumn.type == DBType.NUMERIC) {
                    result.put(name, fieldValue.toString())
                } else if (dbColumn.type == DBType.INTEGER || dbColumn.type == DBType.BOOLEAN) {
                    if (fieldValue is Int) {
                        result.put(name, fieldValue)
                    } else if (fieldValue is Boolean) {
                        // true is stored as 1, false as 0.
                        result.put(name, if (fieldValue) 1 else 0)
                    } else if (fieldValue is Long) {
                        result.put(name, fieldValue)
                    } else if (fieldValue == null) {
                        result.putNull(name)
                    } else {
                        // Other values go through their text form; non-numeric text throws
                        // NumberFormatException, which the catch below does not handle.
                        result.put(name, Integer.parseInt(fieldValue.toString()))
                    }
                } else if (dbColumn.type == DBType.JSON) {
                    // JsonUtils serializes the value, StringUtils2.convert processes the result,
                    // and Gson serializes it again with HTML escaping off, so characters such as <
                    // and = are written as they are.
                    result.put(name, GsonBuilder().disableHtmlEscaping().create().toJson(StringUtils2.convert(JsonUtils.getInstance().toJson(fieldValue))))
                } else if (dbColumn.type == DBType.LONG || dbColumn.type == DBType.DATE) {
                    // Any non-null value other than a Long throws ClassCastException here.
                    result.put(name, fieldValue as Long?)
                } else {
                    // Only IllegalAccessException is caught below, so this exception leaves
                    // getColumnPair and aborts the calling write.
                    throw RuntimeException("un_support - 在注解中")
                }

            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }

        return result
    }

    protected fun getPrimaryColumn(): String {
        if (fields != null) {
            fields = clazz.declaredFields
        }
        // Returns the first annotated field marked primary, in declaredFields order, which the JVM
        // does not guarantee. With "auto", the field name is the column name.
        for (field in fields!!) {
            val dbColumn = field.getAnnotation(DBColumn::class.java) ?: continue
            if (dbColumn.primary) {
                val columnName = if ("auto" == dbColumn.name) field.name else dbColumn.name
                return columnName
            }
        }
        throw RuntimeException("没有找到主键，需要model对象添加主键，或者子类实现该方法")

    }

    /**
     * 表名取自DBTable注解，没有则用类的名字
     *
     */
    protected fun tableName(): String {
        // The annotation is read again on every call; a model class Photo with no DBTable maps to
        // table Photo.
        val dbTable = clazz.getAnnotation(DBTable::class.java)
        return if (dbTable == null) clazz.simpleName else if (TextUtils.isEmpty(dbTable.tableName)) clazz.simpleName else dbTable.tableName

    }

    fun findByCondition(selection: String?, selectionArgs: Array<String>?): List<T> {
        // Null selection and arguments match every row.
        return findByCondition(selection, selectionArgs, null, null)
    }

    @Synchronized
    fun findByCondition(selection: String?, selectionArgs: Array<String>?, orderBy: String?, limit: String?): List<T> {
        val list = ArrayList<T>()
        val db = databaseManager.readableDatabase!!

        var cursor: Cursor? = null
        try {
            cursor = db.query(tableName(), null, selection,
                    selectionArgs, null, null, orderBy, limit)
            // Calling moveToNext once per counted row visits the rows in query order, starting
            // from the position before the first row.
            val count = cursor!!.count
            for (i in 0 until count) {
                cursor.moveToNext()
                // The buffer is cleared for each row, so each JSON object holds one row only.
                sb.delete(0, sb.length)
                sb.append("{")
                for (key in columnHashMap.keys) {
                    val column = columnHashMap[key] ?: continue

                    // Columns are looked up by their DBColumn name, or by field name when that
                    // name is "auto". Every value is quoted; for id=3 and
                    // name=a the row becomes {"id":"3","name":"a"}, and a NULL column becomes the
                    // text "null" in quotes. Quotes and backslashes in a value are escaped.
                    val needToJsonString = cursor.getString(cursor
                            .getColumnIndex(if ("auto" == column.name) key else column.name))

                    sb.append("\"").append(key).append("\":").append("\"")
                            .append(escaped(needToJsonString)).append("\",")

                }
                // Drops the trailing comma left after the last pair before the object is closed.
                sb.deleteCharAt(sb.length - 1)
                sb.append("}")
                val json = sb.toString()

                // Each value arrives as a JSON string; turning it into the field's type is left to
                // JsonUtils.
                val d = JsonUtils.getInstance().fromJson<T>(json, clazz)
                list.add(d)
            }
        } finally {
            cursor?.close()
            databaseManager.closeDatabase()
        }
        return list
    }

    // a value as the text of a JSON string: quotes and backslashes escaped
    private fun escaped(value: String?) = value?.replace("\\", "\\\\")?.replace("\"", "\\\"")

    /**
     * Uses the same row-to-JSON mapping as findByCondition, but with a local builder, no lock and
     * only the first row. With no ordering, SQLite decides which row comes first when several
     * match. Returns null when nothing matches.
     */
    fun findOnlyByCondition(selection: String?, selectionArgs: Array<String>?): T? {
        val db = databaseManager.readableDatabase!!
        val cursor = db.query(tableName(), null, selection,
                selectionArgs, null, null, null, null)
        try {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                val jsonBuilder = StringBuilder()
                jsonBuilder.append("{")
                for (key in columnHashMap.keys) {
                    val column = columnHashMap[key] ?: continue
                    val needToJsonString = cursor.getString(cursor
                            .getColumnIndex(if ("auto" == column.name) key else column.name))
                    jsonBuilder.append("\"").append(key).append("\":").append("\"")
                        .append(escaped(needToJsonString)).append("\",")
                }
                jsonBuilder.deleteCharAt(jsonBuilder.length - 1)
                jsonBuilder.append("}")
                val d = JsonUtils.getInstance().fromJson<T>(jsonBuilder.toString(), clazz)
                return d
            }
            return null
        } finally {
            cursor.close()
            databaseManager.closeDatabase()
        }
    }

    /**
     * 判断列名是否存在这个表
     *
     * @param column
     * @return
     */
    fun isColumnExist(column: String): Boolean {
        val db = databaseManager.readableDatabase
        try {
            val tabName = tableName()
            // The check sits inside try, so the database opened above is still closed when it
            // throws.
            if (TextUtils.isEmpty(column)) {
                throw RuntimeException("colum must not be empty")
            }
            if (!isTableExist(tabName, db)) {
                return false
            }
            // limit 0 returns no rows but still carries the table's column names, which is all
            // getColumnIndex needs.
            val sql = "select * from $tabName limit 0"
            // The column name is matched against the table's result columns, so only an exact
            // column name counts.
            val cursor = db!!.rawQuery(sql, null)
            val result = if (cursor != null && cursor.getColumnIndex(column) != -1) true else false
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
            return result
        } finally {
            databaseManager.closeDatabase()
        }
    }

    /**
     * 判断表是否存在
     *
     * @param tabName
     * @param db
     */
    fun isTableExist(tabName: String?, db: SQLiteDatabase?): Boolean {
        // Leaves the database open for the caller, as isColumnExist relies on before running its
        // own query.
        var result = false
        if (TextUtils.isEmpty(tabName) || db == null) {
            return false
        }
        // The name is bound as a parameter, so quotes in it are not read as SQL.
        val sql = "select * from sqlite_master where name = ?"
        val cursor = db.rawQuery(sql, arrayOf(tabName))
        // Any row in sqlite_master with that name makes the result true.
        if (cursor != null && cursor.moveToFirst()) {
            result = true
        }
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
        return result
    }

}
