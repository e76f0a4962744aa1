/*
 * Connects to the billing service, loads in-app product details, and turns owned or newly bought
 * purchases into entitlements. The connection callbacks reconnect as needed and, once setup
 * succeeds, query product details and owned purchases; both queryPurchases and onPurchasesUpdated
 * feed processPurchases. That method checks each PURCHASED item's signature on an IO coroutine,
 * consumes SKUs in CONSUMABLE_SKUS through ConsumeListener and acknowledges the rest through
 * AcknowledgeListener, whose follow-up lambdas report through the listener field. One manager is
 * shared through Companion.getInstance, and App.themeFlag holds the remove-ads entitlement.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.nio.charset.StandardCharsets;

import ru.ixsanex.notes.App;

public final class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener {

	/**
	 * Volatile so that a thread reading it outside the lock in getInstance sees a fully
	 * constructed manager.
	 */
	public static volatile BillingManager mInstance;
	public static final Companion Companion = new Companion(null);

	/**
	 * Receives thank-you messages and the remove-ads grant; while it is null, the disburse lambdas
	 * skip their callbacks.
	 */
	public DisburseListener listener;
	public final BillingClient billingClient;
	public final HashMap<String, SkuDetails> skuCache;

	public BillingManager(Context context, DefaultConstructorMarker marker) {
		if (context == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		// The client is created with this manager as the purchases listener, so updates arrive in
		// onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
		connect();
		skuCache = new HashMap<>();
	}

	/**
	 * Issues one asynchronous consume per purchase, each with its own ConsumeListener, which
	 * thanks the user only if that consume succeeds; an empty list makes no calls.
	 */
	public static final void consumePurchases(BillingManager manager, List<Purchase> purchases) {
		for (Purchase purchase : purchases) {
			String purchaseToken = purchase.getPurchaseToken();
			ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
			ConsumeResponseListener consumeListener = new ConsumeListener(purchase, manager);
			manager.billingClient.consumeAsync(consumeParams, consumeListener);
		}
	}

	/**
	 * Checks the purchase's original JSON against its signature using the RSA public key decoded
	 * from base64Key and SHA1withRSA over the UTF-8 bytes.
	 */
	public static final boolean isPurchaseVerified(BillingManager manager, Purchase purchase) {
		String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		String signedData = purchase.getOriginalJson();
		String signature = purchase.getSignature();
		// A missing JSON body or signature counts as unverified rather than as an error.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		PublicKey key;
		try {
			byte[] decodedKey = Base64.decode(base64Key, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			// A key that cannot be parsed leaves as an undeclared IOException via sneakyThrow, so
			// the caller gets an exception instead of false.
			throw sneakyThrow(new IOException("Invalid key specification: " + e));
		}

		byte[] signatureBytes;
		try {
			// A signature that is not valid base64 makes Base64.decode throw
			// IllegalArgumentException, which is reported as unverified.
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return false;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes(StandardCharsets.UTF_8));
			if (!sig.verify(signatureBytes)) {
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
		} catch (SignatureException e) {
		}
		// An invalid key or a SignatureException during verification ends here with false, the
		// same as a signature that does not match.
		return false;
	}

	/**
	 * Each call launches on a new IO-dispatcher scope with its own Job and returns that Job
	 * without blocking the caller.
	 */
	public final Job processPurchases(Set<? extends Purchase> newPurchase) {
		@DebugMetadata(c = "ru.ixsanex.notes.billing.BillingManager$processPurchases$1", f = "BillingManager.kt", l = {}, m = "invokeSuspend")
		final class ProcessPurchasesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
			public CoroutineScope scope;

			public ProcessPurchasesLambda(Continuation completion) {
				super(2, completion);
			}

			@Override
			public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
				ProcessPurchasesLambda lambda = new ProcessPurchasesLambda(completion);
				lambda.scope = (CoroutineScope) scope;
				return (Continuation<Unit>) (Continuation) lambda;
			}

			@Override
			public final Object invoke(Object scope, Object completion) {
				return ((ProcessPurchasesLambda) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
			}

			@Override
			public final Object invokeSuspend(Object result) {
				ResultKt.throwOnFailure(result);
				HashSet<Purchase> purchases = new HashSet<>(newPurchase.size());
				for (Purchase purchase : newPurchase) {
					// Only items in the PURCHASED state whose signature verifies are kept; items
					// in any other state are skipped without changing anything.
					boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
					if (isPurchased) {
						if (isPurchaseVerified(BillingManager.this, purchase)) {
							purchases.add(purchase);
						} else if ("remove_ads".equals(purchase.getSku())) {
							// An unverified remove_ads purchase switches the entitlement flag off,
							// so an earlier grant does not outlast a failed check.
							App.themeFlag = false; // purchase not verified, revoke entitlement
						}
					}
				}

				// Distinguish non-consumable from consumable and give entitlement to each user.
				ArrayList<Purchase> consumables = new ArrayList<>();
				ArrayList<Purchase> nonConsumables = new ArrayList<>();
				// Example: verified {small_gift, remove_ads} splits into consumables [small_gift],
				// which is consumed and then thanked, and nonConsumables [remove_ads], which is
				// acknowledged and then granted.
				for (Purchase purchase : purchases) {
					if (BillingSkus.CONSUMABLE_SKUS.contains(purchase.getSku())) {
						consumables.add(purchase);
						continue;
					}
					nonConsumables.add(purchase);
				}
				consumePurchases(BillingManager.this, consumables);

				BillingManager manager = BillingManager.this;
				for (Purchase purchase : nonConsumables) {
					String purchaseToken = purchase.getPurchaseToken();
					AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
					AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgeListener(purchase, manager);
					// The entitlement is granted in AcknowledgeListener's callback, not here, so
					// it waits until the service answers OK.
					manager.billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
				}
				return Unit.INSTANCE;
			}
		}
		return BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE,
				CoroutineStart.DEFAULT, new ProcessPurchasesLambda(null));
	}

	// Billing service disconnected
	@Override
	public void onBillingServiceDisconnected() {
		// Reconnects right away; connect() makes no call if the client already reports ready.
		connect();
	}

	// Billing setup finished
	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		if (billingResult.getResponseCode() == 0) {
			// The BillingClient is ready. You can query purchases here.
			ArrayList<String> skus = new ArrayList<>(BillingSkus.ALL_SKUS);
			SkuDetailsResponseListener skuDetailsListener = new SkuDetailsListener(this);
			billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build(), skuDetailsListener);

			// Owned purchases are processed again after every successful setup, so entitlements
			// are re-derived on each connection.
			queryPurchases();
		}
	}

	// Purchases updated
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Any code other than these three is ignored; code 7 reloads the owned purchases instead
		// of using the list passed in, and an OK with a null list processes nothing.
		switch (billingResult.getResponseCode()) {
			case 0: // OK
				if (purchases != null) {
					processPurchases(CollectionsKt.toSet(purchases));
				}
				break;
			case 7: // item already owned
				queryPurchases();
				break;
			case -1: // service disconnected
				connect();
				break;
		}
	}

	// Starts the connection to the billing service unless the client is already ready
	public final boolean connect() {
		// Returns true when a connection attempt was started and false when the client was already
		// ready.
		if (!billingClient.isReady()) {
			// The setup result comes back in onBillingSetupFinished, which ignores non-zero codes.
			billingClient.startConnection(this);
			return true;
		}
		return false;
	}

	/**
	 * Synchronous query of the owned in-app purchases.
	 */
	public final void queryPurchases() {
		// Runs on the calling thread; a null purchases list becomes an empty set, and
		// processPurchases is still launched and then finds nothing to do.
		HashSet<Purchase> purchases = new HashSet<>();

		Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		List<Purchase> purchasesList = result.getPurchasesList();
		if (purchasesList != null) {
			purchases.addAll(purchasesList);
		}
		processPurchases(purchases);
	}

	// Throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave a method that does not declare it; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

	public static final class BillingSkus {
		public static final BillingSkus INSTANCE = new BillingSkus();
		public static final List<String> ALL_SKUS = CollectionsKt.listOf(new String[]{"remove_ads", "great_gift", "small_gift"});
		/**
		 * SKUs that are consumed after purchase; any verified SKU not listed here is acknowledged
		 * instead.
		 */
		public static final List<String> CONSUMABLE_SKUS = CollectionsKt.listOf(new String[]{"great_gift", "small_gift"});
	}

	public interface DisburseListener {
		void showMessage(int resId);

		void onRemoveAdsGranted();
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {}

		/** Starts the billing manager when the app starts. */
		public final BillingManager initialize(Context context) {
			// Same as getInstance; calling it at startup creates the manager and so starts its
			// connection.
			return getInstance(context);
		}

		public final BillingManager getInstance(Context context) {
			BillingManager instance = mInstance;
			if (instance == null) {
				// The second null check inside the lock stops two threads that both saw null from
				// building two managers.
				synchronized (this) {
					instance = mInstance;
					if (instance == null) {
						// Only the first caller's context is used; later calls return the existing
						// manager and ignore their context.
						instance = new BillingManager(context, null);
						mInstance = instance;
					}
				}
			}
			return instance;
		}
	}

}
