/* Stand-in for Google Play Billing's connection state listener. */
package k;

import com.android.billingclient.api.d_2;

public interface e_2 {
    void onBillingSetupFinished(d_2 billingResult);

    void onBillingServiceDisconnected();
}
