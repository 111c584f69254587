// Stand-in for the JavaScript runtime's q: one script scope, run by Rhino (interpreted, as on Android).
package org.melnotec.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class q {
    private final ScriptableObject scope;

    public q() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }

    /** Runs a script in this runtime and returns its value. */
    public synchronized aq a(String script) {
        Context cx = enter();
        try {
            return aq.of(cx.evaluateString(scope, script, "script", 1, null));
        } finally {
            Context.exit();
        }
    }

    /** The object a script expression stands for, such as a function. */
    public ae b(String expression) {
        return (ae) a(expression);
    }

    synchronized void a(String name, Function function) {
        ScriptableObject.putProperty(scope, name, function);
    }
}
