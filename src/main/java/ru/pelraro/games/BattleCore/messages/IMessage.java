package ru.pelraro.games.BattleCore.messages;

/**
 * A message handed to every IMessageReceiver; receivers tell messages apart by their type string.
 */
public interface IMessage {

	public String getType();
}
