/*
 * Stand-in for Play Billing (com.android.billingclient), which is not served here. It connects,
 * holds no purchases, and every purchase flow ends unpaid (USER_CANCELED); it never reports a
 * purchase by itself. Callbacks are posted to the main thread.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }
}
