package app.channel.apk.utils;

import android.util.Pair;

import com.vivo.mobilead.antifraud.zip.ZipEocdLocator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that the app's packer wrote into its APK: in the APK Signing Block, where it
 * survives a v2 signature, or else in the archive's comment.
 */
public final class ApkChannelReader {

    /** The id of the ID-value pair of the APK Signing Block that holds the channel ("chnl"). */
    public static final int CHANNEL_BLOCK_ID = 0x63686e6c;

    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    /** The channel in the APK Signing Block, or null when the APK has no such block or pair. */
    public static String setUserSegment(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            Pair<ByteBuffer, Long> eocd = ZipEocdLocator.findEndOfCentralDirectory(file);
            if (eocd == null) {
                return null;
            }
            long centralDirectory = ZipEocdLocator.getCentralDirectoryOffset(eocd.first);
            if (centralDirectory < 32) {
                return null;
            }
            // The block ends with its size (8 bytes) and the magic, just before the central directory.
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            if (!BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long pairsStart = centralDirectory - blockSize;
            if (blockSize < 24 || pairsStart < 8) {
                return null;
            }
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (length < 4 || length - 4 > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    /** The archive's comment, or null when it has none. */
    public static String setCampaign(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            Pair<ByteBuffer, Long> eocd = ZipEocdLocator.findEndOfCentralDirectory(file);
            if (eocd == null) {
                return null;
            }
            ByteBuffer record = eocd.first;
            int length = record.getShort(record.position() + 20) & 0xffff;
            if (length == 0) {
                return null;
            }
            byte[] comment = new byte[length];
            for (int i = 0; i < length; i++) {
                comment[i] = record.get(record.position() + 22 + i);
            }
            return new String(comment, StandardCharsets.UTF_8);
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buffer.array());
        return buffer;
    }
}
