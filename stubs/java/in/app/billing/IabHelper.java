// Stand-in for the legacy in-app billing helper: answers unpaid (a purchase flow is cancelled, nothing is owned).
package in.app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean asyncInProgress;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Both arguments are ignored, whereas the real helper uses the key to verify purchases.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /** Setup is never started by the app, so it never finishes. */
    public boolean isSetupDone() {
        return false;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public void flagEndAsync() {
        asyncInProgress = false;
    }

    /**
     * Always reports a user cancel, skipping the real helper's setup check.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (launchPurchaseFlow) because another async operation is in progress.");
        }
        asyncInProgress = true;
        main.post(new Runnable() {
            public void run() {
                asyncInProgress = false;
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            }
        });
    }

    /**
     * Skips the real helper's setup and in-progress checks, which throw IllegalStateException.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
                }
            }
        });
    }
}
