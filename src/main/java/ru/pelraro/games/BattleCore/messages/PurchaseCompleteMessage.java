/*
 * Hands the completed MRGSPurchaseItem to receivers under MESSAGE_TYPE, so each receiver can match
 * the type and read the item.
 */
package ru.pelraro.games.BattleCore.messages;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

/**
 * Dispatched when the store reports a completed purchase.
 */
public class PurchaseCompleteMessage extends GameMessage {

	public static final String MESSAGE_TYPE = "PurchaseCompleteMessage.MESSAGE_TYPE";

	private MRGSPurchaseItem item;

	public PurchaseCompleteMessage(MRGSPurchaseItem item) {
		super(MESSAGE_TYPE);
		this.item = item;
	}

	public MRGSPurchaseItem getItem() {
		return item;
	}
}
