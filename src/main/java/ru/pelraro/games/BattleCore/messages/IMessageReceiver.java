package ru.pelraro.games.BattleCore.messages;

public interface IMessageReceiver {

	/**
	 * Returning true stops delivery of the message to the receivers after this one.
	 */
	public boolean handleMessage(IMessage message);
}
