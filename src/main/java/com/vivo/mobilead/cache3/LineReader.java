/*
 * Reads '\n'-terminated lines from a stream through a byte buffer that is refilled on demand, and
 * decodes each line with a charset that must equal IoUtils.charset. readLine first looks for a
 * newline in the bytes still buffered. Failing that, it gathers chunks in a growable stream until
 * a newline appears. fillBuffer does every refill and turns end of stream into EOFException.
 * readLine and close both lock on the wrapped stream, and a null buffer marks the reader as
 * closed.
 */
package com.vivo.mobilead.cache3;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import stringguard.runtime.core.codec.text.StringDecoder3;

/**
 * 通过Reads `'\n'`-terminated lines of text from an InputStream.
 */
public class LineReader implements Closeable {
    private final InputStream inputStream;
    private final Charset charset;
    private byte[] buffer;
    private int pos;
    private int filled;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        if (inputStream == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecoder3.dbHelper(new byte[]{}, 139));
        }
        if (!charset.equals(IoUtils.charset)) {
            throw new IllegalArgumentException(StringDecoder3.dbHelper(new byte[]{}, 233));
        }
        this.inputStream = inputStream;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * 读这一行内容
     */
    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buffer == null) {
                throw new IOException(StringDecoder3.dbHelper(new byte[]{}, 75));
            }
            if (pos >= filled) {
                fillBuffer();
            }
            for (int i = pos; i != filled; ++i) {
                if (buffer[i] == '\n') {
                    // Drops a '\r' directly before the '\n', so a CRLF line comes back without it:
                    // for "ab\r\n" the result is "ab".
                    int endOfLine = ((i != pos && buffer[i - 1] == '\r') ? i - 1 : i);
                    String res = new String(buffer, pos, endOfLine - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream(filled - pos + 80) {
                @Override
                public String toString() {
                    // Removes a '\r' that was left at the end when the '\n' arrived in the next
                    // chunk. If chunk one ends "ab\r" and chunk two starts with "\n", nothing more
                    // is written and the result is "ab".
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, filled - pos);
                // Marks end of stream before refilling: if fillBuffer throws EOFException, filled
                // stays -1, so isEof reports true and the unterminated tail is not returned.
                filled = -1;
                fillBuffer();

                for (int i = pos; i != filled; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }

    /**
     * 从输入流读取数据填充缓冲区
     */
    private void fillBuffer() throws IOException {
        int result = inputStream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        filled = result;
    }

    @Override 
    public void close() throws IOException {
        // Nulling buffer makes a second close a no-op, and later readLine calls fail with
        // IOException.
        synchronized (inputStream) {
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }

    public boolean isEof() {
        return filled == -1;
    }
}
