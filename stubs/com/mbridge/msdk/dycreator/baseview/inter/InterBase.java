package com.mbridge.msdk.dycreator.baseview.inter;

/* Stand-in for the Mintegral SDK's dynamic-view interface (not in the tree): only the member ViewBindHelper reads. */
public interface InterBase {
    String getActionDes();
}
