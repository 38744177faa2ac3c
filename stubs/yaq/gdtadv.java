package yaq;

/* Stand-in for the GDT SDK's native code-virtualisation bridge (a native library, not in the tree): the bodies it runs
   by index are not in Java, so it runs none; void calls do nothing, the others answer null / 0. */
public class gdtadv {

    public static void getVresult(int id, int kind, Object... args) {
    }

    public static Object getobjresult(int id, int kind, Object... args) {
        return null;
    }

    public static int getIresult(int id, int kind, Object... args) {
        return 0;
    }
}
