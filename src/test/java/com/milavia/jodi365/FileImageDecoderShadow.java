package com.milavia.jodi365;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Test-side shadow (a device part): Robolectric's ImageDecoder shadow lacks the file-descriptor
 * constructor that SDK 35 reaches for file:// pictures; this decodes such a file through the
 * shadow's stream path, from the file's bytes in memory so that the decoder can rewind them and
 * decode the real pixels (javax.imageio in the legacy graphics mode).
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        return ImageDecoder_nCreateInputStream(new ByteArrayInputStream(new FileInputStream(fd).readAllBytes()), new byte[16 * 1024], src);
    }

    /** MediaStore's picture decoding as the platform does it (Robolectric's hands back a blank bitmap for any file). */
    @Implements(MediaStore.Images.Media.class)
    public static class Media {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            return ImageDecoder.decodeBitmap(ImageDecoder.createSource(cr, url),
                    (decoder, info, source) -> decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE));
        }
    }
}
