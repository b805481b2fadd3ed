/*
 * Wraps one activity result so each receiver can check the request code and pick out its own
 * result. data may be null, as when a screen is cancelled without an intent.
 */
package ru.pelraro.games.BattleCore.messages;

import android.content.Intent;

/**
 * Carries an activity result; its type is always MESSAGE_TYPE.
 */
public class OnActivityResultMessage extends GameMessage {

	public static final String MESSAGE_TYPE = "OnActivityResultMessage.MESSAGE_TYPE";

	private int requestCode;
	private int resultCode;
	private Intent data;

	public OnActivityResultMessage(int requestCode, int resultCode, Intent data) {
		super(MESSAGE_TYPE);
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}
}
