/*
 * Stand-in for Google Play Billing's product details query: the products to fetch, each b_2 an
 * id and a type.
 */
package com.android.billingclient.api;

import java.util.List;

public class f_2 {
    public List<b_2> products;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final f_2 params = new f_2();

        public Builder b(List<b_2> products) {
            params.products = products;
            return this;
        }

        /**
         * Returns the params unchecked, whereas the Play Billing builder rejects an empty product
         * list or one that mixes product types.
         */
        public f_2 a() {
            return params;
        }
    }

    public static class b_2 {
        public String productId;
        public String productType;

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private final b_2 product = new b_2();

            public Builder b(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder c(String productType) {
                product.productType = productType;
                return this;
            }

            public b_2 a() {
                return product;
            }
        }
    }
}
