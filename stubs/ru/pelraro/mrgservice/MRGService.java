// Stand-in for the MRGS SDK's MRGService: keeps the started service and records exceptions and cheater reports in memory.
package ru.pelraro.mrgservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MRGService {
    /** Messages passed to sendHandleException, in order. */
    public static final List<String> handledExceptions = new ArrayList<>();
    /** Cheater reports as {userId, value}, in order. */
    public static final List<int[]> cheaterReports = new ArrayList<>();
    /** The started service; null until service(...) succeeds. A test may reset it. */
    public static MRGService current;

    public final Context context;
    public final MRGSServerData.MRGSServerDataDelegate delegate;
    public final String appId;
    public final String secret;
    public MRGSPushNotificationHandler.MRGSPushNotificationDelegate pushDelegate;

    private MRGService(Context context, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
        this.context = context;
        this.delegate = delegate;
        this.appId = appId;
        this.secret = secret;
    }

    public static MRGService service(Context context, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId cannot be null nor empty");
        }
        if (secret == null || secret.isEmpty()) {
            throw new IllegalArgumentException("secret cannot be null nor empty");
        }
        current = new MRGService(context, delegate, appId, secret);
        return current;
    }

    public static MRGService instance() {
        return current;
    }

    public void initPush(MRGSPushNotificationHandler.MRGSPushNotificationDelegate d) {
        pushDelegate = d;
    }

    public static void sendHandleException(String message) {
        handledExceptions.add(message);
    }

    public static void markUserAsCheater(int userId, int value) {
        cheaterReports.add(new int[] {userId, value});
    }
}
