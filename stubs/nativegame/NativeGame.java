// Stand-in for the native game (C++ logic and renderer): records each native call and keeps the game state that natives answer from.
package nativegame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeGame {

    /** Every native call in order, as "native Class.method(arg, arg)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The thread each call of calls ran on, at the same index. */
    public static final List<String> threads = Collections.synchronizedList(new ArrayList<String>());

    public static boolean playerOnDefaultLocation = true;
    public static boolean needRequestVideo = false;
    /** Seconds since the epoch, on the clock the project's code reads. */
    public static int registrationTimestamp = 0;
    public static int characterLevel = 1;

    static void call(String method, Object... args) {
        StringBuilder line = new StringBuilder("native ").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                line.append(", ");
            }
            line.append(args[i]);
        }
        line.append(')');
        System.out.println(line);
        synchronized (calls) {
            calls.add(line.toString());
            threads.add(Thread.currentThread().getName());
        }
    }
}
