package com.vivo.mobilead.nativead;

/**
 * Stand-in for the vivo ad SDK's request parameters of a native ad (the SDK is an AAR that no
 * registry serves).
 */
public class NativeAdParams {

    private final String positionId;

    private NativeAdParams(Builder builder) {
        positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
