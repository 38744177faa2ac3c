package com.mbridge.msdk.dycreator.model.ad;

import com.mbridge.msdk.dycreator.wrapper.DyOption;

/* Stand-in for the Mintegral SDK's ad data holder (not in the tree): only the members ViewBindHelper reads. */
public interface AdInfoHolder {
    Object getBindData();

    DyOption getEffectData();
}
