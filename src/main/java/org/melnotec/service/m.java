package org.melnotec.service;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.melnotec.javascript.ae;
import org.melnotec.javascript.q;

/**
 * Runs scripts in one JavaScript runtime, one after another, each on its own thread. A script hands
 * a result back by calling a function registered with a(name, handler, callbackName); the handler
 * gets the result as JSON.
 */
public class m {

    /** Gets results: a JSON object, or null for null/undefined; arrays and primitives sit under "_". */
    public interface b_2 {
        void a(m service, String callbackName, JSONObject result);
    }

    /** A script's turn: it comes once the script started before it has finished. */
    static class g {
        private Thread before;

        g(Thread before) {
            this.before = before;
        }

        void d() throws InterruptedException {
            if (before != null) {
                before.join();
                // finished threads are not kept in a chain
                before = null;
            }
        }
    }

    private final q j = new q();
    // JSON.stringify of the runtime, used to serialize results
    final ae k = j.b("JSON.stringify");
    private final b_2 h;
    private Thread last;

    /** errors gets each script that could not run, as {"error": message} with a null callback name. */
    public m(b_2 errors) {
        this.h = errors;
    }

    /** Lets scripts call name(value); each value goes to handler under callbackName. */
    public void a(String name, b_2 handler, String callbackName) {
        new n(this, j, name, handler, callbackName);
    }

    /** Runs script after every script given before it. */
    public synchronized void a(String script) {
        o thread = new o(this, new g(last), j, script);
        last = thread;
        thread.start();
    }

    void a(String callbackName, Exception e) {
        Log.e("m", "script not run", e);
        if (h == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("error", String.valueOf(e));
        } catch (JSONException ignored) {
            // a string value is always accepted
        }
        h.a(this, callbackName, json);
    }
}
