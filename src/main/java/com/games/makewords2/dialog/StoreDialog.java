/*
 * Builds a singleton in-app store dialog with four coin-pack buttons, a close button and discount
 * badges, and drives purchases through the activity's IabHelper. A tap calls purchase(), whose
 * result arrives in purchaseListener. Coin-pack purchases are then consumed, and consumeListener
 * credits coins, saves progress and notifies the StoreListener. inventoryListener handles
 * purchases found by an inventory query: it grants the infinite upgrade and consumes at most one
 * coin pack per query. show() must lay out buttons before labels, and onShow/onHide pass the same
 * five buttons to sceneHost.
 */
package com.games.makewords2.dialog;

import android.app.AlertDialog;
import android.util.Log;

import com.games.makewords2.GameActivity;
import com.games.makewords2.R;
import com.games.makewords2.billing.util.IabHelper;
import com.games.makewords2.billing.util.IabResult;
import com.games.makewords2.billing.util.Inventory;
import com.games.makewords2.billing.util.Purchase;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.manager.DialogEffects;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.widget.MessageWidget;

import org.andengine.c.b_2;
import org.andengine.c.d.a_2;

/**
 * Shows an in-app billing store
 *
 */
public class StoreDialog extends BaseDialog {

	/**
	 * Set only by install(); a second install() replaces it with a freshly built dialog.
	 */
	private static StoreDialog instance;
	/**
	 * May be null; every notification below checks for null before calling it.
	 */
	private StoreListener listener;

	/**
	 * In the shown code, onCoinsGranted receives 1 to 4 for the coin packs and 5 for the
	 * infinite_coins upgrade.
	 */
	public interface StoreListener {
		public void onDismissed();

		public void onCoinsGranted(int pack);
	}

	public static void install(GameActivity activity, org.andengine.c.b.e sceneHost) {
		instance = new StoreDialog(activity, sceneHost);
	}

	/**
	 * Returns null until install() has been called.
	 */
	public static StoreDialog getInstance() {
		return instance;
	}

	org.andengine.c.b.e sceneHost;

	GameActivity activity;

	org.andengine.c.d.b background;

	org.andengine.c.e.b_2 titleLabel, messageLabel, coins1Label, coins2Label, coins3Label,
			coins4Label;

	org.andengine.c.d.b discount50Badge, discount100Badge, discount200Badge;

	MessageWidget coins1Button, coins2Button, coins3Button, coins4Button;
	MessageWidget cancelButton;

	/**
	 * Order matters: the labels' wrap widths read background.e(), and the badges read button f().
	 * So the background and buttons must exist before the labels and badges are built.
	 */
	StoreDialog(final GameActivity activity, org.andengine.c.b.e sceneHost) {
		super();

		this.activity = activity;
		this.sceneHost = sceneHost;

		background = SpriteFactory
				.createFittedSizedSprite(activity,
						"gfx/dialog_background.png", .04f, .75f, .92f, 5, 3, 1);

		createButtons();

		// Each coin button starts a purchase of its own SKU, coins_1 to coins_4; the grant itself
		// happens later in the billing callbacks.
		coins1Button.a(new a_2.a() {
			@Override
			public void a(a_2 sender, float x, float y) {
				Log.d("Store", "Cost 1");
				purchase("coins_1");

			}

		});

		coins2Button.a(new a_2.a() {
			@Override
			public void a(a_2 sender, float x, float y) {
				Log.d("Store", "Cost 2");
				purchase("coins_2");

			}

		});

		coins3Button.a(new a_2.a() {
			@Override
			public void a(a_2 sender, float x, float y) {
				Log.d("Store", "Cost 3");
				purchase("coins_3");

			}

		});

		coins4Button.a(new a_2.a() {
			@Override
			public void a(a_2 sender, float x, float y) {
				Log.d("Store", "Cost 4");
				purchase("coins_4");

			}

		});

		cancelButton.a(new a_2.a() {

			@Override
			public void a(a_2 sender, float x, float y) {
				Log.d("Store", "Cancel");
				// The completion callback hides the dialog and notifies onDismissed only after the
				// hide effect has run, so the listener never sees a half-closed dialog.
				DialogEffects.getInstance().hideDialog(StoreDialog.this,
						new org.andengine.c.a.f.a() {
							// the raw a calls the typed b, and the raw b calls the typed a
							@Override
							public void a(
									org.andengine.e.h.e modifier,
									Object item) {
								b(modifier, (b_2) item);
							}

							@Override
							public void b(
									org.andengine.e.h.e modifier,
									Object item) {
								a(modifier, (b_2) item);
							}

							public void a(org.andengine.e.h.e<b_2> modifier, b_2 item) {
							}

							public void b(org.andengine.e.h.e<b_2> modifier, b_2 item) {
								hide();
								if (listener != null)
									listener.onDismissed();
							}

						});
			}

		});

		// The title wraps at 0.9 times background.e() and the message at 0.85 times.
		titleLabel = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance()
				.getTitleFont(),
				activity.getString(R.string.store_title), 200, new org.andengine.c.e.c(
						org.andengine.c.e.a_2.WORDS, background.e() * .9f, org.andengine.e.b_2.CENTER, 0),
				FontCache.getActivity().j());

