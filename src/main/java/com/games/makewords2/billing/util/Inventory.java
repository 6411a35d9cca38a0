/*
 * Keeps verified owned purchases keyed by sku; a second purchase with the same sku replaces the
 * first, and an unknown sku gives null.
 */
package com.games.makewords2.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
