/*
 * Stand-in for Google Play Billing's acknowledge params: the purchase token.
 */
package k;

public class a_2 {
    public String purchaseToken;

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final a_2 params = new a_2();

        public Builder b(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing's, builds without a token.
         */
        public a_2 a() {
            return params;
        }
    }
}
