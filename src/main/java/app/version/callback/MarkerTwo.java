/*
 * Declares an empty interface; classes implementing it gain only this type.
 */
package app.version.callback;

public interface MarkerTwo {
}
