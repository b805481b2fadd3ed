package ru.pelraro.games.BattleCore.messages;

import android.os.Bundle;

/**
 * Carries the Bundle that the activity saves its state into.
 */
public class SaveInstanceStateMessage extends GameMessage {

	public static final String MESSAGE_TYPE = "SaveInstanceStateMessage.MESSAGE_TYPE";

	private Bundle outState;

	public SaveInstanceStateMessage(Bundle outState) {
		super(MESSAGE_TYPE);
		this.outState = outState;
	}

	public Bundle getOutState() {
		return outState;
	}
}
