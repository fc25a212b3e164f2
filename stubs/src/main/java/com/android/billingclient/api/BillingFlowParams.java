/*
 * Stand-in for Play Billing (com.android.billingclient), which is not served here. It connects,
 * holds no purchases, and every purchase flow ends unpaid (USER_CANCELED); it never reports a
 * purchase by itself. Callbacks are posted to the main thread.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
