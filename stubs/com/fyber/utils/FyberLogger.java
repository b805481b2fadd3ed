// Stand-in for the Fyber SDK's FyberLogger: only remembers whether logging is on.
package com.fyber.utils;

public class FyberLogger {
    public static boolean enabled;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }
}
