package com.vivo.unionsdk.open;

/**
 * Stand-in for an order of vivo's union SDK (a billing service no registry serves): the game's
 * order number, the product's name and description and the amount in fen.
 */
public class VivoPayInfo {
    private final String cpOrderNo;
    private final String productName;
    private final String productDesc;
    private final String orderAmount;

    private VivoPayInfo(Builder builder) {
        cpOrderNo = builder.cpOrderNo;
        productName = builder.productName;
        productDesc = builder.productDesc;
        orderAmount = builder.orderAmount;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public static class Builder {
        private String cpOrderNo;
        private String productName;
        private String productDesc;
        private String orderAmount;

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
