/*
 * Declares a method-free interface whose only effect is the type it gives.
 */
package app.version.callback;

public interface MarkerFour {
}
