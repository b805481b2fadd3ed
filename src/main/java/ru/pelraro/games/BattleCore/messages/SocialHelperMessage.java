/*
 * Request message for the social-network layer. Its type is one of the request constants declared
 * here, paired with an integer network identifier and up to two string arguments whose meaning
 * depends on the request type.
 */
package ru.pelraro.games.BattleCore.messages;

public class SocialHelperMessage extends GameMessage {

	/**
	 * Each constant is a message type. Receivers compare getType() against these exact strings, so
	 * changing a value breaks matching on both the sending and the receiving side.
	 */
	public static final String GET_USER_ID_REQUEST_FROM_USER = "SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER";

	public static final String GET_FRIENDS_IDS_REQUEST_FROM_USER = "SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER";

	public static final String LOGIN_REQUEST_FROM_USER = "SocialHelperMessage.LOGIN_REQUEST_FROM_USER";

    public static final String SEND_POST_REQUEST_FROM_USER = "SocialHelperMessage.SEND_POST_REQUEST_FROM_USER";

    public static final String LIKE_POST_REQUEST_FROM_USER = "SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER";

    public static final String SHARE_POST_REQUEST_FROM_USER = "SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER";

    public static final String CHECK_LIKE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER";

    public static final String CHECK_SHARE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER";

    public static final String INVITE_FRIEND_REQUEST_FROM_USER = "SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER";

    public static final String LOAD_PHOTOS_FOR_USERS = "SocialHelperMessage.LOAD_PHOTOS_FOR_USERS";

    public static final String CHECK_FRIENDS_PERMISSIONS = "SocialHelperMessage.CHECK_FRIENDS_PERMISSIONS";

    public static final String SEND_PICTURE = "SocialHelperMessage.SEND_PICTURE";

	/**
	 * Stored and returned as given; nothing here checks it against a set of known networks.
	 */
	private int rawSocialNetId;

    private String stringParameter;

	private String secondStringParameter;

	/**
	 * Convenience form for requests that take a single string argument. The second parameter is
	 * left null, so receivers must accept null from getSecondStringParameter().
	 */
	public SocialHelperMessage(String type, int rawSocialNetId, String firstStringParameter) {
		this(type, rawSocialNetId, firstStringParameter, null);
	}

	public SocialHelperMessage(String type, int rawSocialNetId, String firstStringParameter, String secondStringParameter) {
		super(type);
		this.rawSocialNetId = rawSocialNetId;
		this.stringParameter = firstStringParameter;
		this.secondStringParameter = secondStringParameter;
	}

	public int getRawSocialNetId() {
		return rawSocialNetId;
	}

    public String getSecondStringParameter() {
        return secondStringParameter;
    }

    public String getStringParameter() { return stringParameter; }
}
