/*
 * Static guards that throw when a required parameter or an expression result is null, plus a
 * null-tolerant equality test. checkNotNullParameter and checkNotNullExpressionValue forward to
 * checkParameterIsNotNull and checkExpressionValueIsNotNull, so both spellings throw the same
 * exceptions with the same messages.
 */
package ReportCore.util.ads;

/**
 * Null checks and equality that the cutout helpers call on their arguments and results.
 */
public final class ArgChecksKt {

    /**
     * A null parameter throws NullPointerException and a null expression throws
     * IllegalStateException, so callers can tell the two cases apart by exception type.
     */
    public static void checkParameterIsNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        checkParameterIsNotNull(value, name);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        checkExpressionValueIsNotNull(value, expression);
    }

    /**
     * Two nulls are equal. A null first with a non-null second gives false. Otherwise
     * first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
