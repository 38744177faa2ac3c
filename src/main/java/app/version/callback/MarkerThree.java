/*
 * Declares an interface with no methods, giving implementers just a type.
 */
package app.version.callback;

public interface MarkerThree {
}
