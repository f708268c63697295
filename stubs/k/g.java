/* Stand-in for Google Play Billing's consume listener. */
package k;

import com.android.billingclient.api.d_2;

public interface g {
    void onConsumeResponse(d_2 billingResult, String purchaseToken);
}
