/*
 * Decodes barcodes from raw luminance frames off the caller's thread. decode() pushes each frame
 * into a PublishSubject. The constructor's pipeline moves frames to a computation thread, builds a
 * binary bitmap, decodes it with one shared reader, and hands the text to whatever callback is set
 * at that moment.
 */
package com.syrovik.androidsdk.qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class QrScanner implements IQrScanner {
    /**
     * Shared by every frame. Each inner fromCallable runs synchronously as flatMap subscribes to
     * it, so frames are decoded one at a time and the reader is reset before each use.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    private PublishSubject<Frame> subject;
    private IQrScanner.Callback callback;

    public QrScanner() {
        // The POSSIBLE_FORMATS hint limits the reader to the product, industrial, QR and Data
        // Matrix formats.
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);

        formats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
        formats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
        formats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        formats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);

        multiFormatReader.setHints(hints);

        subject = PublishSubject.create();

        // Frames without a code fail decoding; retry() keeps the stream alive for the next frame
        subject.observeOn(Schedulers.computation())
               .flatMap(frame -> {
                    // Treats the first w*h bytes as the luminance plane. If the array is too
                    // small, the source constructor throws here, and retry() resubscribes just as
                    // it does for a failed decode.
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(buildLuminanceSource(frame.data, frame.w, frame.h)));

                    return Observable.fromCallable(() -> {
                        multiFormatReader.reset();
                        return multiFormatReader.decodeWithState(binaryBitmap).toString();
                    });
               })
               .retry()
               .subscribe(text -> {
                    // Read once into a local so that a concurrent setCallback(null) cannot slip in
                    // between the check and the call. The callback runs on a computation thread.
                    IQrScanner.Callback currentCallback = callback;
                    if (currentCallback != null)
                        currentCallback.onDecoded(text);
               });
    }


    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void decode(byte[] data, int w, int h) {
        // Returns at once. Frame keeps the caller's array itself, so its contents must stay
        // unchanged until the frame is decoded.
        subject.onNext(new Frame(data, w, h));
    }

    private PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int w, int h) {
        // Crops from (0,0) at full size, so the whole frame is scanned, without horizontal
        // mirroring.
        return new PlanarYUVLuminanceSource(data,
                                            w, h,
                                            0, 0,
                                            w, h,
                                            false);
    }

    private static class Frame {
        byte[] data;
        int w;
        int h;

        public Frame(byte[] data, int w, int h) {
            this.data = data;
            this.w = w;
            this.h = h;
        }
    }
}
