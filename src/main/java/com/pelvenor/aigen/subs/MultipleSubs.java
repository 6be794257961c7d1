/*
 * Connects a BillingClient in onCreate, asks for the details of three fixed subscription ids, and
 * lists in a RecyclerView only those that come back with at least one offer. A failed setup or a
 * lost connection shows the same empty list with a message. A tap on a row launches the billing
 * flow for that plan's first offer. Results arrive in onPurchasesUpdated, which acknowledges new
 * purchases and sets Utils.isPremium. The connection is ended in onDestroy.
 */
package com.pelvenor.aigen.subs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pelvenor.aigen.R;
import com.pelvenor.aigen.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the subscription plans that billing offers and buys one. An acknowledged purchase makes
 * the user premium.
 */
public class MultipleSubs extends AppCompatActivity {
    /**
     * PLAN_IDS and PLAN_NAMES are parallel: index i of one belongs to index i of the other, which
     * onBindViewHolder relies on when it looks up a display name.
     */
    private static final String[] PLAN_IDS = {"weekly", "monthly", "yearly"};
    private static final int[] PLAN_NAMES = {R.string.weekly, R.string.monthly, R.string.yearly};

    /**
     * Written only by showPlans on the UI thread and read by the adapter; it is cleared before
     * each refill so a repeated answer doesn't duplicate rows.
     */
    private final List<ProductDetails> plans = new ArrayList<>();
    private BillingClient billingClient;
    private TextView loadingText;
    private RecyclerView.Adapter<PlanHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_subs);
        loadingText = findViewById(R.id.loadingText);
        // Opens the store's subscription page for this package, where the user can change or
        // cancel a plan.
        findViewById(R.id.manageSubs).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?package=" + getPackageName()))));
        RecyclerView revItems = findViewById(R.id.revItems);
        revItems.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanAdapter();
        revItems.setAdapter(adapter);

        // The listener gets every purchase update of this client, including those that follow
        // launchBillingFlow in buy.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        // Both callbacks go through runOnUiThread when they end in showPlans, so the views are
        // touched on the UI thread whichever thread calls back.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup queries the plans; any other code falls through to an empty
                // list, which turns the loading text into the visit-again message.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPlans();
                } else {
                    runOnUiThread(() -> showPlans(Collections.emptyList()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                runOnUiThread(() -> showPlans(Collections.emptyList()));
            }
        });
    }

    /**
     * Builds one SUBS entry per id and asks for all of them in one request; the returned list is
     * handed to showPlans on the UI thread.
     */
    private void queryPlans() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : PLAN_IDS) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, list) -> runOnUiThread(() -> showPlans(list)));
    }

    /**
     * Keeps only products with at least one offer, because buy and onBindViewHolder both read
     * offer 0; e.g. if weekly and yearly come back but weekly has no offers, only the yearly row
     * is shown.
     */
    private void showPlans(List<ProductDetails> list) {
        plans.clear();
        for (ProductDetails details : list) {
            if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                plans.add(details);
            }
        }
        // The text is set each time but is visible only when no plan passed the filter.
        loadingText.setText(R.string.visit_here_again);
        loadingText.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void buy(ProductDetails details) {
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params))
                .build());
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Non-OK results, such as a cancelled flow, and a null list change nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped; premium is set only for completed ones.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            if (purchase.isAcknowledged()) {
                Utils.isPremium = true;
            } else {
                // Acknowledging is asynchronous, so premium for a new purchase is set in the
                // callback and only when it returns OK.
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(), result -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Utils.isPremium = true;
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After endConnection the client can't be used again.
        billingClient.endConnection();
        super.onDestroy();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        PlanHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvSubPlan);
            price = itemView.findViewById(R.id.tvPlanPrice);
        }
    }

    private class PlanAdapter extends RecyclerView.Adapter<PlanHolder> {
        @NonNull
        @Override
        public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlanHolder(LayoutInflater.from(MultipleSubs.this).inflate(R.layout.itemlst, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
            ProductDetails details = plans.get(position);
            // Maps a known id to its localized name and falls back to the store's own name for an
            // unknown id (index -1); e.g. "monthly" gives index 1 and R.string.monthly.
            int index = Arrays.asList(PLAN_IDS).indexOf(details.getProductId());
            holder.name.setText(index >= 0 ? getString(PLAN_NAMES[index]) : details.getName());
            // Shows the formatted price of the first pricing phase of offer 0, the offer buy
            // purchases.
            holder.price.setText(details.getSubscriptionOfferDetails().get(0)
                    .getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            // The listener captures this row's details, so a recycled holder gets a new listener
            // with its new plan on every bind.
            holder.itemView.setOnClickListener(v -> buy(details));
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }
    }
}
