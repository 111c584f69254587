/*
 * Runs one script on its own thread by calling the task's d() and then passing the script text to
 * the runtime. An InterruptedException from either step is logged with its stack trace and passed
 * to the service.
 */
package org.melnotec.service;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

class o extends Thread {

    o(final m service,
      final m.g task, final org.melnotec.javascript.q runtime,
      final String script) {
        super();

        this.d = service;
        this.a = task;
        this.b = runtime;
        this.c = script;
    }

    final m d;
    final m.g a;
    final org.melnotec.javascript.q b;
    final String c;

    @Override
    public void run() {
        try {
            // Called first, so the script starts only after this returns normally.
            a.d();

            b.a(c);

        } catch (InterruptedException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Log.e("stacktrace",errors.toString());
            d.a(null, e);
        }
    }
}
