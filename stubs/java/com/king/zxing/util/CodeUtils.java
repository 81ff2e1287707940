// Stand-in for zxing-lite 1.x (com.king.zxing), not served by Maven Central (camera scanning):
// QR code drawing, by com.google.zxing:core: the code as a square bitmap of the given size, with
// the logo (if any) in its middle scaled to ratio of its width.
package com.king.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class CodeUtils {
    private CodeUtils() {
    }

    public static Bitmap createQRCode(String content, int heightPix) {
        return createQRCode(content, heightPix, null, 0.2f);
    }

    public static Bitmap createQRCode(String content, int heightPix, Bitmap logo) {
        return createQRCode(content, heightPix, logo, 0.2f);
    }

    /** Null when the content cannot be encoded. */
    public static Bitmap createQRCode(String content, int heightPix, Bitmap logo, float ratio) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, Math.max(0, heightPix),
                    Math.max(0, heightPix), hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                float logoWidth = width * ratio;
                float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
                float left = (width - logoWidth) / 2f;
                float top = (height - logoHeight) / 2f;
                new Canvas(bitmap).drawBitmap(logo, null, new RectF(left, top, left + logoWidth, top + logoHeight), null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
