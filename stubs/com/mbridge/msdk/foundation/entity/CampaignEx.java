package com.mbridge.msdk.foundation.entity;

/* Stand-in for the Mintegral SDK's campaign entity (not in the tree): only the click URL the callers in the build read. */
public class CampaignEx {
    private String clickURL;

    public String getClickURL() {
        return clickURL;
    }
}
