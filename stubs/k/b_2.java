/* Stand-in for Google Play Billing's acknowledge listener. */
package k;

import com.android.billingclient.api.d_2;

public interface b_2 {
    void onAcknowledgePurchaseResponse(d_2 billingResult);
}
