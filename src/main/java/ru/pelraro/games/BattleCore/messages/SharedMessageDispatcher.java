/*
 * Process-wide message bus. Receivers register in a list, and each dispatched message is offered
 * to them in registration order until one reports that it handled it. A receiver that throws is
 * logged under its class name and counts as not having handled the message.
 */
package ru.pelraro.games.BattleCore.messages;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SharedMessageDispatcher {

	private static SharedMessageDispatcher instance = null;

	private List<IMessageReceiver> receivers;

	public static SharedMessageDispatcher getInstance() {
		if (instance == null) {
			instance = new SharedMessageDispatcher();
		}
		return instance;
	}

	public SharedMessageDispatcher() {
		receivers = new ArrayList<IMessageReceiver>();
	}

	public void addReceiver(IMessageReceiver receiver) {
		receivers.add(receiver);
	}

	public void removeReceiver(IMessageReceiver receiver) {
		receivers.remove(receiver);
	}

	public void dispatch(final String messageType) {
		dispatchCustomMessage(new GameMessage(messageType));
	}

	/**
	 * Receivers are walked in insertion order, and a true return stops delivery, so later
	 * receivers never see that message. With no receivers registered, nothing happens.
	 */
	public void dispatchCustomMessage(IMessage message) {
		boolean handled = false;
		for (IMessageReceiver receiver : receivers) {
			try {
				handled = receiver.handleMessage(message);
			} catch (Exception e) {
				Log.d(receiver.getClass().getName(), e.getMessage() == null ? "null" : e.getMessage());
			}
			if (handled) {
				break;
			}
		}
	}
}
