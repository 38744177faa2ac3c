/*
 * Finds a ZIP End of Central Directory record by reading the file's tail and scanning backward for
 * a signature whose comment-length field matches the bytes that follow.
 * `findEndOfCentralDirectory` returns a little-endian slice that starts at the record, together
 * with the record's file offset. The size and offset getters read fields relative to that slice's
 * position. `hasZip64EndLocator` takes the returned file offset and checks the 20 bytes just
 * before the record. Buffers passed to the getters must be little-endian or an
 * `IllegalArgumentException` is thrown.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ads.core.text.codec.CipherUtil.StringDecoder;
import ads.core.text.codec.CipherUtil.StringDecoder2;

/**
 * ZIP End of Central Directory 定位与解析工具。
 *
 * <p>关键能力：
 * <ul>
 *   <li>从随机访问文件末尾向前搜索 EOCD 签名</li>
 *   <li>解析 EOCD 中的 Central Directory Size 与 Offset 字段</li>
 * </ul>
 */
public final class ZipEocdLocator {

    /** EOCD 固定头部最小长度（不含注释）。 */
    private static final int EOCD_MIN_SIZE = 22;

    /** ZIP EOCD 签名（PK\x05\x06）。 */
    private static final int EOCD_SIGNATURE = 0x06054b50;

    /** Zip64 EOCD Locator 签名（PK\x06\x07，按大端读取）。 */
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    /** Zip64 EOCD Locator 固定长度。 */
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /** ZIP 注释最大长度上限（2^16 - 1）。 */
    private static final int MAX_COMMENT_LENGTH = 0xFFFF;

    /** EOCD 内字段偏移：Central Directory Offset。 */
    private static final int CD_OFFSET_OFFSET = 16;

    /** EOCD 内字段偏移：Central Directory Size。 */
    private static final int CD_SIZE_OFFSET = 12;

    /** EOCD 内字段偏移：comment length 字段起始位置。 */
    private static final int EOCD_COMMENT_LENGTH_OFFSET = 20;

