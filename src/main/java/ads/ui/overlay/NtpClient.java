/*
 * Queries a time server over SNTP through UDP and keeps the result for later reads. queryServer
 * builds a 48-byte client packet, stamps it with writeTimestamp, sends it, and parses the reply in
 * place with readTimestamp and readUnsignedInt. validatePacket rejects unusable replies before the
 * offset is computed. On success offset, localTime and elapsedRealtime are set together, so
 * localTime plus the realtime elapsed since elapsedRealtime gives a corrected current time; on
 * failure they keep their previous values and false is returned.
 */
package ads.ui.overlay;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import ads.config.crypto.text.codec.StringDecoder;
import ads.config.crypto.text.codec.StringDecoder2;
import game.core.common.ui.util.Logger2;

public class NtpClient {
    // Offset in milliseconds between device time and actual time
    // from time server
    public long offset;

    // Corrected time at the moment the response arrived
    public long localTime;

    // SystemClock.elapsedRealtime() in milliseconds when the response arrived
    public long elapsedRealtime;

    /**
     * Send a request to a server to sync time
     *
     * @param host    - server host
     * @param timeout - socket read timeout in milliseconds
     */
    public boolean queryServer(String host, int timeout) {
        // Declared outside the try so the finally block can close it whether the query succeeds or
        // throws.
        DatagramSocket socket = null;
        try {
            // Host lookup failures, send errors, a read past the timeout and rejected replies all
            // land in the catch block and yield false.
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            // the same buffer holds the request and then the response
            byte[] buffer = new byte[48];

            DatagramPacket request = new DatagramPacket(buffer,
                    buffer.length, address, 123);
            // 0x1b sets leap indicator 0, version 3 and mode 3 (client) in the first header byte.
            buffer[0] = 0x1b;

            // Wall time is read once; the reply time is later derived from the monotonic
            // elapsed-realtime clock, so a wall-clock change during the query cannot skew it.
            long originateTime = System.currentTimeMillis();
            long originateTimeTicks = SystemClock.elapsedRealtime();
            // Our send time goes in the transmit field; a server copies it into the originate
            // field at offset 24 of its reply.
            writeTimestamp(buffer, 40, originateTime);

            socket.send(request);
            // The reply overwrites the request in the same buffer.
            socket.receive(new DatagramPacket(buffer, buffer.length));

            long endTicks = SystemClock.elapsedRealtime();
            long nTicks = endTicks - originateTimeTicks;
            // Example: sent at wall time 1000 ms with 110 ms elapsed, so the reply is taken as
            // arriving at 1110.
            long responseTime = nTicks + originateTime;

            byte leap = (byte) ((buffer[0] >> 6) & 0x3);
            byte mode = (byte) (buffer[0] & 0x7);
            int stratum = (0xff & buffer[1]);
            long originateNtpTime = readTimestamp(buffer, 24);
            long receiveTimestamp = readTimestamp(buffer, 32);
            long transmitTimestamp = readTimestamp(buffer, 40);

            validatePacket(leap, mode, stratum, transmitTimestamp);

            // The round trip leaves out the server's holding time: 100 ms elapsed with receive and
            // transmit 10 ms apart gives 90.
            long roundTripTime = nTicks - (transmitTimestamp - receiveTimestamp);
            // Offset is ((T2-T1)+(T3-T4))/2: T1=1000, T2=1600, T3=1610, T4=1110 gives (600+500)/2
            // = 550 ms.
            long clockOffset = ((receiveTimestamp - originateNtpTime) + (transmitTimestamp - responseTime)) / 2;

            Logger2.logTrace(ServerTime.TAG, StringDecoder.decode(new byte[]{121, 90, 118, 43, 106, 47, 113, 102, 55, 74, 105, 52, 122, 75, 88, 73, 114, 89, 51, 114, 104, 80, 97, 98, 117, 57, 87, 104, 48, 102, 71, 67, 53, 53, 88, 106, 104, 118, 84, 85, 112, 57, 75, 120, 48, 114, 102, 69, 116, 53, 117, 55, 10}, 233) + address.toString() + StringDecoder.decode(new byte[]{}, 105) + roundTripTime);
            Logger2.logTrace(ServerTime.TAG, StringDecoder.decode(new byte[]{}, 121) + roundTripTime + StringDecoder.decode(new byte[]{}, 44) + StringDecoder2.decode(new byte[]{}, 183) + clockOffset + StringDecoder2.decode(new byte[]{}, 88));

            // The three fields are written only after validation, so they always come from the
            // same reply.
            offset = clockOffset;
            localTime = responseTime + offset;
            elapsedRealtime = endTicks;
        } catch (Exception e) {
            Logger2.logTrace(ServerTime.TAG, StringDecoder2.decode(new byte[]{}, 204) + host + StringDecoder.decode(new byte[]{}, 221) + e.getMessage());
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    /**
     * Throws NtpException on the first failing check; returning normally means the header fields
     * are usable.
     */
    public static void validatePacket(byte leap, byte mode, int stratum, long transmitTimestamp) throws NtpException {
        // LI: 3 means unsynchronized
        if (leap == 3) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 15));
        }

        // Mode: 4 means Server, 5 if Broadcast
        if (mode != 4 && mode != 5) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 133) + mode);
        }

        // Stratum should be in [1,15]. 0 is unspecified, 16 is reserved.
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 127) + stratum);
        }

        // readTimestamp maps an all-zero field to 0, so a reply that never set its transmit time
        // is refused.
        if (transmitTimestamp == 0) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 240));
        }
    }

    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        // A zero time is written as eight zero bytes, which readTimestamp reads back as 0.
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
            return;
        }

        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;

        // 2208988800 is the number of seconds between the NTP epoch of 1900 and the Unix epoch of
        // 1970.
        seconds += 2208988800L;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // Scales milliseconds to a 32-bit binary fraction, so 500 ms gives 0x80000000; only its
        // top three bytes are written.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // The low 8 bits of the 32-bit fraction are random
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    public long getLocalTime() {
        return localTime;
    }

    /**
     * Reads four bytes as a big-endian unsigned 32-bit value, returned in a long so values above
     * 2^31 stay positive.
     */
    public final long readUnsignedInt(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // convert signed bytes to unsigned values
        if ((b0 & 0x80) == 0x80) {
            // Same as b0 & 0xFF: byte 0xFF, read as -1, becomes 0x7F + 0x80 = 255.
            b0 = (b0 & 0x7F) + 0x80;
        }
        if ((b1 & 0x80) == 0x80) {
            b1 = (b1 & 0x7F) + 0x80;
        }
        if ((b2 & 0x80) == 0x80) {
            b2 = (b2 & 0x7F) + 0x80;
        }
        if ((b3 & 0x80) == 0x80) {
            b3 = (b3 & 0x7F) + 0x80;
        }

        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public long getOffset() {
        return offset;
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        // Seconds and fraction are read as two consecutive big-endian unsigned words.
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // Converts back to Unix milliseconds and truncates the fraction, so 0x80000000 gives 500
        // ms.
        return (seconds - 2208988800L) * 1000
                + (fraction * 1000L) / 0x100000000L;
    }
}
