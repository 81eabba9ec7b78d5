/*
 * Stand-in for the scanner library's camera screen. The camera is a device, so its frame is a
 * greyscale PGM (P5) file named by the system property camera.frame. The QR code in it is decoded
 * with zxing core; the text comes back under "codedContent" with RESULT_OK, or RESULT_CANCELED
 * when there is no frame or no code.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String text = decode(System.getProperty("camera.frame"));
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String decode(String path) throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (!"P5".equals(token(in))) {
                throw new IllegalArgumentException("not a P5 frame");
            }
            int width = Integer.parseInt(token(in));
            int height = Integer.parseInt(token(in));
            token(in); // maximum grey value, 255 for 8-bit frames
            byte[] luminance = new byte[width * height];
            in.readFully(luminance);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                    0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        }
    }

    /** Reads one header field; a single whitespace byte ends it. */
    private static String token(DataInputStream in) throws Exception {
        StringBuilder token = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && !Character.isWhitespace(c)) {
            token.append((char) c);
        }
        return token.toString();
    }
}
