/*
 * Copies everything left in an input stream into one byte array.
 */
package com.galvedex.files;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static byte[] getBytesFromInputStream(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int bufferSize = 100000;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        // read returns -1 only at the end of the stream. Each chunk of up to 100000 bytes is
        // appended. The stream is not closed here.
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }

        return byteArrayOutputStream.toByteArray();

    }
}
