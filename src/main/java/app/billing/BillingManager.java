package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;

import c.a.q0;
import c.a.t;

import f.b.a.a.a0;
import f.b.a.a.b0;
import f.b.a.a.c0;
import f.b.a.a.d0;
import f.b.a.a.e0;
import f.b.a.a.f0;
import f.b.a.a.g_2;
import f.b.a.a.i_2;
import f.b.a.a.m;
import f.b.a.a.n;
import f.b.a.a.u;
import f.b.a.a.w;
import f.b.a.a.y;
import f.b.a.a.z;

import g.l;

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
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.ixsanex.notes.App;

/**
 * Wraps the billing client; it is the purchases listener and the setup listener passed to the
 * client.
 */
public final class BillingManager implements w, d0 {

	public static volatile BillingManager mInstance;
	public static final Companion Companion = new Companion(null);

	public DisburseListener listener;
	public final f.b.a.a.d_2 billingClient;
	public final HashMap<String, e0> skuCache;

	public BillingManager(Context context, g.p.c.e_2 marker) {
		if (context == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		// The client is created with this manager as the purchases listener, so updates arrive in
		// the three-argument a method.
		billingClient = new n(context, 0, 0, true, this);
		// Connecting starts before the SKU cache exists; a setup callback that arrives at once
		// must not touch skuCache.
		connect();
		skuCache = new HashMap<>();
	}

	/**
	 * Consumes each purchase; success or failure is reported through ConsumeListener, which grants
	 * only on result code 0.
	 */
	public static final void consumePurchases(BillingManager manager, List<c0> purchases) {
		for (c0 purchase : purchases) {
			String purchaseToken = purchase.a();
			a0 consumeParams = new a0(null);
			consumeParams.a = purchaseToken;
			consumeParams.b = null;
			b0 consumeListener = new ConsumeListener(purchase, manager);
			n clientImpl = (n) manager.billingClient;
			y billingResult;
			if (!clientImpl.a()) {
				billingResult = z.m;
			} else {
				// A non-null future means the request was queued and the listener will be called
				// later, so the loop moves on.
				if ((Future) clientImpl.a(new f.b.a.a.h_2(clientImpl, consumeParams, consumeListener), 30000L,
						new i_2(consumeListener)) != null) {
					continue;
				}
				billingResult = clientImpl.b();
			}
			// Reached only when the request could not start, so the listener receives the failure
			// at once.
			consumeListener.a(billingResult, null);
		}
	}

	/**
	 * Verifies the purchase signature with SHA1withRSA over the raw signed data; an empty data or
	 * signature string is rejected.
	 */
	public static final boolean isPurchaseVerified(BillingManager manager, c0 purchase) {
		String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		String signedData = purchase.a;
		String signature = purchase.b;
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
			// A bad key spec is rethrown as an unchecked-looking IOException, so it escapes the
			// caller without a declaration.
			throw sneakyThrow(new IOException("Invalid key specification: " + e));
		}

		byte[] signatureBytes;
		try {
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// A signature that is not valid Base64 counts as unverified rather than an error.
			return false;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes(g.v.a.a));
			if (!sig.verify(signatureBytes)) {
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
		} catch (SignatureException e) {
		}
		// An invalid key or signature failure also ends here as unverified.
		return false;
	}

