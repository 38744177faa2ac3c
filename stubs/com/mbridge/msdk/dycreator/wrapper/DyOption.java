package com.mbridge.msdk.dycreator.wrapper;

/* Stand-in for the Mintegral SDK's dynamic-view options (not in the tree): only the member ViewBindHelper reads. */
public interface DyOption {
    boolean isClickScreen();
}
