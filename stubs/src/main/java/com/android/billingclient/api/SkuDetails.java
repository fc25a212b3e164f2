/*
 * Stand-in for Play Billing (com.android.billingclient), which is not served here. It connects,
 * holds no purchases, and every purchase flow ends unpaid (USER_CANCELED); it never reports a
 * purchase by itself. Callbacks are posted to the main thread.
 */
package com.android.billingclient.api;

public class SkuDetails {
}
