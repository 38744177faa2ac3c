/*
 * Declares an empty interface that only gives implementers a shared type.
 */
package app.version.callback;

public interface BaseMarkerA {
}
