// Stand-in for the JavaScript runtime's ae: an object of the runtime, callable when it is a function.
package org.melnotec.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ae extends aq {
    ae(Scriptable value) {
        super(value);
    }

    /** Calls this function on receiver (the global object when null) with one argument. */
    public aq a(ae receiver, aq argument) {
        Function function = (Function) value;
        Scriptable top = ScriptableObject.getTopLevelScope(function);
        Context cx = q.enter();
        try {
            return of(function.call(cx, top, receiver == null ? top : (Scriptable) receiver.value, new Object[]{argument.value}));
        } finally {
            Context.exit();
        }
    }
}
