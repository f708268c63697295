/*
 * Stand-in for Google Play Billing's owned purchases query params: the product type, "inapp" or "subs".
 */
package k;

public class n {
    public String productType;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final n params = new n();

        public Builder b(String productType) {
            params.productType = productType;
            return this;
        }

        public n a() {
            return params;
        }
    }
}
