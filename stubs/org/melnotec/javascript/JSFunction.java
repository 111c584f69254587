// Stand-in for the JavaScript runtime's JSFunction: a global function of the runtime that Java answers.
package org.melnotec.javascript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public abstract class JSFunction {
    /** Makes name(value) in runtime's scripts call a(value). */
    protected JSFunction(q runtime, String name) {
        runtime.a(name, new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                try {
                    JSFunction.this.a(aq.of(args.length > 0 ? args[0] : Undefined.instance));
                } catch (Exception e) {
                    throw Context.throwAsScriptRuntimeEx(e);
                }
                return Undefined.instance;
            }
        });
    }

    public abstract void a(aq result) throws Exception;
}
