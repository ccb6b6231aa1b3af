package com.welromex.testing;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's ImageDecoder (legacy graphics, its default) has no decoder for a file descriptor
 * on SDK 31 and later, so ImageView.setImageURI(a file Uri) gets none; this one reads the file's
 * bytes from the descriptor and decodes those. Use with @Config(shadows = FileImageDecoder.class).
 */
@Implements(value = ImageDecoder.class, minSdk = 31, isInAndroidSdk = false)
public class FileImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(fd); // not closed: the descriptor belongs to the caller
        byte[] buffer = new byte[8192];
        for (int read; (length < 0 || bytes.size() < length) && (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return ShadowImageDecoder.nCreate(bytes.toByteArray(), 0, bytes.size(), preferAnimation, source);
    }
}
