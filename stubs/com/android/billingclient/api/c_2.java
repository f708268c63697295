/*
 * Stand-in for Google Play Billing's purchase flow params: the products to buy, each b_2 its
 * details and the token of the offer to buy.
 */
package com.android.billingclient.api;

import java.util.List;

public class c_2 {
    public List<b_2> products;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final c_2 params = new c_2();

        public Builder b(List<b_2> products) {
            params.products = products;
            return this;
        }

        /**
         * Returns the params unchecked, whereas the Play Billing builder rejects an empty product
         * list.
         */
        public c_2 a() {
            return params;
        }
    }

    public static class b_2 {
        public e_2 details;
        public String offerToken;

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private final b_2 product = new b_2();

            public Builder c(e_2 details) {
                product.details = details;
                return this;
            }

            public Builder b(String offerToken) {
                product.offerToken = offerToken;
                return this;
            }

            public b_2 a() {
                return product;
            }
        }
    }
}
