package ru.pelraro.games.BattleCore;

import java.util.HashMap;

/**
 * The game's settings. The values here are placeholders: each build puts its own keys in.
 * A null slot id switches that ad placement off.
 */
public class Configuration {

	public static String MRGS_APP_ID = "1";
	public static String MRGS_SECRET = "mrgs-secret";
	public static boolean MRGS_PUSH_ENABLED = true;

	public static Integer ADMAN_SHOWCASE_SLOT_ID = 1;
	public static Integer ADMAN_FULLSCREEN_SLOT_ID = 2;
	public static Integer ADMAN_OFFERWALL_SLOT_ID = 3;

	public static String FYBER_APP_KEY = "1";
	public static String FYBER_TOKEN = "fyber-token";
	public static String SUPERSONIC_APP_KEY = "supersonic-key";

	public static String SUPPORT_APP_KEY = "support-key";

	public static String FACEBOOK_APP_NAMESPACE = "battlecore";
	public static String FB_DEEP_LINK_URL = "https://example.com/applink";
	public static int VK_APP_ID = 1;
	public static String GOOGLE_LEADERBOARD_ID_EXP = "leaderboard-exp";
	public static String GOOGLE_LEADERBOARD_ID_RATING = "leaderboard-rating";

	private static HashMap<String, Double> skuToPrice;

	/**
	 * Product ids of the shop with their prices in USD.
	 */
	public static HashMap<String, Double> getSkuToPrice() {
		if (skuToPrice == null) {
			skuToPrice = new HashMap<String, Double>();
			skuToPrice.put("gold_1", 0.99);
			skuToPrice.put("gold_2", 4.99);
			skuToPrice.put("gold_3", 19.99);
		}
		return skuToPrice;
	}
}
