/*
 * Connects the game to the MRGS service for users, billing, metrics, push and ads, and hands
 * results back to native code. init or initOnlyMrgsMetric starts the service and stores the
 * activity in a static field that openSupport later reads. init also makes this object the billing
 * delegate, so purchase and product callbacks arrive here and go on to native methods, product
 * data on the GL thread. authorize, on the UI thread, registers or reuses the player and then
 * loads the ad showcases and the partner helpers. The two static MRGSAdvertising instances it
 * creates are reused by openFullscreen, onPause and the show methods.
 */
package ru.pelraro.games.BattleCore;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.mrgservice.MRGSAdvertising;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSBillingDelegate;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSMyComSupportDialog;
import ru.pelraro.mrgservice.MRGSPurchaseItem;
import ru.pelraro.mrgservice.MRGSPushNotificationHandler;
import ru.pelraro.mrgservice.MRGSServerData;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;

public class StatisticsManager implements MRGSBillingDelegate, MRGSServerData.MRGSServerDataDelegate
{
	private static String TAG = "StatisticsManager";
	/**
	 * Static, though assigned through this, so the activity from the last init call is the one
	 * openSupport uses.
	 */
	private static BattleCoreActivity activity;

    /**
     * Null until loadAdmanShowcase or loadAdmanOfferwallIfNeccessary creates them, or
     * openFullscreen creates the showcase; readers check for null first.
     */
    static MRGSAdvertising admanShowcase, admanOfferwall;

    /**
     * Metric id used by every sendGameErrorMetric call; the specific error goes in as the object
     * id.
     */
    private static final int STATISTICS_METRIC_ID_GAME_ERROR = 204;
    /**
     * Matched against the start of the billing error text in purchaseFail to choose which error
     * code to report.
     */
    private static String 
		BILLING_ERROR_MRGS_PREFIX = "[MRGS]",
		BILLING_ERROR_GOOGLE_PREFIX = "[Billing]";
    /**
     * Codes sent as the object id of the game-error metric.
     */
    public static int BILLING_ERROR_MRGS = 500,
    				  BILLING_ERROR_GOOGLE = 501,
    				  LOAD_LIBRARY_EXCEPTION = 510,
    				  GET_GOOGLE_TOKEN_IO_EXCEPTION = 600,
    				  GET_GOOGLE_TOKEN_AUTH_EXCEPTION = 601;
    /**
     * Reported by NotificationHelper.postNotification when its id counter passes its soft limit
     * and its hard limit.
     */
    public static final int MAX_VALID_NOTIFICATION_ID_REACHED = 1400,
                            MAX_NOTIFICATION_ID_REACHED = 1401;
    
    public static int GENERAL_NATIVE_CRASH = 1424;
    public static int PURCHASE_FAILED_ITEM_ZERO = 1425;

	private static int 
		// MRGS
		MRGS_LOG_BILLING_ERROR = 123,
		MRGS_LOG_GET_GOOGLE_TOKEN = 124;

	public StatisticsManager()
	{
	}
	
