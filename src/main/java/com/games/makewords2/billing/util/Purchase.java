/*
 * Parses the store's purchase JSON once, at construction, and keeps the raw text for toString. A
 * missing field becomes an empty string through optString, while text that is not a JSON object
 * throws JSONException to the caller.
 */
package com.games.makewords2.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, parsed from the store's purchase JSON.
 */
public class Purchase {
	private final String json;
	private final String sku;
	private final String token;
	private final String developerPayload;

	Purchase(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		this.json = json;
		this.sku = object.optString("productId");
		this.token = object.optString("purchaseToken");
		this.developerPayload = object.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	/**
	 * Package-visible, since only the billing helper needs the token, for consuming.
	 */
	String getToken() {
		return token;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + json;
	}
}
