package com.vivo.mobilead.model;

/**
 * Stand-in for the vivo ad SDK's init config (the SDK is an AAR that no registry serves).
 */
public class VAdConfig {

    private final String mediaId;
    private final boolean debug;
    private final VCustomController customController;

    private VAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        debug = builder.debug;
        customController = builder.customController;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    public VCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private String mediaId;
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController controller) {
            this.customController = controller;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
