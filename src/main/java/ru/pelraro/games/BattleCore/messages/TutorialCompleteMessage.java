package ru.pelraro.games.BattleCore.messages;

/**
 * Posted by the game when the player finishes the tutorial.
 */
public class TutorialCompleteMessage extends GameMessage {

	public static final String MESSAGE_TYPE = "TutorialCompleteMessage.MESSAGE_TYPE";

	public TutorialCompleteMessage() {
		super(MESSAGE_TYPE);
	}
}
