package com.mbridge.msdk.dycreator.item;

/* Stand-in for the Mintegral SDK's item source type (not in the tree): only the members ItemInfo reads. */
public interface ItemSource {
    int getCode();

    String getMessage();
}
