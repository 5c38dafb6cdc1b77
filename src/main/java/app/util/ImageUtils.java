/*
 * Image helpers: shrinking a picture file by JPEG recompression, creating a temporary photo file,
 * rendering a string as a QR code returned as Base64 PNG, and drawing a Drawable into a bitmap of
 * given size. The methods share no state; compressImageFile writes into the folder from
 * FileStorage.getImagesDir.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;

import com.melrinia.cashdesk.mobile.application.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ImageUtils {
    public static File compressImageFile(File image) {
        double imageSize = image.length();
        final double MAX_SIZE = 943718.4; //Bytes

        if (imageSize > MAX_SIZE) {// too large: recompress as JPEG
            Bitmap imageBmp = BitmapFactory.decodeFile(image.getAbsolutePath());

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality falls with the size ratio, truncated to int: a 2000000-byte file gives
            // 943718.4 / 2000000 * 100 = 47.18, so 47. Only the quality is set; the resulting size
            // is not checked.
            imageBmp.compress(Bitmap.CompressFormat.JPEG, (int) (MAX_SIZE / imageSize * 100), out);

            //save
            File output = new File(FileStorage.getImagesDir(), "tmp.png");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(output);
                out.writeTo(fos);
                fos.close();
                return output;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return image;
    }

    public static File createTempImageFile() throws IOException {
        return File.createTempFile("tmp", ".jpg", App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    public static String createQrCodeBase64(String number, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(number, BarcodeFormat.QR_CODE, width, height);
            // The matrix size is read back from the encoder rather than taken from width and
            // height.
            int fillX = bitMatrix.getWidth();
            int fillY = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(fillX, fillY, Bitmap.Config.RGB_565);

            for (int x = 0; x < fillX; x++) {
                for (int y = 0; y < fillY; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect here; the bitmap is recycled
            // only after its bytes are copied out.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            bmp.recycle();

            // NO_WRAP yields a single line without line breaks.
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap;

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay on the caller's drawable after this returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }
}
