/*
 * Declares an empty interface used only as a type with no behaviour.
 */
package app.version.callback;

public interface MarkerInterface {
}
