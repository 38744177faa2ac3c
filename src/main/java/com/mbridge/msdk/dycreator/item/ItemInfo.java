/*
 * Holds a numeric code and a message, set directly or copied from an ItemSource; toString shows
 * only the code.
 */
package com.mbridge.msdk.dycreator.item;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;

public final class ItemInfo {
    private int code;
    private String message;

    public ItemInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A null source leaves code at 0 and message at null.
     */
    public ItemInfo(ItemSource source) {
        if (source != null) {
            this.code = source.getCode();
            this.message = source.getMessage();
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text starts with the helper's prefix and ends with a closing brace around the code;
        // the message is never included.
        StringBuilder sb = new StringBuilder(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 5));
        sb.append(this.code);
        sb.append('}');
        return sb.toString();
    }
}