	/**
	 * Starts the service with the configured app id and secret, then registers this object as
	 * billing delegate so purchaseFail, purchaseComplete and loadProductsDidFinished are called on
	 * it. Push is set up only when the configuration enables it, and its handler only logs. A
	 * RuntimeException in any step is logged, and the steps after it are skipped.
	 */
	public void init(BattleCoreActivity activity)
	{
		this.activity = activity;
		try 
		{
			MRGService.service(this.activity, this, Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
			MRGSBilling.instance().setDelegate(this);

            if (Configuration.MRGS_PUSH_ENABLED) {
                MRGService.instance().initPush(new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {
                    @Override
                    public void clickOnNotification(int category, String title, String text, boolean isSilentPush) {
                        Log.d(TAG, "clickOnNotification " + category + " " + title + " " + text + " " + isSilentPush);
                    }

                    @Override
                    public void receivedNotification(int category, String title, String text, boolean isSilentPush) {
                        Log.d(TAG, "receivedNotification " + category + " " + title + " " + text + " " + isSilentPush);
                    }
                });
            }
		}
		catch(RuntimeException re)
		{
			Log.d(getClass().getName(), re.getLocalizedMessage() == null ? "null" : re.getLocalizedMessage());
		}
	}

    /**
     * Starts the service only, with no billing delegate or push, so billing callbacks are not
     * routed to this object; any Exception is logged and swallowed.
     */
    public void initOnlyMrgsMetric(BattleCoreActivity activity)
    {
        this.activity = activity;
        try
        {
            MRGService.service(this.activity, this, Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
        }
        catch(Exception re)
        {
            Log.d(getClass().getName(), re != null && re.getMessage() != null ? re.getMessage() : "null");
        }
    }

    public static boolean isBillingAvailable() {
        return MRGSBilling.isBillingAvailable(BattleCoreActivity.getContext());
    }

    /**
     * Ids are split on ";", so "a;b;c" asks for three products, and String.split drops trailing
     * empty entries, so "a;b;" asks for two. Results come back through loadProductsDidFinished.
     */
    public static void getProductsInfo(String productIdsListStr) {
        ArrayList<String> productIdsList = new ArrayList<String>(Arrays.asList(productIdsListStr.split(";")));
        MRGSBilling.instance().getProductsInfo(productIdsList);
    }

    /**
     * All work runs on the UI thread. The MRGS user list is searched for the id as a string ("" +
     * 42 gives "42"). Only when the id is absent is a user registered and USER_REGISTERED
     * dispatched; the user is then authorised and an AuthorizationMessage is sent.
     */
    public static void authorize(final int playerId) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MRGSMap usersInfo = MRGSUsers.instance().getUsersInfo();
                    boolean createNewUser = true;
                    if (usersInfo != null) {
                        for (Object playerInfo : usersInfo.values()) {
                            if (((MRGSMap) playerInfo).get("userId").toString().equals("" + playerId)) {
                                createNewUser = false;
                                break;
                            }
                        }
                    }
                    if (createNewUser) {
                        MRGSUsers.instance().registerNewUser(playerId + "");
                        SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.USER_REGISTERED");
                    }
                    MRGSUsers.instance().authorizationUserWithId(playerId + "");
                    SharedMessageDispatcher.getInstance().dispatchCustomMessage(new AuthorizationMessage(playerId));
                }
                catch (RuntimeException e) {
                    Log.d(StatisticsManager.class.getName(), e.getLocalizedMessage() == null ? "null" : e.getLocalizedMessage());
                }
                // Kept in its own try so the ads and partner helpers still load when the user
                // steps above throw.
                try {
                    loadAdmanShowcase();
                    loadAdmanOfferwallIfNeccessary();
                    loadSupersonic(String.valueOf(playerId));
                    loadFyber(String.valueOf(playerId));
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                }
            }
        });
    }

    public void logout() {
        MRGSUsers.instance().logoutCurrentUser();
    }

    public static void buy(String sku) {
        MRGSBilling.instance().buyItem(sku);
    }

    /**
     * Sends value 1 at level 1 under the game-error metric id, with errorNumber as the object id;
     * for example, PURCHASE_FAILED_ITEM_ZERO reports object 1425.
     */
    public static void sendGameErrorMetric(int errorNumber) {
        sendMetric(STATISTICS_METRIC_ID_GAME_ERROR, 1, 1, errorNumber);
    }

    /**
     * Exceptions from the metrics call are logged with all four arguments and never rethrown, so
     * callers can report without their own try.
     */
    public static void sendMetric(int metricId, int value, int metricLevel, int objectId) {
        try {
            MRGSMetrics.addMetric(metricId, value, metricLevel, objectId);
        } catch (Exception e) {
            Log.d(StatisticsManager.class.getName(), e.getLocalizedMessage() + " metricId: " + metricId + " value: " + value + " level: " + metricLevel + " objectId: " + objectId);
        }
    }

    public static void sendPlayerStatistics(int playerId, int value) {
        try {
            MRGService.markUserAsCheater(playerId, value);
        } catch (Exception e) {
            Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
        }
    }

    /**
     * Error text starting with "[MRGS]" reports BILLING_ERROR_MRGS (500), text starting with
     * "[Billing]" reports BILLING_ERROR_GOOGLE (501), and anything else reports nothing. Native
     * code is then told the failed sku, or, when there is no item, PURCHASE_FAILED_ITEM_ZERO is
     * reported instead.
     */
    @Override
    public void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String error)
    {
    	if (error.startsWith(BILLING_ERROR_MRGS_PREFIX))
    		sendGameErrorMetric(BILLING_ERROR_MRGS);
    	else if (error.startsWith(BILLING_ERROR_GOOGLE_PREFIX))
    		sendGameErrorMetric(BILLING_ERROR_GOOGLE);

        if (item != null) {
            onPurchaseFail(item.sku);
        } else {
            sendGameErrorMetric(PURCHASE_FAILED_ITEM_ZERO);
        }
    }

    public static native void onPurchaseFail(String sku);

    /**
     * A null transaction id or "OK" counts as success: the purchase message is dispatched, native
     * setFastExchange is called and the sku is logged through FBTrackingModule. Any other
     * transaction id is ignored.
     */
    @Override
    public void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String transactionId)
    {
        if (transactionId == null || transactionId.equals("OK")) {
            SharedMessageDispatcher.getInstance().dispatchCustomMessage(new PurchaseCompleteMessage(item));
            setFastExchange();

            FBTrackingModule.logPurchase(item.sku);
        }
    }

    public static native void setFastExchange();

    /**
     * Flattens the products into alternating sku and price joined by ';', so items (a, 0.99) and
     * (b, 1.99) give "a;0.99;b;1.99". A null or empty list sends nothing to native code.
     */
    @Override
    public void loadProductsDidFinished(MRGSBilling billing, final ArrayList<MRGSPurchaseItem> products) {
        if (products == null || products.isEmpty()){
            return;
        }
        final StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        for (MRGSPurchaseItem product: products)
        {
            // The separator goes before every pair except the first, so the string has no leading
            // or trailing ';'.
            if (!isFirst)
                result.append(';');
            else
                isFirst = false;
            result.append(product.sku + ';' + product.price);
        }
        // Native updateProducts is called on the GL thread, not on the thread that delivers the
        // billing callback.
        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                updateProducts(result.toString());
            }
        });
    }

    public static native void updateProducts(String data);

    @Override
    public void loadPromoBannersDidFinished(MRGSMap map) {

    }

    @Override
    public void loadServerDataDidFinished(MRGSMap map) {

    }

    /**
     * Logs at error level under the activity's tag, writing "null" for a null string.
     */
    public static void logMessage(String str) {
        Log.e(BattleCoreActivity.TAG, str != null ? str : "null");
    }

    /**
     * Starts the helper on the UI thread with the configured app key and the player id as user id;
     * failures are logged.
     */
    private static void loadSupersonic(final String userId) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BattleCoreActivity.getActivity().getSuperSonicHelper().init(Configuration.SUPERSONIC_APP_KEY, userId);
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                }
            }
        });
    }

    /**
     * Skipped when no offerwall slot is configured; the offerwall has no fullscreen slot, so
     * createInstance gets null for it.
     */
    private static void loadAdmanOfferwallIfNeccessary() {
        if (Configuration.ADMAN_OFFERWALL_SLOT_ID != null) {
            BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        admanOfferwall = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(),
                                Configuration.ADMAN_OFFERWALL_SLOT_ID, null);
                        admanOfferwall.loadShowcase(new MRGSAdvertising.LoadDelegate() {
                            // The load result's showcase flag is passed to native
                            // enableAdmanOfferwall on the GL thread, and exceptions there are
                            // logged.
                            @Override
                            public void onLoadComplete(MRGSAdvertising.AdvertisingType advertisingType, final boolean showcase) {
                                BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            enableAdmanOfferwall(showcase);
                                        } catch (Exception e) {
                                            Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onViewComplete(MRGSAdvertising.AdvertisingType advertisingType) {

                            }

                            @Override
                            public void onVideoComplete(MRGSAdvertising.AdvertisingType advertisingType) {

                            }

                            @Override
                            public void onNoAd(MRGSAdvertising.AdvertisingType advertisingType) {

                            }
                        });
                    } catch (Exception e) {
                        Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                    }
                }
            });
        }
    }

    /**
     * Creates the shared showcase instance with both the showcase and fullscreen slots, replacing
     * any earlier one, and passes whether the showcase loaded to native enableAdmanShowcase on the
     * GL thread.
     */
    private static void loadAdmanShowcase() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    admanShowcase = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(),
                            Configuration.ADMAN_SHOWCASE_SLOT_ID, Configuration.ADMAN_FULLSCREEN_SLOT_ID);
                    admanShowcase.loadShowcase(new MRGSAdvertising.LoadDelegate() {
                        @Override
                        public void onLoadComplete(MRGSAdvertising.AdvertisingType advertisingType, final boolean showcase) {
                            BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        enableAdmanShowcase(showcase);
                                    } catch (Exception e) {
                                        Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onViewComplete(MRGSAdvertising.AdvertisingType advertisingType) {

                        }

                        @Override
                        public void onVideoComplete(MRGSAdvertising.AdvertisingType advertisingType) {

                        }

                        @Override
                        public void onNoAd(MRGSAdvertising.AdvertisingType advertisingType) {

                        }
                    });
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                }
            }
        });
    }

    /**
     * Starts the helper on the UI thread with the configured app key, token and the player id;
     * failures are logged.
     */
    private static void loadFyber(final String userId) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BattleCoreActivity.getActivity().getFyberHelper().init(Configuration.FYBER_APP_KEY, Configuration.FYBER_TOKEN, userId);
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                }
            }
        });
    }

    public static native void enableAdmanShowcase(boolean enable);

    public static native void enableAdmanOfferwall(boolean enable);

    /**
     * Closes a fullscreen ad only when the showcase exists; a RuntimeException is logged.
     */
    public void onPause() {
        try {
            if (admanShowcase != null)
                admanShowcase.closeFullscreen();
        } catch (RuntimeException e) {
            Log.d(getClass().getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
        }
    }

    /**
     * Reuses the showcase made by authorize, or creates it here if none exists yet. Once the ad
     * loads, it opens only while JniBridge reports the player on the default location. After it is
     * viewed the fullscreen is released, and when there is no ad, native hasNoFullscreenAds is
     * called on the GL thread.
     */
    public static void openFullscreen() {
        if (admanShowcase == null) {
            admanShowcase = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(),
                    Configuration.ADMAN_SHOWCASE_SLOT_ID, Configuration.ADMAN_FULLSCREEN_SLOT_ID);
        }

        admanShowcase.loadFullscreen(new MRGSAdvertising.LoadDelegate() {
            @Override
            public void onLoadComplete(MRGSAdvertising.AdvertisingType advertisingType, boolean showcase) {
                if (admanShowcase != null && JniBridge.isPlayerOnDefaultLocation()) {
                    admanShowcase.openFullscreen();
                }
            }

            @Override
            public void onViewComplete(MRGSAdvertising.AdvertisingType advertisingType) {
                if (admanShowcase != null) {
                    admanShowcase.releaseFullscreen();
                }
            }

            @Override
            public void onVideoComplete(MRGSAdvertising.AdvertisingType advertisingType) {

            }

            @Override
            public void onNoAd(MRGSAdvertising.AdvertisingType advertisingType) {
                BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        hasNoFullscreenAds();
                    }
                });
            }
        });
    }

    public static native void hasNoFullscreenAds();

    /**
     * Does nothing while the offerwall was never created, for example when no offerwall slot is
     * configured.
     */
    public static void showAdmanOffers() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (admanOfferwall != null)
                        admanOfferwall.openShowcase();
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                }
            }
        });
    }

    public static void showTapjoyOffers() {

    }

    public static void openMoreGames() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (admanShowcase != null) {
                        admanShowcase.openShowcase();
                    }
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                }
            }
        });
    }

    /**
     * Builds the support dialog with the activity stored by init or initOnlyMrgsMetric and shows
     * it fullscreen on the UI thread. The permission rationale texts are localised, while the
     * error title, message and button are fixed English strings.
     */
    public static void openSupport() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSMyComSupportDialog dialog = new MRGSMyComSupportDialog(activity, Configuration.SUPPORT_APP_KEY);
                dialog.setRequestRationalDialogParams(Localization.tr("LID Android permissions header"),
                        Localization.tr("LID Android permissions get files"),
                        android.R.style.Theme_Material_Light_Dialog_Alert);
                dialog.setErrorMessage("Could not load page");
                dialog.setErrorTitle("Connection error");
                dialog.setErrorButton("Ok");
                dialog.setFullscreen(true);
                dialog.show();
            }
        });
    }
}
