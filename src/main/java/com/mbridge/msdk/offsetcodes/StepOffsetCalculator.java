/*
 * Maps a step code string to an adjusted integer code by testing it against a fixed chain of
 * strings returned by StringDecoder.timer and ExtraStringDecoder.dbHelper. A matching step adds an
 * offset between 601 and 812 to the caller's code. One long prefixed form instead carries its own
 * four-digit code, which replaces the caller's value. The single static method keeps no state, and
 * any exception leaves the incoming code as the result.
 */
package com.mbridge.msdk.offsetcodes;

import android.text.TextUtils;

import ads.core.text.codec.strings.StringDecoder;
import ads.core.text.codec.strings.ExtraStringDecoder;

public final class StepOffsetCalculator {

    /**
     * The first branch that matches wins, so the order of the checks decides the result. The
     * startsWith tests match whole families of longer codes. Moving one of them above an equals
     * test for a string that shares its prefix would change which offset is applied.
     */
    public static int addStepOffset(int anCode, String stepCode) {
        try {
            // TextUtils.isEmpty is true for both null and "", so a missing step code returns
            // anCode untouched instead of reaching the string comparisons.
            if (TextUtils.isEmpty(stepCode)) {
                return anCode;
            }
            // long codes with this prefix carry the numeric code at positions 11..14
            if (stepCode.startsWith(StringDecoder.timer(new byte[]{}, 254)) && stepCode.length() > 16) {
                // The length check above guarantees at least 17 characters, so taking indices 11
                // to 14 cannot go out of range.
                String code = stepCode.substring(11, 15);
                // This is the only branch that discards anCode and returns a parsed value instead
                // of adding an offset. If those four characters are not an integer, the
                // NumberFormatException is caught below and anCode comes back unchanged.
                return Integer.parseInt(code);
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 117))) {
                // Example: with anCode 1000 and a step code equal to this string, the method
                // returns 1601. The addition is plain int arithmetic and wraps silently if anCode
                // is near Integer.MAX_VALUE.
                anCode += 601;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 252))) {
                anCode += 602;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 79))) {
                anCode += 603;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 119)) || stepCode.equals(StringDecoder.timer(new byte[]{}, 196))) {
                anCode += 604;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 107))) {
                anCode += 605;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 47))) {
                anCode += 606;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 13))) {
                anCode += 607;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 236))) {
                anCode += 608;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 64))) {
                anCode += 609;
            } else if (stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 93))) {
                anCode += 610;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 119))) {
                anCode += 611;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 138))) {
                anCode += 612;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 157))) {
                anCode += 613;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 247))) {
                anCode += 614;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 77))) {
                anCode += 615;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 30))) {
                anCode += 616;
            } else if (stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 134))) {
                anCode += 617;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 229))) {
                anCode += 701;
            } else if (stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 103))) {
                anCode += 702;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 75)) || stepCode.equals(StringDecoder.timer(new byte[]{}, 122))) {
                anCode += 703;
            } else if (stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 234))) {
                anCode += 704;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 242))) {
                anCode += 705;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 225))) {
                anCode += 706;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 254))) {
                anCode += 707;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 89))) {
                anCode += 708;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 33))) {
                anCode += 709;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 59))) {
                anCode += 710;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 111))) {
                anCode += 801;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 195))) {
                anCode += 802;
            } else if (stepCode.startsWith(StringDecoder.timer(new byte[]{}, 204))) {
                anCode += 803;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 108))) {
                anCode += 804;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 0))) {
                anCode += 805;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 3))) {
                anCode += 806;
            } else if (stepCode.equals(ExtraStringDecoder.dbHelper(new byte[]{}, 240))) {
                anCode += 807;
            } else if (stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 210)) || stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 18))) {
                anCode += 808;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 220))) {
                anCode += 809;
            } else if (stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 210))) {
                anCode += 810;
            } else if (stepCode.equals(StringDecoder.timer(new byte[]{}, 184))) {
                anCode += 811;
            } else if (stepCode.startsWith(ExtraStringDecoder.dbHelper(new byte[]{}, 133))) {
                anCode += 812;
            }
        } catch (Exception e) {
            // Any failure inside the chain, including a bad four-digit parse, is only printed.
            // Execution then falls through to return the original anCode.
            e.printStackTrace();
        }
        // A code that matches none of the branches also ends here, so the caller gets anCode back
        // unchanged.
        return anCode;
    }

}
