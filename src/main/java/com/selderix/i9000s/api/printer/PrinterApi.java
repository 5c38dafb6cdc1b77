/*
 * Composes a receipt page on the shared printer by drawing text, QR codes, barcodes and bitmaps
 * one below another, with currentYPoint as the running y position they all advance. Callers make
 * the draw calls, may request feed lines, and then call printExcute. printExcute checks printer
 * status and posts the page height to a handler on the main looper. The handler's doInPrint
 * appends blank lines, prints, starts a new page and reports to the listener. The context and
 * listener are static, so the most recently constructed instance's values serve every instance.
 */
package com.selderix.i9000s.api.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.EncodingHandler;
import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.Arrays;
import java.util.Hashtable;

public class PrinterApi {
    private static Context mContext;
    MyHandler mHandler;
    /**
     * Bit flags ORed into the effect argument of drawTextEx; printText sets only bold and
     * underline.
     */
    private int PRN_FONT_BOLD = 0x1;
    private int PRN_FONT_ITALIC = 0x2;
    private int PRN_FONT_UNDERLINE = 0x4;
    private int PRN_FONT_INVERTCLR = 0x8;
    private int PRN_FONT_STRIKETEXT = 0x10;
    private Paint mPaint;
    /**
     * Holds the last measured text width for center and right alignment, and each such call
     * overwrites it.
     */
    private float totalWidth = 384;
    private static final int DEF_FONT_SIZE = 24;
    private static final int DEF_FONT_SIZE_BIG = 28;
    private static final int DEF_FONT_SIZE_SMALL = 18;
    private static final int MAX_PAGEWIDTH = 384;

    private int mFontsize = DEF_FONT_SIZE;

    /**
     * Next free y position on the page; 0 means nothing has been drawn since the last print was
     * queued.
     */
    private int currentYPoint = 0;
    private int feedLine = 0;
    private static PrinterListener mPrinterListener = null;
    private SelderixDeviceController.PrintResult mStatus = SelderixDeviceController.PrintResult.PRINTER_ERROR;

    public PrinterApi(Context context, PrinterListener listener) {
        mContext = context;
        mPrinterListener = listener;
        mHandler = new MyHandler(mContext.getMainLooper());
    }

    public void printText(Hashtable<String, Object> params) {

        // text begin
        String textString = (String) params.get("textString");
        int fontSize = DEF_FONT_SIZE;
        boolean bIsBold = false;
        int effect = 0x0;

        // Hashtable.contains searches values rather than keys, so a size, bold or alignment option
        // is found under any key; with no match, the middle size and left alignment apply.
        if (params.contains(SelderixDeviceController.FrontSizeType.FONT_SIZE_SMALL)) {
            fontSize = DEF_FONT_SIZE_SMALL;
        } else if (params.contains(SelderixDeviceController.FrontSizeType.FONT_SIZE_MIDDLE)) {
            fontSize = DEF_FONT_SIZE;
        } else if (params.contains(SelderixDeviceController.FrontSizeType.FONT_SIZE_LARGE)) {
            fontSize = DEF_FONT_SIZE_BIG;
        } else {
            fontSize = DEF_FONT_SIZE;
        }

        if (params.contains(SelderixDeviceController.FrontBoldType.FONT_SIZE_0)) {
            bIsBold = false;
        } else if (params.contains(SelderixDeviceController.FrontBoldType.FONT_SIZE_1)) {
            effect = PRN_FONT_BOLD;
            bIsBold = true;
        }

        if (params.containsKey("isUnderline")) {
            if (((String) params.get("isUnderline")).equals("true")) {
                effect |= PRN_FONT_UNDERLINE;
            }
        }

        // The paint is rebuilt only when the font size changes, so a bold change at the same size
        // is measured with the earlier paint's bold setting.
        if (mPaint == null) {
            mPaint = getPaint(fontSize, bIsBold, false);
            mFontsize = fontSize;
        } else if (mFontsize != fontSize) {
            mPaint.reset();
            mPaint = getPaint(fontSize, bIsBold, false);
            mFontsize = fontSize;
        }

        int offset = 0;
        if (params.contains(SelderixDeviceController.FrontalignType.ALIGN_LEFT)) {
            offset = 0;
        } else if (params.contains(SelderixDeviceController.FrontalignType.ALIGN_CENTER)) {
            totalWidth = mPaint.measureText(textString);
            if (totalWidth >= MAX_PAGEWIDTH) {
                offset = 0;
            } else {
                // Centers by halving the free width: text measuring 184 starts at (384 - 184) / 2
                // = 100, and text as wide as the page or wider starts at 0.
                offset = (int) (MAX_PAGEWIDTH - totalWidth) / 2;
            }
        } else if (params.contains(SelderixDeviceController.FrontalignType.ALIGN_RIGHT)) {
            totalWidth = mPaint.measureText(textString);
            if (totalWidth >= MAX_PAGEWIDTH) {
                offset = 0;
            } else {
                offset = (int) (MAX_PAGEWIDTH - totalWidth);
            }
        } else {
            offset = 0;
        }

        // The first line on a fresh page starts at y 5; each later line goes below it by the value
        // drawTextEx returns.
        if (currentYPoint == 0) {
            currentYPoint += 5;
        }
        currentYPoint += PrinterJni.getInstance().mPrinter.drawTextEx(textString, offset, currentYPoint, MAX_PAGEWIDTH, -1, "arial", fontSize, 0, effect, 0);

    }

