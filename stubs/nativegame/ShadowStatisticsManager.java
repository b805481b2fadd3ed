// Stand-in for the native game's side of StatisticsManager.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.StatisticsManager;

@Implements(StatisticsManager.class)
public class ShadowStatisticsManager {

    @Implementation
    protected static void onPurchaseFail(String sku) {
        NativeGame.call("StatisticsManager.onPurchaseFail", sku);
    }

    @Implementation
    protected static void setFastExchange() {
        NativeGame.call("StatisticsManager.setFastExchange");
    }

    @Implementation
    protected static void updateProducts(String data) {
        NativeGame.call("StatisticsManager.updateProducts", data);
    }

    @Implementation
    protected static void enableAdmanShowcase(boolean enable) {
        NativeGame.call("StatisticsManager.enableAdmanShowcase", enable);
    }

    @Implementation
    protected static void enableAdmanOfferwall(boolean enable) {
        NativeGame.call("StatisticsManager.enableAdmanOfferwall", enable);
    }

    @Implementation
    protected static void hasNoFullscreenAds() {
        NativeGame.call("StatisticsManager.hasNoFullscreenAds");
    }
}