	/**
	 * Filters purchases on a background dispatcher, then consumes gifts and acknowledges
	 * everything else.
	 */
	public final q0 processPurchases(Set<? extends c0> newPurchase) {
		@g.n.i.a.e_2(c = "ru.ixsanex.notes.billing.BillingManager$processPurchases$1", f = "BillingManager.kt", l = {}, m = "invokeSuspend")
		final class ProcessPurchasesLambda extends g.n.i.a.h_2 implements g.p.b.c_2 {
			public t scope;

			public ProcessPurchasesLambda(g.n.c_2 completion) {
				super(2, completion);
			}

			@Override
			public final g.n.c_2<l> a(Object scope, g.n.c_2<?> completion) {
				ProcessPurchasesLambda lambda = new ProcessPurchasesLambda(completion);
				lambda.scope = (t) scope;
				return (g.n.c_2<l>) (g.n.c_2) lambda;
			}

			@Override
			public final Object a(Object scope, Object completion) {
				return ((ProcessPurchasesLambda) a(scope, (g.n.c_2) completion)).c(l.a);
			}

			@Override
			public final Object c(Object result) {
				g.n.h.a thisCoroutine = g.n.h.a.COROUTINE_SUSPENDED;
				f.c.b.b.c0.d_2.d(result);
				HashSet<c0> purchases = new HashSet<>(newPurchase.size());
				for (c0 purchase : newPurchase) {
					// A raw state of 4 is pending, any other state counts as purchased
					boolean isPurchased = (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1;
					if (isPurchased) {
						if (isPurchaseVerified(BillingManager.this, purchase)) {
							purchases.add(purchase);
						} else if ("remove_ads".equals(purchase.b())) {
							// Only the remove_ads entitlement is taken back on a failed check;
							// gifts are just skipped.
							App.themeFlag = false; // purchase not verified, revoke entitlement
						}
					}
				}

				// Distinguish non-consumable from consumable and give entitlement to each user.
				ArrayList<c0> consumables = new ArrayList<>();
				ArrayList<c0> nonConsumables = new ArrayList<>();
				for (c0 purchase : purchases) {
					// Membership in CONSUMABLE_SKUS decides the path; any other SKU is
					// acknowledged, not consumed.
					if (BillingSkus.CONSUMABLE_SKUS.contains(purchase.b())) {
						consumables.add(purchase);
						continue;
					}
					nonConsumables.add(purchase);
				}
				consumePurchases(BillingManager.this, consumables);

				BillingManager manager = BillingManager.this;
				for (c0 purchase : nonConsumables) {
					String purchaseToken = purchase.a();
					f.b.a.a.a acknowledgePurchaseParams = new f.b.a.a.a(null);
					acknowledgePurchaseParams.a = null;
					acknowledgePurchaseParams.b = purchaseToken;
					f.b.a.a.b acknowledgeListener = new AcknowledgeListener(purchase, manager);
					n clientImpl = (n) manager.billingClient;
					y billingResult;
					if (!clientImpl.a()) {
						billingResult = z.m;
					} else if (TextUtils.isEmpty(acknowledgePurchaseParams.b)) {
						f.b.a.c.a.b("BillingClient", "Please provide a valid purchase token.");
						billingResult = z.h;
					} else if (!clientImpl.n_2) {
						billingResult = z.b;
					} else {
						// As with consume, a queued request leaves reporting to the listener.
						if ((Future) clientImpl.a(new f.b.a.a.l(clientImpl, acknowledgePurchaseParams, acknowledgeListener),
								30000L, new m(acknowledgeListener)) != null) {
							continue;
						}
						billingResult = clientImpl.b();
					}
					acknowledgeListener.a(billingResult);
				}
				return l.a;
			}
		}
		return f.c.b.b.c0.d_2.a(f.c.b.b.c0.d_2.a(f.c.b.b.c0.d_2.a(null, 1, null).plus(c.a.c0.b_3)), null, null,
				new ProcessPurchasesLambda(null), 3, null);
	}

	// Billing service disconnected
	@Override
	public void a() {
		// Reconnects whenever the service drops, so a repeatedly failing service keeps retrying.
		connect();
	}

	// Billing setup finished
	@Override
	public void a(y billingResult) {
		// Code 0 is OK; any other setup result skips SKU details and the purchase query.
		if (billingResult.a == 0) {
			// The BillingClient is ready. You can query purchases here.
			ArrayList<String> skus = new ArrayList<>(BillingSkus.ALL_SKUS);
			f0 skuDetailsListener = new SkuDetailsListener(this);
			n clientImpl = (n) billingClient;
			y result;
			if (!clientImpl.a()) {
				result = z.m;
				skuDetailsListener.a(result, null);
			} else if (TextUtils.isEmpty("inapp")) {
				f.b.a.c.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
				result = z.f_4;
				skuDetailsListener.a(result, null);
			} else if ((Future) clientImpl.a(new f.b.a.a.f_2(clientImpl, "inapp", skus, skuDetailsListener), 30000L,
					new g_2(skuDetailsListener)) == null) {
				result = clientImpl.b();
				skuDetailsListener.a(result, null);
			}

			// Runs after setup so purchases made while the app was closed are granted.
			queryPurchases();
		}
	}

	// Purchases updated
	@Override
	public void a(y billingResult, List<c0> purchases) {
		switch (billingResult.a) {
			case 0: // OK
				if (purchases != null) {
					processPurchases(g.m.a.a((Iterable) purchases));
				}
				break;
			// An already owned item is resynced from the store instead of from this update.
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
		if (!billingClient.a()) {
			n clientImpl = (n) billingClient;
			y result;
			if (clientImpl.a()) {
				f.b.a.c.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
				result = z.l;
			} else {
				int state = clientImpl.a_4;
				// State 1 means connecting and 3 means closed; neither starts a new bind.
				if (state == 1) {
					f.b.a.c.a.b("BillingClient", "Client is already in the process of connecting to billing service.");
					result = z.d;
				} else if (state == 3) {
					f.b.a.c.a.b("BillingClient",
							"Client was already closed and can't be reused. Please create another instance.");
					result = z.m;
				} else {
					clientImpl.a_4 = 1;
					f.b.a.a.c_2 broadcastManager = clientImpl.d;
					f.b.a.a.c_2.b receiver = broadcastManager.b;
					Context receiverContext = broadcastManager.a_4;
					IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
					// The receiver is registered once per client, guarded by its own flag.
					if (!receiver.b) {
						receiverContext.registerReceiver(broadcastManager.b, filter);
						receiver.b = true;
					}
					f.b.a.c.a.a("BillingClient", "Starting in-app billing setup.");
					clientImpl.i = clientImpl.new c_2(this, null);
					Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
					intent.setPackage("com.android.vending");
					List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
					if (services != null && !services.isEmpty()) {
						ServiceInfo serviceInfo = services.get(0).serviceInfo;
						if (serviceInfo != null) {
							String packageName = serviceInfo.packageName;
							String name = serviceInfo.name;
							String message;
							if ("com.android.vending".equals(packageName) && name != null) {
								ComponentName componentName = new ComponentName(packageName, name);
								Intent explicitIntent = new Intent(intent);
								explicitIntent.setComponent(componentName);
								explicitIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
								if (clientImpl.e.bindService(explicitIntent, clientImpl.i, 1)) {
									f.b.a.c.a.a("BillingClient", "Service was bonded successfully.");
									return true;
								}
								message = "Connection to Billing service is blocked.";
							} else {
								message = "The device doesn't have valid Play Store.";
							}
							f.b.a.c.a.b("BillingClient", message);
						}
					}
					// Binding failed or no store service was found, so the state returns to 0 to
					// allow a later retry.
					clientImpl.a_4 = 0;
					f.b.a.c.a.a("BillingClient", "Billing service unavailable on device.");
					result = z.c;
				}
			}
			// The failure is fed to the setup callback, which ignores non-zero codes.
			a(result);
			return true;
		}
		return false;
	}

	/**
	 * Synchronous query with a 5 second limit; it blocks the calling thread.
	 */
	public final void queryPurchases() {
		HashSet<c0> purchases = new HashSet<>();

		n clientImpl = (n) billingClient;
		c0.a result;
		if (!clientImpl.a()) {
			result = new c0.a(z.m, null);
		} else if (TextUtils.isEmpty("inapp")) {
			f.b.a.c.a.b("BillingClient", "Please provide a valid SKU type.");
			result = new c0.a(z.f_4, null);
		} else {
			Future future = clientImpl.a(new u(clientImpl, "inapp"), 5000L, null);
			try {
				result = (c0.a) future.get(5000L, TimeUnit.MILLISECONDS);
			} catch (TimeoutException | CancellationException e) {
				result = new c0.a(z.n, null);
			} catch (Exception e) {
				result = new c0.a(z.i, null);
			}
		}
		List<c0> purchasesList = result.a;
		if (purchasesList != null) {
			purchases.addAll(purchasesList);
		}
		// Runs even when the query failed, with an empty set, which grants and revokes nothing.
		processPurchases(purchases);
	}

	// Throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final class BillingSkus {
		public static final BillingSkus INSTANCE = new BillingSkus();
		/**
		 * The SKU lists must agree: every consumable must also be in ALL_SKUS to get details.
		 */
		public static final List<String> ALL_SKUS = g.m.a.a(new String[]{"remove_ads", "great_gift", "small_gift"});
		public static final List<String> CONSUMABLE_SKUS = g.m.a.a(new String[]{"great_gift", "small_gift"});
	}

	public interface DisburseListener {
		void showMessage(int resId);

		void onRemoveAdsGranted();
	}

	public static final class Companion {
		public Companion(g.p.c.e_2 marker) {}

		/**
		 * Double-checked locking on the volatile field makes one instance per process; later
		 * contexts are ignored.
		 */
		public final BillingManager getInstance(Context context) {
			BillingManager instance = mInstance;
			if (instance == null) {
				synchronized (this) {
					instance = mInstance;
					if (instance == null) {
						instance = new BillingManager(context, null);
						mInstance = instance;
					}
				}
			}
			return instance;
		}
	}

}