    /**
     * Uses an absolute read at position + 16, so the buffer's position is left unchanged; for a
     * slice from the search the position is 0.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int baseOffset = eocd.position();
        return readUnsignedInt(eocd, baseOffset + CD_OFFSET_OFFSET);
    }

    private static int readUnsignedShort(ByteBuffer eocd, int offset) {
        // Masking widens the signed short, e.g. stored bytes FF FF read as -1 become 65535.
        return eocd.getShort(offset) & 0xffff;
    }

    private static long readUnsignedInt(ByteBuffer eocd, int offset) {
        // Masking into a long keeps the 32-bit field unsigned, e.g. -1 becomes 4294967295.
        return eocd.getInt(offset) & 0xffffffffL;
    }

    /**
     * 在完整 ZIP 文件中查找 EOCD。
     *
     * <p>实现先尝试 `maxCommentLen=0`，再尝试 `maxCommentLen=65535`。</p>
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(
        RandomAccessFile file) throws IOException {
        // A file shorter than 22 bytes cannot hold even an EOCD record without a comment.
        if (file.length() < EOCD_MIN_SIZE) {
            // File too small to be a zip file
            return null;
        }
        // Optimization: first try maxCommentLen of 0, then 65535.
        Pair<ByteBuffer, Long> result;
        // With 0 only the last 22 bytes are read, so this cheap pass succeeds only for archives
        // with no comment.
        result = searchEndOfCentralDirectory(file, 0);
        if (result != null) {
            return result;
        }
        // The second pass reads up to 65535 + 22 bytes from the end to cover any comment length.
        result = searchEndOfCentralDirectory(file, MAX_COMMENT_LENGTH);
        if (result != null) {
            return result;
        }
        return null;
    }

    private static Pair<ByteBuffer, Long> searchEndOfCentralDirectory(
            RandomAccessFile file, int maxCommentLength) throws IOException {
        // Rejects lengths outside 0..65535; the message is a decoded constant followed by the
        // value.
        if ((maxCommentLength < 0) || (maxCommentLength > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(
                    StringDecoder2.decode(new byte[]{}, 117)
                            + maxCommentLength);
        }
        long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            // No room for EoCD header
            return null;
        }

        // Optimization: Read the maximum possible size of EoCD header in one operation.
        long bufSize = Math.min(maxCommentLength, fileSize - EOCD_MIN_SIZE);
        // The read is limited to the file size, e.g. a 100-byte file with max 65535 gives bufSize
        // 78 and a 100-byte buffer covering the whole file.
        ByteBuffer eocdBuf = ByteBuffer.allocate(EOCD_MIN_SIZE + (int) bufSize);
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer holds the last `capacity` bytes, so a buffer index plus this value is a file
        // offset.
        long offsetInFile = fileSize - eocdBuf.capacity();
        file.seek(offsetInFile);
        file.readFully(eocdBuf.array(), eocdBuf.arrayOffset(), eocdBuf.capacity());

        int eocdOffsetInBuf = findEndOfCentralDirectoryOffset(eocdBuf);
        if (eocdOffsetInBuf == -1) {
            // No EoCD signature in the buffer
            return null;
        }

        ((Buffer) eocdBuf).position(eocdOffsetInBuf);
        // The slice begins at the record, so field offsets below are relative to 0, but `slice()`
        // resets byte order to big-endian, hence the next line.
        ByteBuffer result = eocdBuf.slice();
        result.order(ByteOrder.LITTLE_ENDIAN);
        long eocdOffsetInFile = offsetInFile + eocdOffsetInBuf;
        return Pair.create(result, eocdOffsetInFile);
    }

    public static final boolean hasZip64EndLocator(
            RandomAccessFile file, long eocdOffset) throws IOException {
        // The Zip64 locator, if present, occupies the 20 bytes immediately before the EOCD.
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        // This moves the file pointer, so callers must seek again before further reads.
        if (locatorOffset < 0) return false;
        file.seek(locatorOffset);
        return (file.readInt() == ZIP64_LOCATOR_SIGNATURE);
    }

    /**
     * 在单段 `eocd` 缓冲区中查找 EOCD 起始位置。
     */
    private static int findEndOfCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int bufSize = eocd.capacity();
        if (bufSize < EOCD_MIN_SIZE) {
            return -1;
        }
        // The last index at which a full 22-byte record still fits in the buffer.
        int eocdMaxOffsetInBuf = bufSize - EOCD_MIN_SIZE;
        int recordMinOffsetInBuf = eocdMaxOffsetInBuf - MAX_COMMENT_LENGTH;
        int start = eocdMaxOffsetInBuf;
        // The lower bound is clipped to 0 when the buffer is shorter than the maximum comment
        // span.
        int end = Math.max(recordMinOffsetInBuf, 0);
        // Scanning backward means the candidate nearest the end of the file is accepted first.
        for (int offsetInBuf = start; offsetInBuf >= end; offsetInBuf--) {
            int sig = eocd.getInt(offsetInBuf);
            if (sig == EOCD_SIGNATURE) {
                int actualCommentLength =
                        readUnsignedShort(eocd, offsetInBuf + EOCD_COMMENT_LENGTH_OFFSET);
                // Accepts a signature only if its comment length equals the bytes left after the
                // fixed header, so the record ends exactly at the buffer end; e.g. with capacity
                // 30 the max offset is 8, so a hit at 8 needs length 0 and a hit at 5 needs length
                // 3. Signature-like bytes inside a comment are thereby skipped.
                if (actualCommentLength == (eocdMaxOffsetInBuf - offsetInBuf)) {
                    return offsetInBuf;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer bb) {
        // The message is a decoded constant.
        if (bb.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, 160));
        }
    }

    /**
     * Same as `getCentralDirectoryOffset` but reads the field at position + 12.
     */
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int baseOffset = eocd.position();
        return readUnsignedInt(eocd, baseOffset + CD_SIZE_OFFSET);
    }
}
