// Stand-in for the Supersonic SDK's SupersonicFactory: hands out one shared mediation agent.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    /** The shared agent; created on first use. A test may reset it to null. */
    public static Supersonic instance;

    public static Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic();
        }
        return instance;
    }
}
