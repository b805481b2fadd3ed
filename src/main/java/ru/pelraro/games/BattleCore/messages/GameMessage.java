package ru.pelraro.games.BattleCore.messages;

/**
 * A message that carries only its type.
 */
public class GameMessage implements IMessage {

	private String type;

	public GameMessage(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}
}
