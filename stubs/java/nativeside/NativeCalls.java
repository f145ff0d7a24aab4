// Stand-in for the game's native (C++) side: the shadows beside this file take the calls the Java code
// makes into the game (its `native` methods), and each is recorded here and logged.
package nativeside;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeCalls {
    /** Every call into the game, as "Class.method(arg, arg)", in order. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = call.append(')').toString();
        CALLS.add(text);
        Log.i("NativeGame", text);
    }
}
