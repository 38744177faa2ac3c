package com.mbridge.msdk.foundation.same.net.pair;

import android.text.TextUtils;

import protect.strings.runtime.codec.decode.StringCipher;
import protect.strings.runtime.codec.decode.StringDecoder;

/**
 *  字符串对
 */
public final class StringPair {
    private final String first;
    private final String second;

    /**
     * Constructs an instance of the <code>StringPair</code> class.
     *
     * @param first the first string in the pair
     * @param second the second string in the pair
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Gets the first object in this pair.
     */
    public final String getFirst() {
        return first;
    }

    /**
     * Gets the second object in this pair.
     */
    public final String getSecond() {
        return second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        StringPair pair = (StringPair) other;
        return TextUtils.equals(first, pair.first) &&
                TextUtils.equals(second, pair.second);
    }

    @Override
    public final int hashCode() {
        // Combines the hash codes of both elements; neither may be null here.
        return first.hashCode() * 31 + second.hashCode();
    }

    @Override
    public final String toString() {
        return StringCipher.decode(new byte[]{}, 5) + first + StringDecoder.decode(new byte[]{}, 2) + second
                + StringDecoder.decode(new byte[]{}, 184);
    }
}
