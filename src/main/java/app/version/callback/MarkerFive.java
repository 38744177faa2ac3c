/*
 * Declares an empty interface; implementing it adds a type, no methods.
 */
package app.version.callback;

public interface MarkerFive {
}
