/*
 * Stand-in for Google Play Billing's purchase history query params: the product type, "inapp" or "subs".
 */
package k;

public class m {
    public String productType;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final m params = new m();

        public Builder b(String productType) {
            params.productType = productType;
            return this;
        }

        public m a() {
            return params;
        }
    }
}
