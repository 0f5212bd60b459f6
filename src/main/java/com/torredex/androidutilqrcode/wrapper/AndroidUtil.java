/*
 * Static bridge between script code and the ZXing scanner and decoders: it starts camera scans,
 * decodes Base64 images into barcode text, shares a Base64 image through a chooser, and renders
 * text as a Base64 PNG QR code. A scan runs in steps. invokeScanner registers a fresh
 * AndroidAdapterKonyActivityLifeCycleListener with KonyMain, stores the callback in mCallback and
 * the image flag in barcodeImageEnabled, and then starts the scan. The listener's onActivityResult
 * later calls invokeCallBackAndSendParametersToKony, which runs the callback and has
 * ThreadUnRegisterListener remove the listener. Because the callback and flags are static,
 * starting a second scan before the first reports replaces the first scan's callback.
 */
package com.torredex.androidutilqrcode.wrapper;
import melvoRix.bridge.StringCursor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.torredex.androidutilqrcode.AndroidAdapter;
import com.torredex.androidutilqrcode.QRCodeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AndroidUtil {

    private final static String TAG = "AndroidUtil";

    private static IntentIntegrator integrator;
    /**
     * The listener currently registered with KonyMain; setKonyActivityLifeCycleListener removes it
     * before registering its replacement, and the unregister thread is handed this same reference.
     */
    private static AndroidAdapterKonyActivityLifeCycleListener listener;

    public static boolean barcodeImageEnabled; // se utiliza en onActivityResult de AndroidAdapterKonyActivityLifeCycleListener

    public static boolean orientationLocked = false;

    /**
     * Set by invokeScanner and read only by invokeCallBackAndSendParametersToKony; it stays set
     * after the callback has run.
     */
    public static Function mCallback;


    public static void scanBarcode( Function callback) {
        Log.d("AndroidAdapter", "scanBarcode");

        // Fixed to QR_CODE only, with no barcode image and unlocked orientation.
        invokeScanner("Posicione el QR en el centro de la pantalla", "QR_CODE", false,false, callback);

    }

    public static void invokeScanner(String prompt, String barcodeFormat, boolean barcodeImageEnabled, boolean orientationLocked, Function callback) {

        Log.d("AndroidAdapter", "invokeScanner");
        // Check for valid barcode type
        if (!barcodeFormat.matches("UPC_A|UPC_E|EAN_8|EAN_13|RSS_14|CODE_39|CODE_93|CODE_128|ITF|RSS_EXPANDED|QR_CODE|DATA_MATRIX|PDF_417")) {

            // On a rejected format the callback at once receives a single Vector holding "ERROR",
            // and no listener or scan is set up.
            Vector[] mData = new Vector[1];
            mData[0] = new Vector();

            mData[0].add("ERROR");

            try {
                callback.execute(mData);
            } catch (Exception e) {
                Log.e("AndroidAdapter", "onActivityResult exception " + e.getMessage(), e);
            }
            return;
        }

        // The listener must be registered before initiateScan so the result returning through
        // onActivityResult has a receiver.
        setKonyActivityLifeCycleListener();

        Log.d("AndroidAdapter", "** ADAPTER ** before initiate scan 1");

        mCallback = callback;
        KonyMain context = KonyMain.getActivityContext();
        integrator = new IntentIntegrator(context);
        // Stored statically because the listener reads barcodeImageEnabled later, when the result
        // arrives.
        AndroidUtil.barcodeImageEnabled = barcodeImageEnabled;
        AndroidUtil.orientationLocked = orientationLocked;
        integrator.setPrompt(prompt);
        integrator.setOrientationLocked(AndroidUtil.orientationLocked);
        integrator.setCameraId(0);
        integrator.setBarcodeImageEnabled(barcodeImageEnabled);
        integrator.setDesiredBarcodeFormats(barcodeFormat);
        Log.d("AndroidAdapter", "** ADAPTER ** before initiate scan 2");



        integrator.initiateScan();

    }


    /**
     * A separate path that skips the lifecycle listener: the callback goes into
     * AndroidAdapter.mCallBack, and result delivery is left to the AndroidAdapter activity started
     * here.
     */
    public static void invokeScannerActivity(Function callback) {
        AndroidAdapter.mCallBack = callback;
        KonyMain activity = KonyMain.getActivityContext();
        Intent intent = new Intent(activity, AndroidAdapter.class);
        activity.startActivity(intent);
    }

    private static void setKonyActivityLifeCycleListener() {

        Log.d("AndroidAdapter", "** ADAPTER ** initialize Kony Activity Cycle Listener");
        // Removing the previous instance first keeps a single listener registered across repeated
        // scans; on the first call the field is still null.
        KonyMain.removeActivityLifeCycleListener(listener); //para que se registre una sola vez

        listener = new AndroidAdapterKonyActivityLifeCycleListener();
        KonyMain.addActivityLifeCycleListener(listener);

    }


    /**
     * Runs the stored callback with the listener's result, then hands the same static listener to
     * the unregister thread. If mCallback is null, nothing runs and the listener stays registered.
     * If execute throws, the exception is logged and unregistering is skipped. The same happens
     * when start throws because an earlier unregister run is still alive.
     */
    public static void invokeCallBackAndSendParametersToKony(Vector[] mData) {

        Log.d("AndroidAdapter", "** ADAPTER ** destroy the Kony Activity Cycle Listener");

        if (mCallback != null) {
            try {
                Log.d("AndroidAdapter", "**** ADAPTER **** Adapter calling callback");
                mCallback.execute(mData);
                //-- Inicializamos el hilo para destruir el listener
                ThreadUnRegisterListener threadUnRegisterListener = ThreadUnRegisterListener.getInstance();
                threadUnRegisterListener.setListener(listener);
                threadUnRegisterListener.start();

            } catch (Exception e) {
                Log.e("AndroidAdapter", "onActivityResult exception " + e.getMessage(), e);
            }
        }

    }

    /**
     * Sends a fixed sample payload, one Vector of "value 1", 2 and 3, to the callback; exceptions
     * are printed, not rethrown.
     */
    public static void sendParametersToKony(Function callback) {
        Vector[] mData = new Vector[1];
        mData[0] = new Vector();

        mData[0].add("value 1");
        mData[0].add(Integer.valueOf(2));
        mData[0].add(Integer.valueOf(3));

        try {
            callback.execute(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Función para obtener el valor from QR

    public static String decodeQRCode(String base64Image) {

        // Makes up to six decode attempts and returns the first text found. First, QRCodeReader
        // with TRY_HARDER runs on the image rotated 10 degrees, then on the image rotated 90
        // degrees, then on that 90-degree image again with an ERROR_CORRECTION map. After that,
        // MultiFormatReader runs on the unrotated image: plain, then with PURE_BARCODE, then with
        // TRY_HARDER. A miss on the last attempt returns "errorFFI1 ex1: " plus the message, and
        // any other exception in the second half returns "", so callers must tell real text apart
        // from these two results.
        Log.d("#### ffi AndroidUtils", "Entro en decodeQRCode");

        int w;
        int h;
        Map<DecodeHintType, Object> hints;
        try {
        // The 10 is a rotation in degrees, not a width; rotating a 100x100 image by 10 degrees
        // gives a bounding box of about 116x116, since 100 times (cos 10° plus sin 10°) is about
        // 115.8.
        Bitmap bitmap = convertReadQr(base64Image, 10);
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // getPixels fills the array row by row with stride w, the ARGB layout that
        // RGBLuminanceSource reads.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
            BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(source));


            Result theResult = null;


            QRCodeReader reader = new QRCodeReader();

            try {

                hints = new HashMap<DecodeHintType, Object>();
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                Log.d("#### ffi AndroidUtils", "PaSo TRY_HARDER 1");

                // QRCodeReader can also throw ChecksumException or FormatException; those skip the
                // rotated retries, land in the outer catch, and fall through to the
                // MultiFormatReader attempts.
                theResult = reader.decode(bb, hints);
                Log.d("#### ffi AndroidUtils", "result.getText() 1: " + theResult.getText());

                System.out.println("FFI: " + theResult.getText());

                return theResult.getText();


            } catch (NotFoundException e) {
                Log.e("#### ffi AndroidUtils", "direct decode exception", e);


                try {

                    // retry with the image rotated by 90 degrees
                    bitmap = convertReadQr(base64Image, 90);
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                    pixels = new int[w * h];
                    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

                    source = new RGBLuminanceSource(w, h, pixels);
                    bb = new BinaryBitmap(new HybridBinarizer(source));


                    reader = new QRCodeReader();

                    hints = new HashMap<DecodeHintType, Object>();
                    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                    Log.d("#### ffi AndroidUtils", "PaSo TRY_HARDER 2");

                    theResult = reader.decode(bb, hints);
                    Log.d("#### ffi AndroidUtils", "result.getText() 2: " + theResult.getText());

                    return theResult.getText();
                } catch (NotFoundException e2) {
                    Log.e("#### ffi AndroidUtils", "direct decode exception", e);

                    Map errorCorrectionHints = new HashMap();
                    errorCorrectionHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                    Log.d("#### ffi AndroidUtils", "PaSo ERROR_CORRECTION");

                    try {
                        // Reuses the reader and the binary bitmap from the 90-degree attempt.
                        theResult = reader.decode(bb, errorCorrectionHints);
                        Log.d("#### ffi AndroidUtils", "result.getText() 3" + theResult.getText());

                        return theResult.getText();

                    } catch (NotFoundException e3) {
                        // A miss here is swallowed, so control leaves the first try block and
                        // continues to the unrotated attempts below.
                        Log.e("#### ffi AndroidUtils", "DecodeHintType.TRY_HARDER exception", e2);
                    }

                }


            }
        } catch (Exception e) {
            // Any other failure is logged, and the unrotated attempts still run. Examples are a
            // null bitmap when the bytes are not an image, or an IllegalArgumentException from
            // Base64.
            Log.e("#### ffi AndroidUtils", "decodeQRCode: " + e.toString());
        }


        try {
            Log.d("#### ffi AndroidUtils", "Entro en decodeQRCode");

            // convert keeps the image as stored, without the rotation and resampling that
            // convertReadQr applies.
            Bitmap bitmap1 = convert(base64Image);
            int w1 = bitmap1.getWidth();
            int h1 = bitmap1.getHeight();
            int[] pixels1 = new int[w1 * h1];
            bitmap1.getPixels(pixels1, 0, w1, 0, 0, w1, h1);
            RGBLuminanceSource source = new RGBLuminanceSource(w1, h1, pixels1);
            BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(source));


            Result theResult = null;


            // With no format restriction, MultiFormatReader tries every format it supports, so
            // this half can return text from barcodes other than QR.
            MultiFormatReader reader = new MultiFormatReader();


            try {
                theResult = reader.decode(bb);

                Log.d("#### ffi AndroidUtils", "result.getText() 4: " + theResult.getText());

                return theResult.getText();


            } catch (NotFoundException e) {
                Log.e("#### ffi AndroidUtils", "direct decode exception", e);

                hints = new HashMap<DecodeHintType, Object>();
                // PURE_BARCODE tells the reader the image holds only the barcode, with nothing
                // around it.
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);


                try {
                    theResult = reader.decode(bb, hints);

                    Log.d("#### ffi AndroidUtils", "result.getText() 5: " + theResult.getText());

                    return theResult.getText();
                } catch (NotFoundException e2) {
                    Log.e("#### ffi AndroidUtils", "direct decode exception", e2);


                    hints = new HashMap<DecodeHintType, Object>();
                    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);


                    try {
                        theResult = reader.decode(bb, hints);

                        Log.d("#### ffi AndroidUtils", "result.getText() 6: " + theResult.getText());

                        return theResult.getText();
                    } catch (NotFoundException e4) {
                        Log.e("#### ffi AndroidUtils", "DecodeHintType.PURE_BARCODE exception", e4);

                        // The failure is returned as text rather than thrown, so a result starting
                        // with "errorFFI1 ex1: " means no barcode was found.
                        String errorFFI = "errorFFI1 ex1: " + e4.getMessage();
                        return errorFFI;
                    }
                }

            }
        } catch (Exception ex) {
            Log.e("#### ffi AndroidUtils", "decodeQRCode: " + ex.toString());
            // An exception other than NotFoundException, such as a bitmap that failed to decode,
            // yields an empty string.
            return "";
        }

    }

    //Función para obtener el valor from QR
    public static String decodeQRCodeTest(String base64Image) {

        // Makes one MultiFormatReader attempt on the unrotated image; a miss or any error returns
        // "errorFFI1 : " plus the exception message instead of throwing.
        Log.d("#### ffi AndroidUtils", "Entro en decodeQRCode");


        Map hints;

        try {
            Bitmap bitmapQR = convert(base64Image);

            int width = bitmapQR.getWidth();
            int height = bitmapQR.getHeight();

            int[] pixels = new int[width * height];
            bitmapQR.getPixels(pixels, 0, width, 0, 0, width, height);

            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();

            Result theResult = null;

            hints = new HashMap();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            Log.d("#### ffi AndroidUtils", "Paso por ERROR_CORRECTION");

            theResult = reader.decode(bb, hints);

            return theResult.getText();

        } catch (Exception e) {
            return "errorFFI1 : " + e.getMessage();
        }

    }
    /**
     * Writes the decoded image to imagenes/imagen.png in the cache directory, overwriting the
     * previous file, and offers it to other apps through a share chooser. Failures, including a
     * null bitmap from undecodable input, are only logged, and the caller gets no result.
     */
    public static void shareQR(String base64Image) {
        try {
            Log.d("#### ffi AndroidUtils", "Entro en shareQR");
            KonyMain context = KonyMain.getActivityContext();
            Bitmap mBitmap = convert(base64Image);
            File imagesFolder = new File(context.getCacheDir(), "imagenes");
            imagesFolder.mkdirs();
            FileOutputStream stream = new FileOutputStream(imagesFolder + "/imagen.png");
            // The file is named .png and its contents are written as PNG.
            try {
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                // Closing in finally releases the file handle even when compress throws.
                stream.close();
            }
            Log.d("#### ffi AndroidUtils", "Entro en shareQR 1");
            imagesFolder = new File(context.getCacheDir(), "imagenes");
            File file = new File(imagesFolder, "imagen.png");
            Log.d("#### ffi AndroidUtils", "Entro en shareQR 2");
            // getUriForFile needs a FileProvider declared under the authority packageName +
            // ".providers.FileProvider" whose paths cover this cache folder; without one it throws
            // IllegalArgumentException, which the catch below logs.
            Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".providers.FileProvider", file);
            Log.d("#### ffi AndroidUtils", "Entro en shareQR 3");


            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI without storage
                // permissions of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The MIME type comes from the provider, which takes it from the .png extension.
                shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                context.startActivity(Intent.createChooser(shareIntent, "Elige una aplicación:"));
            }
        } catch (Exception e) {
            Log.e("#### ffi AndroidUtils", "shareQR: " + e.toString());
        }
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it renders the text through
     * QRCodeUtils.createQRCode at the given size and returns it as Base64 PNG, with the line
     * breaks that flag 0 (Base64.DEFAULT) inserts.
     */
    public static String generateQRCode(String StringCursor, int Width, int Height) {

        if (StringCursor != null && !"".equals(StringCursor)) {
            Bitmap bitmap = QRCodeUtils.createQRCode(StringCursor, Width, Height, true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] image = stream.toByteArray();

            // encode the image
            String img_str = Base64.encodeToString(image, 0);

            return img_str;
        }

        return "";
    }

    /**
     * Drops everything up to and including the first comma, so "data:image/png;base64,AAAA" keeps
     * only "AAAA"; without a comma, indexOf gives -1 and substring(0) keeps the whole string.
     * Invalid Base64 throws IllegalArgumentException, and bytes that are not an image give a null
     * Bitmap.
     */
    public static Bitmap convert(String base64ImgStr)
            throws IllegalArgumentException {
        Log.d("#### ffi AndroidUtils", "Entro en Bitmap convert");

        int startIndex = base64ImgStr.indexOf(",");
        String encoded = base64ImgStr.substring(startIndex + 1);

        byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        return bmp;
    }

    /**
     * Decodes like convert, then copies the bitmap through a Matrix rotated by the width argument
     * in degrees, with filtering. The copy takes the rotated bounding box, so 90 swaps width and
     * height. A failed decode throws NullPointerException at getWidth.
     */
    public static Bitmap convertReadQr(String base64ImgStr, int width)
            throws IllegalArgumentException {
        Matrix matrix = new Matrix();
        matrix.preRotate(width);
        Log.d("#### ffi AndroidUtils", "Entro en Bitmap convertReadQr " + String.valueOf(width));

        int startIndex = base64ImgStr.indexOf(",");
        String encoded = base64ImgStr.substring(startIndex + 1);

        byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        // The source is recycled once copied, so only the returned rotated bitmap may be used
        // afterwards.
        bmp.recycle();
        return scaledBitmap;
    }


}
