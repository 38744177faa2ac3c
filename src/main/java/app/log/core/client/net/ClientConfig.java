/*
 * Holds mutable HTTP client settings: three timeouts that default to 60 and a header map, plus a
 * text form built from them.
 */
package app.log.core.client.net;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.util.text.StringDecoder;
import app.config.util.text.StringDecoder2;

public class ClientConfig {
    public int connectTimeout = 60;
    /**
     * A LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
     * were put.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;


    @Override
    public String toString() {
        // Joins strings from the decoders with each field's value and a closing brace; the header
        // map adds its own toString output.
        return StringDecoder.decode(new byte[]{}, 15) + connectTimeout +
                StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("e6", 16)) + headers +
                StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("ce", 16)) + readTimeout +
                StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("10", 16)) + writeTimeout +
                '}';
    }
}
