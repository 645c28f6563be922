/*
 * Serves as the base for the app's activities, giving them the database store, one disposables
 * container cleared in onDestroy, storage permission requests and premium purchasing. Purchases
 * run through two billing paths: the Checkout library for in-app products and the Amazon
 * PurchasingService, whose listener is this class. Checkout is created only when the user is not
 * premium, and startPurchaseFlow relies on it. Both paths pass results to BillingUtils, which
 * stores the premium state. Subclasses call setContentView after super.onCreate, replacing the
 * base layout set here.
 */
package com.garratia.drawnanimate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.facebook.CallbackManager;
import com.garratia.drawnanimate.Application;
import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.callbacks.OnPermissionGranted;
import com.garratia.drawnanimate.callbacks.PurchaseCallback;
import com.garratia.drawnanimate.utils.BillingUtils;
import com.garratia.drawnanimate.utils.DisplayUtils;
import com.garratia.drawnanimate.utils.PermissionUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;

import io.objectbox.BoxStore;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

public class BaseActivity extends AppCompatActivity implements PurchasingListener {

    private PurchaseCallback mPurchaseCallback;
    /**
     * Comes from the Application and is shared by every activity; getDatabase returns it to
     * subclasses.
     */
    private BoxStore boxStore;
    private CompositeDisposable disposables = new CompositeDisposable();
    private CallbackManager mFBCallbackManager;
    private ActivityCheckout mCheckout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boxStore = ((Application) getApplicationContext()).getBoxStore();
        mFBCallbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.base_view);
        // Refreshes the static screen size on every activity creation, so it follows rotation.
        DisplayUtils.SCREEN_WIDTH = DisplayUtils.getScreenWidth(this);
        DisplayUtils.SCREEN_HEIGHT = DisplayUtils.getScreenHeight(this);

        initBilling();
        PurchasingService.registerListener(this, this);
    }

    private void initBilling() {
        // mCheckout stays null for premium users, so startPurchaseFlow must only be reached while
        // the user is not premium.
        if (!BillingUtils.isPremium(this)) {
            mCheckout = Checkout.forActivity(this, ((Application) getApplication()).getBilling());
            mCheckout.start();
            mCheckout.createPurchaseFlow(new PurchaseListener());
            final Inventory inventory = mCheckout.makeInventory();
            inventory.load(Inventory.Request.create()
                    .loadAllPurchases()
                    .loadSkus(ProductTypes.IN_APP, getString(R.string.iap_premium_v1)), new InventoryCallback());
        }
    }

    /**
     * Compares premium state before and after handling the loaded products, so the callback fires
     * only on a change from not premium to premium, not on every reload.
     */
    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@NonNull Inventory.Products products) {
            final boolean wasPremium = BillingUtils.isPremium(BaseActivity.this);
            final boolean isPremium = BillingUtils.handleProducts(BaseActivity.this, products);
            if (!wasPremium && isPremium) {
                if (mPurchaseCallback != null) mPurchaseCallback.purchased();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here cancels every subscription subclasses registered through addObservable,
        // so no callback reaches a destroyed activity.
        disposables.dispose();

        if(mCheckout != null) mCheckout.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!BillingUtils.isPremium(this)) {
            // Asks Amazon for receipts each time the screen returns while not premium; false
            // requests only updates since the previous request.
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    protected void addObservable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void startPurchaseFlow(PurchaseCallback purchaseCallback) {
        // The callback may be null; it is notified only after a purchase turns the user premium.
        mPurchaseCallback = purchaseCallback;
        Log.e("BaseActivity", "startPurchaseFlow | isAmazon: false");
        // Waits until the billing service is connected before issuing the purchase, whose result
        // comes back through onActivityResult into the PurchaseListener.
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@NonNull BillingRequests requests) {
                requests.purchase(ProductTypes.IN_APP, getString(R.string.iap_premium_v1), null, mCheckout.getPurchaseFlow());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to both Checkout, which completes a purchase flow, and the Facebook
        // callback manager.
        if (mCheckout != null) mCheckout.onActivityResult(requestCode, resultCode, data);
        mFBCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same before-and-after check as InventoryCallback, so already-premium users do not trigger
     * the callback again.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@NonNull Purchase purchase) {
            final boolean wasPremium = BillingUtils.isPremium(BaseActivity.this);
            final boolean isPremium = BillingUtils.handlePurchase(BaseActivity.this, purchase);
            if (!wasPremium && isPremium) {
                if (mPurchaseCallback != null) mPurchaseCallback.purchased();
            }
        }
    }

    @Override
    public void onUserDataResponse(UserDataResponse userDataResponse) {
        try {
            Log.e("BaseActivity", "onUserDataResponse | UserDataResponse: " + userDataResponse.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse productDataResponse) {
        try {
            Log.e("BaseActivity", "onProductDataResponse | ProductDataResponse: " + productDataResponse.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        // Only a successful response that carries a receipt is recorded; the JSON log follows for
        // every status.
        if (purchaseResponse.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL
                && purchaseResponse.getReceipt() != null) {
            BillingUtils.handlePurchase(this, purchaseResponse.getReceipt());
        }

        try {
            Log.e("BaseActivity", "onPurchaseResponse | PurchaseResponse: " + purchaseResponse.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        try {
            Log.e("BaseActivity", "onPurchaseUpdatesResponse | PurchaseUpdatesResponse: " + purchaseUpdatesResponse.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only SUCCESSFUL responses are acted on; other statuses are logged above and otherwise
        // ignored.
        switch (purchaseUpdatesResponse.getRequestStatus()) {
            case SUCCESSFUL:
                BillingUtils.handleProducts(this, purchaseUpdatesResponse.getReceipts());

                // Keep paging until all receipts are delivered
                if (purchaseUpdatesResponse.hasMore())
                    PurchasingService.getPurchaseUpdates(false);

                break;
        }
    }

    protected BoxStore getDatabase() {
        return boxStore;
    }

    private void showSettingsSnackBar(Activity activity, PermissionDeniedResponse response, String reason) {
        // Shows the rationale in a snackbar on the activity's content view, with a Settings button
        // to open the app's settings, by triggering the Dexter listener at once with the given
        // denial.
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        SnackbarOnDeniedPermissionListener.Builder builder = SnackbarOnDeniedPermissionListener.Builder.with(viewGroup, reason)
                .withOpenSettingsButton("Settings");
        SnackbarOnDeniedPermissionListener listener = builder.build();
        listener.onPermissionDenied(response);
    }

    public void requestStoragePermission(Activity activity, String reason, OnPermissionGranted onPermissionGranted) {
        // When storage access is already held, the callback runs at once on the calling thread
        // without a request.
        if (PermissionUtils.hasStoragePermission(activity)) {
            if (onPermissionGranted != null)
                onPermissionGranted.onGranted();
        } else {
            Dexter.withActivity(activity)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Both read and write must be granted; otherwise the snackbar is built
                            // from the first denied permission.
                            if (report.areAllPermissionsGranted()) {
                                if (onPermissionGranted != null)
                                    onPermissionGranted.onGranted();
                            } else {
                                showSettingsSnackBar(activity, report.getDeniedPermissionResponses().get(0), reason);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system prompt without showing a rationale
                            // first.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }
}
