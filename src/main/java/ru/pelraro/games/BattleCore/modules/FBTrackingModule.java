/*
 * Sends analytics events through the Facebook App Events logger: level-ups, tutorial completion
 * when the matching dispatcher message arrives, and purchases. A purchase is priced in USD from
 * the configured SKU-to-price map. Besides the standard purchase event, it is logged under
 * cumulative cohort events chosen by the seconds since registration. Registration time and
 * character level come from native methods, and the logger is created lazily and shared by all the
 * static methods.
 */
package ru.pelraro.games.BattleCore.modules;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class FBTrackingModule implements IMessageReceiver {

    /**
     * Created from the activity context on the first call to getAppEventsLogger(), then reused.
     */
    private static AppEventsLogger appEventsLogger = null;

    /**
     * logPurchase sets this just before the cohort events and logPurchaseEvent reads it, so it has
     * to be refreshed before those calls.
     */
    private static int characterLevel;

    private static AppEventsLogger getAppEventsLogger() {
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(BattleCoreActivity.getContext());
        }
        return appEventsLogger;
    }

    /**
     * True only for API level 9 and above.
     */
    public static boolean isEnabled() {
        return android.os.Build.VERSION.SDK_INT > 8;
    }

    public static void logLevel(final int level) {
        final Bundle parameters = new Bundle();
        // The level goes out as a string parameter; for example, 12 becomes "12".
        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "" + level);

        getAppEventsLogger().logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
    }

    public static void logPurchase(final String sku) {
        try {
            HashMap<String, Double> skuToPrice = Configuration.getSkuToPrice();
            // A null or unknown SKU logs nothing. Any exception during the lookup or the logging
            // is swallowed silently.
            if (sku != null && skuToPrice.containsKey(sku)) {
                BigDecimal priceBigDecimal = BigDecimal.valueOf(skuToPrice.get(sku));
                getAppEventsLogger().logPurchase(priceBigDecimal, Currency.getInstance("USD"));
                // Seconds since registration. The nested checks make the cohorts cumulative: for
                // example, 259200 s (3 days) logs PurchasesAll, Purchases28D and Purchases7D, but
                // not Purchases1D.
                int secondsFromReg = (int)(System.currentTimeMillis() / 1000) - getRegistrationTimestamp();
                characterLevel = getCharacterLevel();
                logPurchaseEvent("PurchasesAll", priceBigDecimal.doubleValue());
                if (secondsFromReg <= 2419200) { // 28 days in seconds
                    logPurchaseEvent("Purchases28D", priceBigDecimal.doubleValue());
                    if (secondsFromReg <= 604800) { // 7 days in seconds
                        logPurchaseEvent("Purchases7D", priceBigDecimal.doubleValue());
                        if (secondsFromReg <= 86400) { // 24 hours in seconds
                            logPurchaseEvent("Purchases1D", priceBigDecimal.doubleValue());
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Logs a named event with the price as its value to sum, plus USD currency and the cached
     * characterLevel as parameters.
     */
    private static void logPurchaseEvent(final String eventName, final double priceAmount) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "" + characterLevel);
        getAppEventsLogger().logEvent(eventName, priceAmount, parameters);
    }

    private static void logTutorialCompleted() {
        getAppEventsLogger().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
    }

    public native static int getRegistrationTimestamp();

    public native static int getCharacterLevel();

    @Override
    public boolean handleMessage(IMessage message) {
        try {
            if (message.getType().equals(TutorialCompleteMessage.MESSAGE_TYPE)) {
                FBTrackingModule.logTutorialCompleted();
            }
        } catch (Exception e) {
            Log.d(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            e.printStackTrace();
        }

        // Always returns false, so the dispatcher keeps offering the message to later receivers.
        return false;
    }
}
