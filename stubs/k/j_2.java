/* Stand-in for Google Play Billing's purchase history listener. */
package k;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface j_2 {
    void onPurchaseHistoryResponse(d_2 billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
