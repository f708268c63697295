/* Stand-in for Google Play Billing's product details listener. */
package k;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import java.util.List;

public interface i_2 {
    void onProductDetailsResponse(d_2 billingResult, List<e_2> productDetailsList);
}
