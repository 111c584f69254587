/*
 * Runtime class annotation naming a bean's table; an empty tableName means the simple class name.
 */
package com.seltezo.hdcamera.foundation.db

import java.lang.annotation.Inherited

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@Inherited
annotation class DBTable(val tableColumnCount: Int, val tableName: String = "") {

}
