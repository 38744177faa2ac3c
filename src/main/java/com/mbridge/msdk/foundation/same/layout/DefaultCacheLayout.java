/*
 * Supplies the default tree below the root: the single-directory nodes LEADING and TRAILING, two
 * SHARED nodes, an OUTER node with one INNER child, and a GROUP node with six numbered children.
 */
package com.mbridge.msdk.foundation.same.layout;

import java.util.ArrayList;
import java.util.List;

import ads.secure.strings.codec.core.StringDecoder2;
import ads.secure.strings.codec.core.StringDecoder3;

public final class DefaultCacheLayout extends CacheLayout {
    public DefaultCacheLayout(String str) {
        super(str);
    }

    @Override
    public final List<CacheDir> createChildren() {
        ArrayList<CacheDir> arrayList = new ArrayList<>();
        addNode(arrayList, DirType.LEADING, StringDecoder3.decode(new byte[]{}, 66));
        // addNode returns the node it appended, so addChild can be chained onto it to give it a
        // nested directory.
        addNode(arrayList, DirType.OUTER, StringDecoder2.decode(new byte[]{}, 7)).addChild(DirType.INNER, StringDecoder2.decode(new byte[]{}, 142));
        CacheDir addNode = addNode(arrayList, DirType.GROUP, StringDecoder3.decode(new byte[]{}, 8));
        addNode.addChild(DirType.GROUP_FIRST, StringDecoder2.decode(new byte[]{}, 168));
        addNode.addChild(DirType.GROUP_SECOND, StringDecoder2.decode(new byte[]{}, 218));
        addNode.addChild(DirType.GROUP_THIRD, StringDecoder2.decode(new byte[]{}, 34));
        addNode.addChild(DirType.GROUP_FOURTH, StringDecoder3.decode(new byte[]{}, 84));
        addNode.addChild(DirType.GROUP_FIFTH, StringDecoder3.decode(new byte[]{}, 120));
        addNode.addChild(DirType.GROUP_SIXTH, StringDecoder3.decode(new byte[]{}, 84));
        addNode(arrayList, DirType.SHARED, StringDecoder2.decode(new byte[]{}, 222));
        addNode(arrayList, DirType.TRAILING, StringDecoder3.decode(new byte[]{}, 87));
        // A second SHARED node. getDir returns the first matching entry, so lookups by type
        // resolve to the one added above.
        addNode(arrayList, DirType.SHARED, StringDecoder2.decode(new byte[]{}, 146));
        return arrayList;
    }
}
