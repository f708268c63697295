/* Stand-in for Google Play Billing's owned purchases listener. */
package k;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface k_2 {
    void onQueryPurchasesResponse(d_2 billingResult, List<Purchase> purchaseList);
}
