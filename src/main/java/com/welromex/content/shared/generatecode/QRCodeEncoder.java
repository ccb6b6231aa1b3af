package com.welromex.content.shared.generatecode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a barcode (a QR code for this app's callers) of some text into a Bitmap with ZXing: black
 * modules on white, at the requested size.
 * <p>
 * The type says how the data is to be read: "TEXT_TYPE" encodes it as it is; "EMAIL_TYPE",
 * "PHONE_TYPE" and "SMS_TYPE" encode it as a mailto:, tel: or sms: link. The bundle is for types
 * that carry structured data; none of those is used here.
 */
public class QRCodeEncoder {

    private static final String EMAIL_TYPE = "EMAIL_TYPE";
    private static final String PHONE_TYPE = "PHONE_TYPE";
    private static final String SMS_TYPE = "SMS_TYPE";

    private String mContents;
    private BarcodeFormat mFormat;
    private int mWidth;
    private int mHeight;

    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int width, int height) {
        mContents = encodeContents(data == null ? "" : data, type);
        mFormat = format == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(format);
        mWidth = width;
        mHeight = height;
    }

    private static String encodeContents(String data, String type) {
        if (EMAIL_TYPE.equals(type)) {
            return "mailto:" + data.trim();
        } else if (PHONE_TYPE.equals(type)) {
            return "tel:" + data.trim();
        } else if (SMS_TYPE.equals(type)) {
            return "sms:" + data.trim();
        }
        return data;
    }

    /**
     * Encodes the contents; throws WriterException when they can't be encoded in the format or
     * are empty.
     */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (mContents.isEmpty()) {
            throw new WriterException("Nothing to encode");
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(mContents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(mContents, mFormat, mWidth, mHeight, hints);
        } catch (IllegalArgumentException e) {
            // Unsupported format or size.
            throw new WriterException(e);
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * UTF-8 for text with characters beyond ISO-8859-1 (ZXing's default), else null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