    public void printQRCode(Hashtable<String, Object> params) {
        // QRCodeWith must be a numeric string, and the image is a square of that side; a side of
        // 200 is centered at (384 - 200) / 2 = 92.
        int QRCodeWith = Integer.parseInt((String) params.get("QRCodeWith"));
        String text = (String) params.get("QRCodeDataString");
        Bitmap b = EncodingHandler.createQRImage(text, QRCodeWith, QRCodeWith);
        if (b != null) {
            int align = 1; // center
            LogUtils.d(" 生成 QRImage 成功 ");
            int offset = positionToOffset(align, 0, QRCodeWith);
            try {
                appendImage(offset, b);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            b.recycle();
        } else {
            LogUtils.e("creatQRCodeFast error");
        }
    }

    /**
     * Advances currentYPoint by the bitmap height only when drawBitmap returns 0, so after a
     * failed draw the next item goes at the same y.
     */
    private int appendImage(int offset, Bitmap b) throws RemoteException {
        int ret = -1;
        if (b != null) {
            int bHeight = b.getHeight();
            ret = PrinterJni.getInstance().mPrinter.drawBitmap(b, offset, currentYPoint);
            if (ret == 0) {
                currentYPoint += bHeight;
            }
        }
        return ret;
    }

    public void printBarCode(Hashtable<String, Object> params) {
        // barcodeWith must be present and numeric; a width outside 1..384 becomes 300, and a
        // missing or non-positive height becomes 100.
        int width = Integer.parseInt((String) params.get("barcodeWith"));
        if (width > 384 || width <= 0) {
            width = 300;
        }

        int height = 100;
        if (params.containsKey("barcodeHeight")) {
            height = Integer.parseInt((String) params.get("barcodeHeight"));
            if (height <= 0) {
                height = 100;
            }
        }

        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        String contents = (String) params.get("barcodeDataString");
        if (params.contains(SelderixDeviceController.BarcodeType.Type128)) {
            barcodeFormat = BarcodeFormat.CODE_128;
        } else if (params.contains(SelderixDeviceController.BarcodeType.Type39)) {
            barcodeFormat = BarcodeFormat.CODE_39;
        }
        /* 生成barcode */
        Bitmap b = EncodingHandler.creatBarcode(mContext, contents, width, height, true, 5, barcodeFormat);
        if (b != null) {
            LogUtils.d("生成 一维码成功 ");
            int align = 1; // center
            // Centering uses the generated bitmap's own width, which may differ from the requested
            // width.
            int offset = positionToOffset(align, 0, b.getWidth());
            try {
                appendImage(offset, b);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            b.recycle();
        } else {
            LogUtils.e("生成 一维码失败  ");
        }
    }

    public void feedLine(int line) {
        // The static printer is set only once PrinterJni.getInstance has run, so a request before
        // any draw call, or a count of zero or less, keeps the earlier value.
        if (PrinterJni.mPrinter != null && line > 0) {
            feedLine = line;
        }
    }

    public void printImage(Bitmap bmp) {

        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        int offset = positionToOffset(1, 0, bmpWidth);
        int ret = PrinterJni.getInstance().mPrinter.drawBitmap(bmp, offset, currentYPoint);
        if (ret == 0) {
            currentYPoint += bmpHeight;
        }

    }

    // position: 1 = center, 2 = right, anything else = left
    private int positionToOffset(int position, int offset, int cW) {

        // Widths above 383 start at 0. For right alignment with width 100, the result is 384 - 100
        // - 0 = 284; adding 384 and then taking the remainder keeps a negative intermediate within
        // 0..383.
        if (cW > 383) {
            offset = 0;
        } else {
            offset = offset % MAX_PAGEWIDTH;
            if (position == 2) {
                offset = MAX_PAGEWIDTH - cW - offset;
            } else if (position == 1) {
                offset += (MAX_PAGEWIDTH - cW) / 2;
            }
            offset += MAX_PAGEWIDTH;
            offset %= MAX_PAGEWIDTH;
        }
        return offset;
    }

    public void printExcute() {
        // doInPrint sets and clears ERROR_BUSY on the main thread, so this early exit happens only
        // for calls from another thread while a print runs.
        if (mStatus == SelderixDeviceController.PrintResult.ERROR_BUSY) {
            mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.ERROR_BUSY);
            return;
        }
        if (PrinterJni.mPrinter != null && currentYPoint > 0) {
            int status = PrinterJni.mPrinter.getStatus();
            LogUtils.d("startPrint mPrinter.getStatus() ret = " + status);
            // Status -1, -2 and -3 end the call with that result, and the drawn content and
            // currentYPoint are kept, so a later printExcute retries the same page.
            switch (status) {
                case -1:
                    mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED);
                    return;
                case -2:
                    mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.OVERHEAT);
                    return;
                case -3:
                    mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.PRINTER_LOW_POWER);
                    return;
            }
            // The page height travels in arg1 and currentYPoint is reset at once; draw calls made
            // before the handler runs still land on the page being printed, near its top.
            Message msg = mHandler.obtainMessage(1);
            int i = currentYPoint;
            msg.arg1 = i;
            mHandler.sendMessage(msg);
            currentYPoint = 0;
        } else {
            if (mStatus == SelderixDeviceController.PrintResult.ERROR_BUSY) {
                mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.ERROR_BUSY);
            } else {
                mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.PRINTER_ERROR);
            }
        }
    }

    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int luanchHeight = msg.arg1;
                doInPrint(luanchHeight);
            }
        }
    }

    private void doInPrint(int launchPos) {
        mStatus = SelderixDeviceController.PrintResult.ERROR_BUSY;
        int bottomFeedLine = feedLine;
        // Feed lines are drawn as that many newline characters below the content, so 3 gives
        // "\n\n\n" and lengthens the printed page.
        if (bottomFeedLine != 0) {
            byte[] initEscByte = new byte[bottomFeedLine];
            Arrays.fill(initEscByte, (byte) 10);// 填充十进制0x0A
            String strEsc = new String(initEscByte);
            PrinterJni.mPrinter.drawTextEx(strEsc, 0, launchPos, MAX_PAGEWIDTH, -1, "arial", 24, 0, 0, 0);
        }

        int ret = PrinterJni.mPrinter.printPage(0);
        // Feed lines apply to one print only, and setupPage(-1, -1) starts a new empty page with
        // the same setup PrinterJni uses.
        feedLine = 0;
        PrinterJni.mPrinter.setupPage(-1, -1);

        mStatus = SelderixDeviceController.PrintResult.PRINTER_ERROR;
        if (mPrinterListener != null) {
            // Codes map as in printExcute, 0 reports SUCCESS, and any other code reports
            // PRINTER_ERROR; afterwards mStatus never holds ERROR_BUSY.
            if (ret == -1) {
                mStatus = SelderixDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED;
            } else if (ret == -2) {
                mStatus = SelderixDeviceController.PrintResult.OVERHEAT;
            } else if (ret == -3) {
                mStatus = SelderixDeviceController.PrintResult.PRINTER_LOW_POWER;
            }
            if (ret == 0) {
                mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.SUCCESS);
            } else {
                mPrinterListener.onReturnPrintResult(mStatus);
            }
        }
    }

    private Paint getPaint(int fontSize, boolean bold, boolean skewX) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(bold);
        // Both calls in this class pass false, so this branch is not reached from here.
        if (skewX) {
            paint.setTextSkewX(-0.5f);
        }
        return paint;
    }
}