		titleLabel.b(org.andengine.e.d.a.b_3);

		messageLabel = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance()
				.getMessageItalicFont(), activity
				.getString(R.string.store_message), 200, new org.andengine.c.e.c(
				org.andengine.c.e.a_2.WORDS, background.e() * .85f, org.andengine.e.b_2.CENTER, 0),
				FontCache.getActivity().j());

		messageLabel.b(org.andengine.e.d.a.b_3);

		coins1Label = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance()
				.getMessageBoldFont(), activity.getString(R.string.coins1),
				FontCache.getActivity().j());

		coins2Label = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance()
				.getMessageBoldFont(), activity.getString(R.string.coins2),
				FontCache.getActivity().j());

		coins3Label = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance()
				.getMessageBoldFont(), activity.getString(R.string.coins3),
				FontCache.getActivity().j());

		coins4Label = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance()
				.getMessageBoldFont(), activity.getString(R.string.coins4),
				FontCache.getActivity().j());

		coins1Label.b(org.andengine.e.d.a.b_3);
		coins2Label.b(org.andengine.e.d.a.b_3);
		coins3Label.b(org.andengine.e.d.a.b_3);
		coins4Label.b(org.andengine.e.d.a.b_3);

		// At this point the coin labels are positioned from the buttons' initial q(), before
		// layoutButtons has run; show() repeats both layouts in the right order.
		layoutLabels();

		super.b(background);
		super.b(titleLabel);
		super.b(messageLabel);
		super.b(coins1Label);
		super.b(coins2Label);
		super.b(coins3Label);
		super.b(coins4Label);
		super.b(coins1Button);

		super.b(coins2Button);
		super.b(coins3Button);
		super.b(coins4Button);
		super.b(cancelButton);

		super.b(discount50Badge);
		super.b(discount100Badge);
		super.b(discount200Badge);


		c(false);

		sceneHost.b(this);
	}

	/**
	 * All four coin buttons share one image and sizing, so the single buttonDisplace computed from
	 * coins1Button suits all of them.
	 */
	void createButtons() {
		coins1Button = SpriteFactory.createFittedButton(activity,
				"gfx/button_green.png", 0, .22f, 5, 3);
		coins2Button = SpriteFactory.createFittedButton(activity,
				"gfx/button_green.png", 0, .22f, 5, 3);
		coins3Button = SpriteFactory.createFittedButton(activity,
				"gfx/button_green.png", 0, .22f, 5, 3);
		coins4Button = SpriteFactory.createFittedButton(activity,
				"gfx/button_green.png", 0, .22f, 5, 3);

		cancelButton = SpriteFactory.createFittedButton(activity,
				"gfx/button_transparent.png", 0, .22f, 5, 3);

		cancelButton.setMessage(activity.getString(R.string.close_button));
		coins1Button.setMessage(activity.getString(R.string.cost1));
		coins2Button.setMessage(activity.getString(R.string.cost2));
		coins3Button.setMessage(activity.getString(R.string.cost3));
		coins4Button.setMessage(activity.getString(R.string.cost4));

		coins1Button.setMessageColor(org.andengine.e.d.a.a);
		coins2Button.setMessageColor(org.andengine.e.d.a.a);
		coins3Button.setMessageColor(org.andengine.e.d.a.a);
		coins4Button.setMessageColor(org.andengine.e.d.a.a);

		// Each badge is square, with both sides equal to its button's f(). The 50 badge goes with
		// coins2, the 100 badge with coins3 and the 200 badge with coins4.
		discount50Badge = SpriteFactory.createSizedSprite(activity,
				"gfx/discount_p_50.png", 0, 0, coins2Button.f(),
				coins2Button.f());
		discount100Badge = SpriteFactory.createSizedSprite(activity,
				"gfx/discount_p_100.png", 0, 0, coins3Button.f(),
				coins3Button.f());
		discount200Badge = SpriteFactory.createSizedSprite(activity,
				"gfx/discount_p_200.png", 0, 0, coins4Button.f(),
				coins4Button.f());
	}

	void layoutButtons() {

		float buttonsTop = messageLabel.q() + messageLabel.f() + GameActivity.screenHeight * .1f;

		// Worked example: with coins1Button f() of 50, buttonDisplace is 80.
		float buttonDisplace = coins1Button.f() * 1.6f;

		// Worked example: with buttonsTop 300, background q()+f() of 1000, buttonDisplace 80 and
		// cancelButton f() 50, firstY = 300 + (1000 - 300 - 320 - 50) / 2 = 465.
		float firstY = buttonsTop
				+ ((background.q()
						+ background.f() - buttonsTop - (4 * buttonDisplace) - cancelButton
							.f()) / 2);

		// The stack is filled in reverse: coins4 takes firstY and coins1 takes firstY + 3 ×
		// buttonDisplace (705 in the example).
		coins4Button.c(firstY);
		coins3Button.c(firstY + buttonDisplace);
		coins2Button.c(firstY + (2 * buttonDisplace));
		coins1Button.c(firstY + (3 * buttonDisplace));

		// The cancel button's c() is set to background q()+f() minus its own f(); in the example,
		// 1000 - 50 = 950.
		cancelButton.c(background.q() + background.f()
				- cancelButton.f());

		// Each badge is offset from its button's p() by 1.3 times the button's f() and shares the
		// button's q(); with f() 50, that is p() - 65.
		discount50Badge.c(coins2Button.p() - (coins2Button.f() * 1.3f),
				coins2Button.q());
		discount100Badge.c(
				coins3Button.p() - (coins3Button.f() * 1.3f),
				coins3Button.q());
		discount200Badge.c(
				coins4Button.p() - (coins4Button.f() * 1.3f),
				coins4Button.q());
	}

	@Override
	public void show() {

		// layoutLabels reads the buttons' q(), so the buttons must be placed first or the coin
		// labels would follow stale positions.
		layoutButtons();
		layoutLabels();

		super.show();
		c(2);

		sceneHost.x();

	}

	void layoutLabels() {

		// Horizontal placement is screenWidth/2 minus half of the label's c(); with screenWidth
		// 720 and c() 200, that gives 260.
		titleLabel.c(GameActivity.screenWidth / 2 - titleLabel.c()
				/ 2, background.q() + GameActivity.screenHeight * .03f);

		messageLabel.c(
				GameActivity.screenWidth / 2 - messageLabel.c() / 2,
				titleLabel.q() + titleLabel.f()
						+ (GameActivity.screenHeight * .025f));

		// Each coin label's second coordinate is its button's q() minus the label's f() minus
		// 0.001 × screenHeight. For example, 600 - 30 - 1.28 = 568.72 when screenHeight is 1280.
		coins1Label.c(GameActivity.screenWidth / 2 - coins1Label.c()
				/ 2, coins1Button.q() - coins1Label.f() - (GameActivity.screenHeight * .001f));

		coins2Label.c(GameActivity.screenWidth / 2 - coins2Label.c()
				/ 2, coins2Button.q() - coins2Label.f() - (GameActivity.screenHeight * .001f));

		coins3Label.c(GameActivity.screenWidth / 2 - coins3Label.c()
				/ 2, coins3Button.q() - coins3Label.f() - (GameActivity.screenHeight * .001f));

		coins4Label.c(GameActivity.screenWidth / 2 - coins4Label.c()
				/ 2, coins4Button.q() - coins4Label.f() - (.001f * GameActivity.screenHeight));
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void onShow() {
		// The same five buttons are passed to sceneHost.b in onHide; a button added to one list
		// must be added to the other.
		activity.a(new Runnable() {
			@Override
			public void run() {
				sceneHost.a((org.andengine.c.b.d) coins1Button);
				sceneHost.a((org.andengine.c.b.d) coins2Button);
				sceneHost.a((org.andengine.c.b.d) coins3Button);
				sceneHost.a((org.andengine.c.b.d) coins4Button);
				sceneHost.a((org.andengine.c.b.d) cancelButton);
			}
		});
	}

	@Override
	public void onHide() {
		// Mirrors onShow exactly, button for button.
		activity.a(new Runnable() {
			@Override
			public void run() {
				sceneHost.b((org.andengine.c.b.d) coins1Button);
				sceneHost.b((org.andengine.c.b.d) coins2Button);
				sceneHost.b((org.andengine.c.b.d) coins3Button);
				sceneHost.b((org.andengine.c.b.d) coins4Button);
				sceneHost.b((org.andengine.c.b.d) cancelButton);
			}
		});
	}

	/**
	 * Sets the listener notified when the store closes or grants coins
	 * 
	 * @param listener
	 */
	public void setListener(StoreListener listener) {
		this.listener = listener;
	}

	/*********************************************************************
	 * 
	 * 
	 * IN APP PURCHASING
	 * 
	 * 
	 * 
	 *********************************************************************/

	public void purchase(String purchaseProductListName) {
		try {
			// The result is delivered to purchaseListener. If IabHelper throws
			// IllegalStateException, only the stack trace is printed; no alert is shown and no
			// callback follows.
			activity.iabHelper.launchPurchaseFlow(activity, purchaseProductListName,
					10001, purchaseListener, "");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	// Listener that's called when we finish querying the items we own
	public IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.d("StoreDialog", "Query inventory finished.");

			// A null helper means billing was torn down, so the callback returns before touching
			// progress or UI.
			if (activity.iabHelper == null)
				return;

			// A failed query takes no branch at all: nothing is granted, refreshed or un-busied.
			if (!result.isFailure()) {
				// does the user have the infinite coins upgrade?
				Log.d("StoreDialog", "Query inventory was successful.");

				boolean coins = false;

				// A verified infinite_coins purchase sets the coin count outright rather than
				// adding to it.
				Purchase purchase = inventory.getPurchase("infinite_coins");
				if (purchase != null && verifyPurchase(purchase)) {
					// let's grant infinite coins to the user here.
					GameProgress.getInstance().setCoins(1000000000);
				}

				// did the user purchase coins already?
				for (;;) {

					// The for (;;) runs at most once and serves only as a breakable block. It
					// checks coins_1 to coins_4 in order and stops at the first verified purchase,
					// which is left in purchase for the consume call.
					if ((purchase = inventory.getPurchase("coins_1")) != null
							&& verifyPurchase(purchase)) {
						coins = true;
						break;
					}

					if ((purchase = inventory.getPurchase("coins_2")) != null
							&& verifyPurchase(purchase)) {
						coins = true;
						break;
					}

					if ((purchase = inventory.getPurchase("coins_3")) != null
							&& verifyPurchase(purchase)) {
						coins = true;
						break;
					}

					if ((purchase = inventory.getPurchase("coins_4")) != null
							&& verifyPurchase(purchase)) {
						coins = true;
						break;
					}

					break;
				}

				// consume the first coin pack found
				if (coins) {
					Log.d("StoreDialog",
							"We have coins. Consuming it.");
					// Only one pack is consumed per query; returning here leaves the scene refresh
					// and setBusy(false) to consumeListener.
					activity.iabHelper.consumeAsync(
							purchase, consumeListener);
					return;
				} else
					GameScene.getInstance().refresh();

				// Reached only when no coin pack was found, after the scene has been refreshed.
				setBusy(false);
				Log.d("StoreDialog",
						"Initial inventory query finished; enabling main UI.");
			}
		}

	};

	// Callback for when a purchase is finished
	public IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(IabResult result,
				Purchase purchase) {
			// The null check below skips all work if billing was torn down while the purchase UI
			// was open.
			Log.d("StoreDialog", "Purchase finished: " + result
					+ ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (activity.iabHelper == null)
				return;

			// A failure shows the error alert; an unverified purchase returns silently. Both clear
			// the busy state.
			if (result.isFailure()) {
				showError(activity.getString(R.string.error));
				setBusy(false);
				return;
			} else if (!verifyPurchase(purchase)) {
				setBusy(false);
				return;
			}

			Log.d("StoreDialog", "Purchase successful.");

			String sku = purchase.getSku();

			// Coins are not credited here. Each pack is consumed first, and consumeListener adds
			// the coins, so a failed consume grants nothing.
			if (sku.equals("coins_1")) {
				// bought a coin pack, so consume it.
				Log.d("StoreDialog",
						"Purchase is gas. Starting gas consumption.");
				activity.iabHelper.consumeAsync(purchase, consumeListener);
			}

			else if (sku.equals("coins_2")) {
				// bought a coin pack, so consume it.
				Log.d("StoreDialog",
						"Purchase is gas. Starting gas consumption.");
				activity.iabHelper.consumeAsync(purchase, consumeListener);
			}

			else if (sku.equals("coins_3")) {
				// bought a coin pack, so consume it.
				Log.d("StoreDialog",
						"Purchase is gas. Starting gas consumption.");
				activity.iabHelper.consumeAsync(purchase, consumeListener);
			}

			else if (sku.equals("coins_4")) {
				// bought a coin pack, so consume it.
				Log.d("StoreDialog",
						"Purchase is gas. Starting gas consumption.");
				activity.iabHelper.consumeAsync(purchase, consumeListener);
			} else if (purchase.getSku().equals(
					"infinite_coins")) {
				// bought the infinite coins upgrade
				showAlert(activity.getString(R.string.thanks));
				// The upgrade is granted directly without consumption and reported to the listener
				// as pack 5. An SKU matching no branch leaves everything unchanged.
				GameProgress.getInstance().setCoins(1000000000);

				if (listener != null)
					listener.onCoinsGranted(5);

				GameScene.getInstance().refresh();
				setBusy(false);
			}

		}
	};

	// Called when consumption is complete
	public IabHelper.ConsumeFinishedListener consumeListener = new IabHelper.ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("StoreDialog", "Consumption finished. Purchase: "
					+ purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (activity.iabHelper == null)
				return;

			// Credits per SKU: coins_1 adds 50, coins_2 150, coins_3 500 and coins_4 1500; the
			// pack number passed to onCoinsGranted is 1 to 4 in the same order.
			if (result.isSuccess()) {
				String sku = purchase.getSku();

				if (sku.equals("coins_1")) {
					GameProgress.getInstance().addCoins(
							50);
					if (listener != null)
						listener.onCoinsGranted(1);
				} else if (sku.equals("coins_2")) {
					GameProgress.getInstance().addCoins(
							150);
					if (listener != null)
						listener.onCoinsGranted(2);
				} else if (sku.equals("coins_3")) {
					GameProgress.getInstance().addCoins(
							500);
					if (listener != null)
						listener.onCoinsGranted(3);
				} else if (sku.equals("coins_4")) {
					GameProgress.getInstance().addCoins(
							1500);
					if (listener != null)
						listener.onCoinsGranted(4);
				}

				// Progress is saved after any successful consume, even one whose SKU matched no
				// branch.
				GameStorage.saveGame(activity, GameProgress.getInstance());

				// We have coins now.
				showAlert(activity.getString(R.string.thanks));

			} else {
				showError(activity.getString(R.string.error));
			}

			// The scene refresh and setBusy(false) run after both success and failure, which ends
			// the flow started in either purchaseListener or inventoryListener.
			GameScene.getInstance().refresh();

			setBusy(false);
			Log.d("StoreDialog", "End consumption flow.");
		}
	};

	/**
	 * Positive and closed responses both call onShow() again, which re-runs the sceneHost.a calls
	 * for the five buttons; neutral and negative do nothing.
	 */
	private PromptDialog.PromptListener promptDialogListener = new PromptDialog.PromptListener() {
		@Override
		public void onPositive() {
			onShow();
		}

		@Override
		public void onNeutral() {
		}

		@Override
		public void onNegative() {
		}

		@Override
		public void onClosed() {
			onShow();
		}
	};

	private NoticeDialog.NoticeListener noticeDialogListener = new NoticeDialog.NoticeListener() {
		@Override
		public void onConfirmed() {
			// The listener is cleared before the hide effect starts, so the notice can't deliver
			// another confirmation while it animates out.
			NoticeDialog.getInstance().setListener(null);
			DialogEffects.getInstance().hideDialog(NoticeDialog.getInstance(),
					new org.andengine.c.a.f.a() {
						// the raw a calls the typed b, and the raw b calls the typed a
						@Override
						public void a(
								org.andengine.e.h.e modifier,
								Object item) {
							b(modifier, (b_2) item);
						}

						@Override
						public void b(
								org.andengine.e.h.e modifier,
								Object item) {
							a(modifier, (b_2) item);
						}

						public void a(org.andengine.e.h.e<b_2> modifier, b_2 item) {
						}

						public void b(org.andengine.e.h.e<b_2> modifier, b_2 item) {
							NoticeDialog.getInstance().hide();
						}

					});
		}
	};

	// Purchases are accepted without further verification.
	boolean verifyPurchase(Purchase purchase) {
		purchase.getDeveloperPayload();
		return true;
	}

	void setBusy(boolean busy) {
	}

	/**
	 * The error text is the fixed prefix followed by the given description, shown through the same
	 * alert as success messages.
	 */
	void showError(String errorDescription) {
		showAlert("Ошибка. " + errorDescription);
	}

	void showAlert(String message) {
		// The alert is a platform AlertDialog built on the activity; its OK button has no click
		// listener, so tapping it just dismisses the alert.
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("StoreDialog", "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Back follows the same path as the cancel button: the base handling runs first, then the
		// hide effect, then hide() and onDismissed once the effect completes.
		DialogEffects.getInstance().hideDialog(StoreDialog.this,
				new org.andengine.c.a.f.a() {
					// the raw a calls the typed b, and the raw b calls the typed a
					@Override
					public void a(
							org.andengine.e.h.e modifier,
							Object item) {
						b(modifier, (b_2) item);
					}

					@Override
					public void b(
							org.andengine.e.h.e modifier,
							Object item) {
						a(modifier, (b_2) item);
					}

					public void a(org.andengine.e.h.e<b_2> modifier, b_2 item) {
					}

					public void b(org.andengine.e.h.e<b_2> modifier, b_2 item) {
						hide();
						if (listener != null)
							listener.onDismissed();
					}

				});

	}

}
