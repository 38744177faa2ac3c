package ads.ui.overlay;

/**
 * The owner of NtpClient's time queries; the client logs under its tag.
 */
public final class ServerTime {

    public static final String TAG = "ServerTime";
}
