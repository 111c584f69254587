/*
 * Creates and migrates a SQLite database whose tables come from bean classes by reflection. The
 * table name comes from the DBTable annotation, falling back to the class simple name, and each
 * DBColumn-annotated field becomes a column. onCreate creates the UserFaceInfoBean, UserBean and
 * FaceConfigBean tables. onUpgrade runs the migration inside one transaction and then notifies the
 * listener; old versions up to 10 are dropped and recreated, and later versions have each table
 * rebuilt in place. The fields property is scratch state that createTable and moveData overwrite.
 */
package com.seltezo.hdcamera.foundation.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.api.beans.FaceConfigBean
import com.seltezo.hdcamera.foundation.api.beans.UserBean
import com.seltezo.hdcamera.foundation.api.beans.UserFaceInfoBean
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

class CXSQLiteHelper constructor(context: Context,private var mListener: IDataBaseUpdateCompleteListener) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
    /**
     * Declared fields of whichever class createTable or moveData last handled; each call replaces
     * it, so it belongs to no single table.
     */
    private var fields: Array<Field>? = null

    override fun onCreate(db: SQLiteDatabase?) {
        createTable(db)
    }

    /**
     * Each create statement uses "if not exists", so calling this on a database that already has
     * these tables leaves their rows untouched.
     */
    private fun createTable(db: SQLiteDatabase?) {
        createTable(db, UserFaceInfoBean::class.java)
        createTable(db, UserBean::class.java)
        createTable(db, FaceConfigBean::class.java)

    }

    private fun deleteTable(db: SQLiteDatabase?) {
        deleteTable(db, UserFaceInfoBean::class.java)
        deleteTable(db, UserBean::class.java)
        deleteTable(db, FaceConfigBean::class.java)
    }

    /**
     * 删除表
     */
    private fun deleteTable(db: SQLiteDatabase?, c: Class<*>) {
        // Resolves the table name the same way getTableName does, but without its empty-name
        // check.
        val tableAnnotation = c.getAnnotation(DBTable::class.java)
        val tableName = if (tableAnnotation == null) {
            c.simpleName
        } else if (TextUtils.isEmpty(tableAnnotation!!.tableName)) {
            c.simpleName
        } else {
            tableAnnotation!!.tableName
        }
        val deleteSql = String.format(
            "drop Table if exists %s",
            tableName
        )
        MDLog.i(AppLog.LogTags.database.getTag(), "tableCreateSql === $deleteSql")
        db?.execSQL(deleteSql)
    }

    @Suppress("ReplaceWithStringBuilder")
    private fun createTable(db: SQLiteDatabase?, c: Class<*>) {
        var createTablePkSQL = ""
        val sql = StringBuilder()
        val tableName = getTableName(c)
        fields = c.declaredFields
        for (f in fields!!) {
            val dBColumn = f.getAnnotation(DBColumn::class.java)
            if (dBColumn != null) {
                val columnInfoArr = arrayOf(
                    if ("auto" == dBColumn.name) f.name else dBColumn.name,
                    dBColumn.type.value,
                    if (dBColumn.primary) "PRIMARY KEY" else "",
                    if (dBColumn.notNull) "not null" else ""
                )
                sql.append(join(columnInfoArr, " "))
                sql.append(",\n")
            }
        }
        // without a declared primary key, an autoincrement _id column is added
        if (!sql.contains("PRIMARY KEY")) {
            // The check above is a substring search over the whole column text, and this generated
            // key is placed before every declared column.
            createTablePkSQL = " _id INTEGER primary key autoincrement, "
        }

        // Drops the trailing ",\n" left after the last column, which requires the class to declare
        // at least one DBColumn field.
        sql.setLength(sql.length - 2) //remove the last comma

        val tableCreateSql = String.format(
            "create Table if not exists  %s (\n%s\n)",
            tableName,
            createTablePkSQL + sql.toString()
        )
        MDLog.i(AppLog.LogTags.database.getTag(), "tableCreateSql === $tableCreateSql")
        db?.execSQL(tableCreateSql)
    }

    /**
     * Puts sep before each non-empty item and adds nothing for empty ones, so the result starts
     * with sep. For example, ["name","TEXT","",""] becomes " name TEXT".
     */
    private fun join(columnInfoArr: Array<String>, sep: String): String {
        val result = StringBuilder()
        for (info in columnInfoArr) {
            if (!TextUtils.isEmpty(info)) {
                result.append(sep)
            }
            result.append(info)
        }
        return result.toString()
    }

    /**
     * All table rebuilds commit together in one transaction, and the listener is called only after
     * endTransaction.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.beginTransaction()
        upgradeTable(db, oldVersion, newVersion)
        db?.setTransactionSuccessful()
        db?.endTransaction()
        mListener?.onUpdateComplete()
    }

    private fun upgradeTable(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Equal or lower versions leave the schema as it is.
        if (newVersion <= oldVersion) {
            return
        }
        // Old versions 10 and below lose every stored row: all three tables are dropped and
        // recreated empty.
        if (oldVersion <= 10) {
            deleteTable(db)
            createTable(db)
            return
        }
        // If the UserFaceInfoBean table is missing, it is created and filled from the UserBean
        // rows; otherwise it is rebuilt. UserBean and FaceConfigBean are always rebuilt
        // afterwards.
        val tableName = getTableName(UserFaceInfoBean::class.java)
        if (!isTableExist(tableName, db)) {
            createTable(db, UserFaceInfoBean::class.java)
            upgradeTable(db, UserBean::class.java, UserFaceInfoBean::class.java)
        } else {
            updateTable(db, UserFaceInfoBean::class.java)
        }
        updateTable(db, UserBean::class.java)
        updateTable(db, FaceConfigBean::class.java)

    }

    /**
     * Copies every row of oldClazz's table into newClass's table, keeping only the columns
     * newClass declares. A column that the old row lacks is written as an empty string, and all
     * values go in as strings.
     */
    private fun upgradeTable(db: SQLiteDatabase?, oldClazz: Class<*>, newClass: Class<*>) {
        val list = getDataFromTable(getTableName(oldClazz), db)
        val tableName = getTableName(newClass)
        val fields = newClass.declaredFields
        for (map in list) {
            val cv = ContentValues()
            for (f in fields) {
                val dBColumn = f.getAnnotation(DBColumn::class.java)
                if (dBColumn != null) {
                    val propertyName =
                        if ("auto" == dBColumn.name) f.name else dBColumn.name
                    if (map.containsKey(propertyName)) {
                        val v = map[propertyName] ?: ""
                        cv.put(propertyName, v)
                    } else {
                        cv.put(propertyName, "")
                    }
                }
            }
            db?.insert(tableName, null, cv)
        }
    }

    /**
     * 更新表
     */
    private fun updateTable(db: SQLiteDatabase?, c: Class<*>) {
        // Rebuilds the table to match the class's current columns. Rows are copied to
        // "<name>_temp", the table is dropped and recreated, and moveData reinserts the rows
        // before the temp table is dropped. Columns the class no longer declares are lost; new
        // columns get empty strings, or a UUID when they are primary or notNull.
        if (db == null) {
            throw RuntimeException("db must not be null")
        }
        val tableName = getTableName(c)
        val backupTableName = tableName + "_temp"
        // 1.备份表
        val tableCreateSql1 = String.format(
            "create Table if not exists %s as select * from %s",
            backupTableName,
            tableName
        )
        db.execSQL(tableCreateSql1)
        // 2.删除原始表
        val tableCreateSql2 = String.format(
            "drop Table if exists %s",
            tableName
        )
        db.execSQL(tableCreateSql2)
        // 3.创建表
        createTable(db, c)
        // 4.取出备份表中所有数据
        val dataFromTable = getDataFromTable(backupTableName, db)
        // 5.放入最新表中
        moveData(c, dataFromTable, db)

        // 6.删除备份表
        val tableCreateSql3 = String.format(
            "drop Table if exists %s",
            backupTableName
        )
        db.execSQL(tableCreateSql3)

    }

    /**
     * Matches any sqlite_master entry with this name, not only tables. It returns false for an
     * empty name or a null db.
     */
    private fun isTableExist(tableName: String, db: SQLiteDatabase?): Boolean {
        var result = false
        if (TextUtils.isEmpty(tableName) || db == null) {
            return result
        }
        val sql = "select * from sqlite_master where name = ?"
        val cursor = db!!.rawQuery(sql, arrayOf(tableName))
        if (cursor != null && cursor!!.moveToFirst()) {
            result = true
        }
        if (null != cursor && !cursor!!.isClosed()) {
            cursor!!.close()
        }
        return result
    }

    /**
     * 获取表名称
     */
    private fun getTableName(c: Class<*>): String {
        var result: String
        val tableAnnotation = c.getAnnotation(DBTable::class.java)
        result = if (tableAnnotation == null) {
            c.simpleName
        } else if (TextUtils.isEmpty(tableAnnotation!!.tableName)) {
            c.simpleName
        } else {
            tableAnnotation!!.tableName
        }
        if (TextUtils.isEmpty(result)) {
            throw RuntimeException("table name must not be empty")
        }
        return result
    }

    /**
     * 获取所有数据，返回
     */
    private fun getDataFromTable(
        tableName: String,
        db: SQLiteDatabase?
    ): List<Map<String, String>> {
        if (TextUtils.isEmpty(tableName)) {
            throw RuntimeException("table name must not be empty")
        }
        if (db == null) {
            throw RuntimeException("db must not be null")
        }
        val result = ArrayList<Map<String, String>>()
        // Reads every column of every row, with no filter or ordering.
        var cursor = db!!.query(tableName, null, null, null, null, null, null, null)
        if (cursor != null) {
            val columns = cursor!!.getColumnNames()
            val count = cursor!!.getCount()
            for (i in 0 until count) {
                cursor!!.moveToNext()
                val map = LinkedHashMap<String, String>()//must be LinkedHashMap
                for (column in columns) {
                    // A column named json is never copied, so after a rebuild it holds an empty
                    // string, or a UUID if it is primary or notNull.
                    if (column == "json") {
                        continue
                    }
                    // Every value is read as text, and SQL NULL becomes an empty string.
                    val temp = cursor!!.getString(cursor!!.getColumnIndex(column))
                    val value = temp ?: ""
                    map[column] = value
                }
                result.add(map)
            }
            if (!cursor!!.isClosed()) {
                cursor!!.close()
            }
        }
        return result
    }

    /**
     * 备份数据放入新表
     */
    private fun moveData(c: Class<*>, list: List<Map<String, String>>, db: SQLiteDatabase?) {
        // Reuses one ContentValues and clears it before each row, so no value leaks from one row
        // into the next.
        if (db == null) {
            throw RuntimeException("db must not be null")
        }
        val tableName = getTableName(c)
        val cv = ContentValues()
        fields = c.declaredFields
        for (map in list) {
            cv.clear()
            for (f in fields!!) {
                val dBColumn = f.getAnnotation(DBColumn::class.java)
                if (dBColumn != null) {
                    val propertyName =
                        if ("auto" == dBColumn.name) f.name else dBColumn.name
                    var value = ""
                    if (map.containsKey(propertyName)) {
                        value = map[propertyName] ?: ""
                    }
                    // Fills an empty primary or notNull value with a random UUID; for example, a
                    // row without its key column gets a fresh unique key.
                    if (TextUtils.isEmpty(value) && (dBColumn!!.primary || dBColumn!!.notNull)) {
                        value = UUID.randomUUID().toString()
                    }
                    cv.put(propertyName, value)
                }
            }
            db.insert(tableName, null, cv)
        }
    }

    companion object {
         private val DB_NAME = "camerax"
         /**
          * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which take
          * the rebuild path when their old version is above 10.
          */
         private val DB_VERSION = 16
    }
}
