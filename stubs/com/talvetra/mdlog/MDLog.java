// Stand-in for the MDLog logging library's MDLog: writes through android.util.Log, gated by level, console switch and tag white list.
package com.talvetra.mdlog;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MDLog {
    private static int level = Log.VERBOSE;
    private static boolean consoleOpen = true;
    private static boolean stackInfo;
    private static final List<String> whiteList = new ArrayList<>();

    private MDLog() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void setOpenStackInfo(boolean open) {
        stackInfo = open;
    }

    public static synchronized void registerWhiteList(List<String> tags) {
        whiteList.addAll(tags);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void printErrStackTrace(String tag, Throwable t) {
        print(Log.ERROR, tag, String.valueOf(t), t);
    }

    private static synchronized void print(int priority, String tag, String msg, Throwable t) {
        if (!consoleOpen || priority < level || (!whiteList.isEmpty() && !whiteList.contains(tag))) return;
        if (stackInfo) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            if (stack.length > 2) msg = "[" + stack[2].getClassName() + "." + stack[2].getMethodName() + ":" + stack[2].getLineNumber() + "] " + msg;
        }
        if (t != null) msg = msg + '\n' + Log.getStackTraceString(t);
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }
}
