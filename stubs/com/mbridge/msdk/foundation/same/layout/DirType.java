package com.mbridge.msdk.foundation.same.layout;

/* Stand-in for the Mintegral SDK's cache directory kinds (not in the tree): the constants the cache layouts name. */
public enum DirType {
    ROOT, LEADING, OUTER, INNER, GROUP, GROUP_FIRST, GROUP_SECOND, GROUP_THIRD, GROUP_FOURTH, GROUP_FIFTH, GROUP_SIXTH, SHARED, TRAILING
}
