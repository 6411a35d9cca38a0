/*
 * Wraps the store's billing service for one-time items of type inapp. startSetup must run first:
 * it binds the service, and once connected it checks billing support. Queries, purchases and
 * consumes all go through the service field that the connection sets. Queries and consumes run on
 * a new thread and post their listener call back to the main looper. A purchase starts the store's
 * activity and finishes only when the activity passes its result to handleActivityResult. Every
 * purchase, from a query or a purchase result, must pass verifiedPurchase before a caller sees it.
 */
package com.games.makewords2.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing through version 3 of the store's billing service. Every purchase the store
 * reports must carry a SHA1withRSA signature that the public key given verifies; one that fails
 * is treated as failed.
 */
public class IabHelper {
	/**
	 * Response codes as the billing service reports them; OK is package-visible so IabResult can
	 * test success against it.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	/**
	 * Passed on every service call, together with the item type, so this helper only ever deals
	 * with managed in-app items.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * SetupListener is called synchronously from startSetup when binding fails, otherwise from
	 * onServiceConnected; the query and consume listeners are always called on the main looper.
	 */
	public interface SetupListener {
		public void onSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		public void onPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * Takes the purchase first, unlike PurchaseFinishedListener, which takes the result first.
	 */
	public interface ConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private final String base64PublicKey;
	/**
	 * Tied to the main looper so that results from background threads reach their listeners on the
	 * UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging;
	/**
	 * True only after a connected service answered isBillingSupported with OK; dispose clears it.
	 */
	private boolean setupDone;
	/**
	 * Set when the connection is made and cleared on disconnect or dispose; every billing call
	 * goes through it.
	 */
	private IInAppBillingService service;
	private ServiceConnection serviceConnection;
	/**
	 * Together with purchaseListener, identifies the one purchase in flight; handleActivityResult
	 * matches on both.
	 */
	private int purchaseRequestCode;
	private PurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public void startSetup(final SetupListener listener) {
		// The connection finishes setup asynchronously, so the listener hears the outcome once the
		// service connects, not when bindService returns.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// asInterface gives null for a null binder; setup then reports billing unavailable
				// and setupDone stays false.
				if (service == null) {
					listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				IabResult result;
				try {
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					// Any response other than OK, for example 3 for billing unavailable, leaves
					// setupDone false, but the code is still passed on in the result.
					setupDone = response == BILLING_RESPONSE_RESULT_OK;
					result = new IabResult(response, setupDone ? "Setup successful." : "In-app billing not supported.");
				} catch (RemoteException e) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "RemoteException while setting up in-app billing.");
				}
				listener.onSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the service reference is dropped; setupDone keeps whatever value it had.
				service = null;
			}
		};

		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The package makes the intent explicit, so only the store app's service can answer it.
		intent.setPackage("com.android.vending");
		// When bindService returns false no connection callback will come, so the listener is told
		// here, synchronously.
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Unbinds only when startSetup created a connection; afterwards the helper needs startSetup
	 * again before any billing call.
	 */
	public void dispose() {
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		serviceConnection = null;
		service = null;
		setupDone = false;
	}

	/**
	 * Runs the paged query off the main thread; the listener gets the result and the inventory,
	 * which keeps any purchases added before an error.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				final IabResult result = queryPurchases(inventory);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(Inventory inventory) {
		// A null token asks for the first page; each reply's continuation token asks for the next,
		// and the loop ends when a page carries none.
		String continuationToken = null;
		try {
			do {
				Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
				int response = owned.getInt("RESPONSE_CODE");
				// A non-OK code stops at this page, but purchases already added from earlier pages
				// stay in the inventory.
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error querying owned items.");
				}
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The two lists are parallel, so entry i of the signatures signs entry i of the
				// data. Purchases that fail verification are skipped and the query still reports
				// success.
				for (int i = 0; i < data.size(); i++) {
					Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
					if (purchase != null) {
						inventory.addPurchase(purchase);
					}
				}
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continuationToken != null);
		} catch (RemoteException e) {
			return new IabResult(BILLING_RESPONSE_RESULT_ERROR, "RemoteException while querying owned items.");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory query successful.");
	}

	/**
	 * Asks the service for a buy intent and starts the store's purchase activity; the outcome
	 * arrives later through handleActivityResult with the same requestCode. A non-OK buy-intent
	 * response or a failed send reaches the listener at once, with a null purchase.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String developerPayload) {
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP,
					developerPayload);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onPurchaseFinished(new IabResult(response, "Unable to buy item " + sku + "."), null);
				return;
			}
			PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Recorded before the activity starts so that handleActivityResult can match the
			// result that comes back.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			// Clears a listener that was stored just before startIntentSenderForResult threw, so
			// no later result is delivered to it.
			purchaseListener = null;
			listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to send the buy intent."), null);
		}
	}

	/**
	 * Returns true for any outcome of the pending purchase, telling the caller the result was
	 * handled here, and false for other requests. The listener is taken and cleared first, so each
	 * purchase is reported only once.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;

		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
			return true;
		}
		if (data == null) {
			listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "No data in the purchase result."), null);
			return true;
		}
		// A missing RESPONSE_CODE extra counts as OK, so with RESULT_OK the signature check alone
		// decides.
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// For example, RESULT_OK with response 1 still fails here, and the listener gets code 1.
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			listener.onPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			return true;
		}
		Purchase purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
				data.getStringExtra("INAPP_DATA_SIGNATURE"));
		if (purchase == null) {
			listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase signature verification failed."), null);
		} else {
			listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), purchase);
		}
		return true;
	}

	/**
	 * Consumes by the purchase's token on a background thread; the service's code, OK or not, goes
	 * to the listener on the main looper, so the listener must check isSuccess before granting
	 * anything.
	 */
	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult consumeResult;
				try {
					int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
					consumeResult = new IabResult(response, "Consume of " + purchase.getSku() + ".");
				} catch (RemoteException e) {
					consumeResult = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "RemoteException while consuming.");
				}
				final IabResult result = consumeResult;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/**
	 * The purchase the data describe, or null when the signature is missing, the key unusable or
	 * the check fails.
	 */
	private Purchase verifiedPurchase(String purchaseData, String signature) {
		// Either value missing, as in a result intent without INAPP_DATA_SIGNATURE, counts as
		// unverified.
		if (purchaseData == null || signature == null) {
			return null;
		}
		try {
			// The key is Base64-decoded and parsed as an X.509 public key on every call.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the JSON text, so the data are checked
			// before anything parses them.
			verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return null;
			}
			return new Purchase(purchaseData);
		} catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
			return null;
		}
	}
}
