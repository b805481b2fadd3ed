/*
 * Wraps an Intent handed to the activity in a message whose fixed type lets receivers recognize it
 * and cast it.
 */
package ru.pelraro.games.BattleCore.messages;

import android.content.Intent;

public class OnNewIntentMessage extends GameMessage {

	public static final String MESSAGE_TYPE = "OnNewIntentMessage.MESSAGE_TYPE";
	
	private Intent intent;
	
	public OnNewIntentMessage(Intent intent) {
		super(MESSAGE_TYPE);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
