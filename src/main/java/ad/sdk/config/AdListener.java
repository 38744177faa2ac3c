package ad.sdk.config;

/**
 * An event that the game core posts on the EventBus for UnityGameActivity to hand to Unity: its
 * type code picks the Unity callback and its arguments fill it.
 */
public class AdListener {

    private final int type;
    private final Object[] args;

    public AdListener(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
