package com.vivo.unionsdk.open;

/**
 * Stand-in for an order result of vivo's union SDK (a billing service no registry serves): the
 * game's order number, vivo's transaction number, the price in fen and the result code.
 */
public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;
    private final String productPrice;
    private final int resultCode;

    private OrderResultInfo(Builder builder) {
        cpOrderNumber = builder.cpOrderNumber;
        transNo = builder.transNo;
        productPrice = builder.productPrice;
        resultCode = builder.resultCode;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public static class Builder {
        private String cpOrderNumber;
        private String transNo;
        private String productPrice;
        private int resultCode;

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return new OrderResultInfo(this);
        }
    }
}
