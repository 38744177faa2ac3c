package com.mbridge.msdk.foundation.entity;

/* Stand-in for the Mintegral SDK's campaign entity (not in the tree): the callers in the build only pass it around. */
public class CampaignEx {
}
