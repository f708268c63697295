/*
 * Stand-in for Google Play Billing's consume params: the purchase token.
 */
package k;

public class f_2 {
    public String purchaseToken;

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private final f_2 params = new f_2();

        public Builder b(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing's, builds without a token.
         */
        public f_2 a() {
            return params;
        }
    }
}
