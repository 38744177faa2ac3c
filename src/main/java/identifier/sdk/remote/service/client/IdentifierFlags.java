/*
 * Holds two process-wide boolean flags, both false by default.
 */
package identifier.sdk.remote.service.client;

public class IdentifierFlags {
    public static boolean supported;
    public static boolean enabled;
    public IdentifierFlags() {
    }
}
