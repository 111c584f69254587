package com.seltezo.hdcamera.foundation.util

import java.net.URL
import java.net.URLClassLoader

object ClassLoaderUtil {


    /**
     * Any failure while loading, creating or invoking is passed to the caller.
     */
    @Throws(Exception::class)
    fun load(path: String, className: String, methodName: String, age: Int, gender: Int): Int {
        val jarFile = URL(path)
        val myClassLoader = URLClassLoader(arrayOf<URL>(jarFile))
        myClassLoader.loadClass(className)
        val clazz = Class.forName(className)
        val moduleObj = clazz.newInstance()
        val method = moduleObj.javaClass.getMethod(methodName)
        method.invoke(moduleObj, age, gender)
        // The result of this second call is cast to Int.
        return method.invoke(moduleObj) as Int
    }
}
