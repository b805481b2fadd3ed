package ru.pelraro.games.BattleCore.messages;

/**
 * Dispatched once a player is authorized in MRGS.
 */
public class AuthorizationMessage extends GameMessage {

	public static final String MESSAGE_TYPE = "AuthorizationMessage.MESSAGE_TYPE";

	private int playerId;

	public AuthorizationMessage(int playerId) {
		super(MESSAGE_TYPE);
		this.playerId = playerId;
	}

	public int getPlayerId() {
		return playerId;
	}
}
