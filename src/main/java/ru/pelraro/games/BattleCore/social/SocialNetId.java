/*
 * Maps integer network ids to enum constants. The ids are explicit and are not ordinals, so
 * declaration order differs from id order.
 */
package ru.pelraro.games.BattleCore.social;

public enum SocialNetId {

	UNKNOWN(0), TWITTER(1), FACEBOOK(4), OK(2), VK(3), GOOGLEPLUS(6);

	/**
	 * For example, 4 gives FACEBOOK; unmatched values such as 5 or -1 give UNKNOWN.
	 */
	public static SocialNetId getByInt(int id) {
		return id == TWITTER.getId() ? TWITTER : id == FACEBOOK.getId() ? FACEBOOK
				: id == OK.getId() ? OK : id == VK.getId() ? VK
						: id == GOOGLEPLUS.getId() ? GOOGLEPLUS : UNKNOWN;
	}

	private final int id;

	private SocialNetId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

}
