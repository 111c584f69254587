package com.seltezo.hdcamera.foundation.db;

/**
 * Column types a DBColumn can declare, each with the SQLite type its column is created with.
 */
public enum DBType {
    TEXT("TEXT"),
    VARCHAR_50("VARCHAR(50)"),
    NUMERIC("NUMERIC"),
    INTEGER("INTEGER"),
    BOOLEAN("INTEGER"),
    JSON("TEXT"),
    LONG("INTEGER"),
    DATE("INTEGER");

    public final String value;

    DBType(String value) {
        this.value = value;
    }
}
