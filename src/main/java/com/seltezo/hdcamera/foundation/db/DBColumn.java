package com.seltezo.hdcamera.foundation.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 定义数据库表中的字段
 *  设置字段类型/字段键值/是否唯一/是否为空/默认值
 *  指定索引
 */


@Inherited
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DBColumn {
    /**
     * 字段
     * @return 字段名
     */
    String filedName() default "";

    /**
     * 索引
     * @return 索引
     */
    int filedIndex() default -1;

    /**
     * 名称
     * @return 名称
     */
    String name() default "auto";

    /**
     * 类型
     * @return 字段类型
     */
    DBType type() default DBType.TEXT;

    /**
     * 主键
     * @return 是否为主键
     */
    boolean primary() default false;

    /**
     * 不为空
     * @return 是否不能为空
     */
    boolean notNull() default false;

    /**
     * @return 是否建立索引
     */
    boolean makeIndex() default false;

    /**
     * @return 是否唯一索引
     */
    boolean uniqueIndex() default false;
}
