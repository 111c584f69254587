// Stand-in for the JavaScript runtime's aq: a value of the runtime.
package org.melnotec.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class aq {
    final Object value;

    aq(Object value) {
        this.value = value;
    }

    static aq of(Object value) {
        return value instanceof Scriptable ? new ae((Scriptable) value) : new aq(value);
    }

    /** null */
    public boolean F() {
        return value == null;
    }

    /** undefined */
    public boolean G() {
        return Undefined.isUndefined(value);
    }

    /** an array */
    public boolean K() {
        return value instanceof NativeArray;
    }

    /** an object */
    public boolean W() {
        return value instanceof Scriptable;
    }

    @Override
    public String toString() {
        return Context.toString(value);
    }
}
