/* Stand-in for Google Play Billing's purchase updates listener. */
package k;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface l_2 {
    void onPurchasesUpdated(d_2 billingResult, List<Purchase> purchases);
}
