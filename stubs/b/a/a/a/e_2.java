// Stand-in for Fabric's entry point (obfuscated name; Fabric.with(Context, Kit...)): starts nothing.
package b.a.a.a;

import android.content.Context;

public final class e_2 {
    private e_2() {
    }

    public static void a(Context context, Object... kits) {
    }
}
