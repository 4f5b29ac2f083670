/*
 * Turns the camera preview into stored scans: onResume opens the camera, rotates its preview,
 * draws it on the layout's SurfaceView and registers this fragment for frames, and onPause undoes
 * that and releases the camera. Each frame goes to onPreviewFrame, which decodes it with one
 * shared reader; the first success sets bulundu so later frames are dropped, and kaydetVeAc saves
 * the row, raises the counters and opens codeActivity. getType gives the type string both stored
 * and passed on.
 */
package com.alvifen.codescanner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvifen.codescanner.Database.DatabaseHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The scanner tab. While shown it holds the camera and decodes each preview frame with ZXing. The
 * first code found is stored in the scan history, counted, and opened in codeActivity.
 */
public class ScannerFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null while paused or after Camera.open failed; onPause and surfaceCreated check for that
     * before using it.
     */
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Shared by every frame, and reset after each attempt whether a code was found or not.
     */
    private MultiFormatReader reader = new MultiFormatReader();
    /**
     * true once a code is found, so the frames that still arrive are not stored again.
     */
    private boolean bulundu = false;
    private String paket = "com.example.codescanner";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanner, container, false);
        holder = ((SurfaceView) view.findViewById(R.id.scannerPreview)).getHolder();
        holder.addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume, so after coming back from codeActivity a new code is accepted.
        bulundu = false;
        try {
            camera = Camera.open();
            // The preview turns 90 degrees on screen only; the bytes given to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // String.valueOf turns a null message into the text null. The number after the error
            // text marks the step: 120 here, 121 for the surface, 122 for saving.
            Log.e("ERROR", String.valueOf(e.getMessage()));
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 120", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback goes first so no frame reaches this fragment for a released camera;
            // nulling the field lets a later onPause or surfaceCreated skip it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface may come after onResume; the preview then restarts on it.
        try {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            }
        } catch (Exception e) {
            Log.e("ERROR", String.valueOf(e.getMessage()));
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 121", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Decodes the frame's luminance (the Y plane of NV21). A frame with no code is skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (bulundu) {
            return;
        }
        Result result;
        try {
            // The crop spans the whole frame from 0,0 at full preview size, and false leaves it
            // unmirrored; only the Y plane bytes are read.
            Camera.Size size = camera.getParameters().getPreviewSize();
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        // Set before saving, so if saving fails no further code is read until the next onResume.
        bulundu = true;
        kaydetVeAc(result);
    }

    /**
     * 1D codes are stored under their format's name (CODE_128 as CODE128, UPC_A as UPC-A). 2D
     * codes are stored under the kind of content ZXing reads in them, anything else as FREETEXT.
     */
    static String getType(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if (format != BarcodeFormat.QR_CODE && format != BarcodeFormat.AZTEC && format != BarcodeFormat.DATA_MATRIX
                && format != BarcodeFormat.PDF_417 && format != BarcodeFormat.MAXICODE) {
            // For example EAN_13 becomes EAN13, while RSS_EXPANDED keeps its parts as
            // RSS-EXPANDED.
            String name = format.name();
            return name.startsWith("UPC") || name.startsWith("RSS") ? name.replace('_', '-') : name.replace("_", "");
        }
        // The content kind comes from the text, e.g. a tel: code gives TEL and so PHONE; plain
        // text and any kind not listed give FREETEXT.
        switch (ResultParser.parseResult(result).getType()) {
            case URI:
                return "URL";
            case TEL:
                return "PHONE";
            case SMS:
                return "SMS";
            case WIFI:
                return "WIFI";
            case GEO:
                return "GEO";
            case EMAIL_ADDRESS:
                return "MAIL";
            case ADDRESSBOOK:
                return "VCARD";
            case CALENDAR:
                return "EVENT";
            default:
                return "FREETEXT";
        }
    }

    private void kaydetVeAc(Result result) {
        try {
            String type = getType(result);
            ParsedResult parsed = ResultParser.parseResult(result);
            // The history row shows the first line of what ZXing reads, e.g. the number of a tel:
            // code.
            String visibleData = parsed.getDisplayResult().split("\n")[0];
            // Day/month/year and 24-hour time in the default locale and time zone; the same string
            // goes to the row and to codeActivity.
            String time = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
            // The new row's ID travels as ScannerID so the detail screen can delete this row.
            Long id = new DatabaseHelper(getContext()).insertData(time, type, result.getText(), visibleData);

            SharedPreferences sharedPreferences = getContext().getSharedPreferences(paket + ".maindata", Context.MODE_PRIVATE);
            int scannedBarcodeCount = sharedPreferences.getInt(paket + ".scannedBarcodeCount", 0) + 1;
            sharedPreferences.edit().putInt(paket + ".scannedBarcodeCount", scannedBarcodeCount).apply();
            // getActivity() is cast to MainActivity, so this fragment must be hosted there; any
            // other host ends in the error 122 toast.
            MainActivity.reklamSayac++;
            ((MainActivity) getActivity()).reklamKontrol();

            Intent intent = new Intent(getContext(), codeActivity.class);
            intent.putExtra("time", time);
            intent.putExtra("qrType", type);
            intent.putExtra("data", result.getText());
            intent.putExtra("ScannerID", String.valueOf(id));
            // Static flags read by the detail screens; genMiScanMi false makes urlFragment and
            // wifiFragment show the scanned-code buttons instead of an image.
            MainActivity.neredenGeldim = 1;
            MainActivity.genMiScanMi = false;
            startActivity(intent);
        } catch (Exception e) {
            Log.e("ERROR", String.valueOf(e.getMessage()));
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 122", Toast.LENGTH_SHORT).show();
        }
    }
}
