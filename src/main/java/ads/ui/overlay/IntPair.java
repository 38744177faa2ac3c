/*
 * Holds two public mutable ints, read directly or through getters, with no checks or equality.
 */
package ads.ui.overlay;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
