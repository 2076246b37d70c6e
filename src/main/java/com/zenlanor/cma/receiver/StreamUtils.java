/*
 * Stream helpers for reading a whole file as UTF-8 text: readFile opens it, copyStream pulls it
 * into memory, and closeQuietly closes it in the finally block, so the stream is closed whether
 * the read works or fails.
 */
package com.zenlanor.cma.receiver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamUtils {
    private StreamUtils() {
    }

    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // A read may fill only part of the buffer, so only n bytes are written; -1 marks the end
        // of the stream.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The file's text, null when it cannot be read. */
    static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read error, including a missing file, becomes null rather than an exception.
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
