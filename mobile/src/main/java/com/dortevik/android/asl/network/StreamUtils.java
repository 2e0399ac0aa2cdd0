/*
 * Copies one stream into another and closes streams, logging close failures instead of throwing
 * them. All members are static and share no state apart from the log tag.
 */
package com.dortevik.android.asl.network;

import com.dortevik.android.asl.utils.ASLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    private static final String LOG_TAG = StreamUtils.class.getSimpleName() + ": ";

    /**
     * Reads 1024-byte chunks until read returns -1 and flushes after each chunk. Closing the
     * buffered wrapper also closes oStream. The input stream is left open, so the caller still has
     * to close it, for example with closeInputStream.
     */
    public static void writeInputStream(InputStream iStream, OutputStream oStream) throws IOException {
        BufferedInputStream in = new BufferedInputStream(iStream);
        BufferedOutputStream out = new BufferedOutputStream(oStream);

        int len;
        byte[] buffer = new byte[1024];

        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            out.flush();
        }
        out.close();
    }

    /**
     * A null stream is ignored. An IOException from flush or close is logged and swallowed, so
     * callers cannot tell that closing failed.
     */
    public static void closeOutputStream(OutputStream oStream) {
        if (oStream != null) {
            try {
                oStream.flush();
                oStream.close();
            } catch (IOException e) {
                ASLog.e(LOG_TAG + "failed to close output stream");
                e.printStackTrace();
            }
        }
    }

    public static void closeInputStream(InputStream iStream) {
        if (iStream != null) {
            try {
                iStream.close();
            } catch (IOException e) {
                ASLog.e(LOG_TAG + "failed to close input stream");
                e.printStackTrace();
            }
        }
    }

}
