/*
 * Turns a script result into a JSONObject and passes it to the stored handler, together with the
 * owning service and the callback name given at construction. Array and object results are
 * rendered to text through the service's k member and then reparsed as JSON; any other value is
 * wrapped as a string.
 */
package org.melnotec.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.melnotec.javascript.JSFunction;
import org.melnotec.javascript.ae;
import org.melnotec.javascript.aq;

class n extends JSFunction {

    n(final m service,
      org.melnotec.javascript.q context,
      String source, final m.b_2 handler, final String callbackName) {
        super(context, source);
        this.c = service;
        this.a = handler;
        this.b = callbackName;
    }

    final m c;
    final m.b_2 a;
    final String b;

    /**
     * The first check that passes decides the shape, and the handler is called in every case that
     * throws nothing, with json still null in the first case. Arrays and the fallback value are
     * stored under the single key "_", so a value whose toString() is "5" gives {"_":"5"}. Object
     * results are parsed as the whole object, so their text must be a JSON object, or
     * JSONException is thrown before the handler runs.
     */
    public void a(aq result) throws JSONException {
        JSONObject json = null;
        if (result == null ||
                result.G() ||
                result.F()) {
            // Nothing to serialize, the handler gets null
        } else if (result.K()) {
            // Serialize JS array
            JSONArray array = new JSONArray(
                    c.k
                            .a((ae) null, result)
                            .toString());
            json = new JSONObject();
            json.put("_", array);
        }

        else {
            if (result.W()) {
                // Serialize JS Object
                json = new JSONObject(
                        c.k
                                .a((ae) null, result)
                                .toString());
            }
            else {
                // Serialize Primitive
                json = new JSONObject();
                json.put("_", result.toString());
            }
        }

        // Hand the result to the service handler
        a.a(c, b, json);
    }
}
