/*
 * Builds a Wi-Fi detail screen from the host activity's intent: onCreateView parses the "data"
 * extra with ZXing into ag, sifre and tur (SSID, password, encryption type), which every handler
 * then reads. Connect turns them into a WifiConfiguration and asks WifiManager to add and join it,
 * share sends name and password as text, a touch on the password copies it, and edit hands both
 * back to QRGenActivity. The static MainActivity.genMiScanMi, set by the opening screen, picks
 * between the scanned layout with connect and share buttons and the generated one with the "image"
 * extra and edit, share and delete icons, and delete reads it to choose the history.
 */
package layout;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvifen.codescanner.DeleteData;
import com.alvifen.codescanner.HistoryQRGenActivity;
import com.alvifen.codescanner.MainActivity;
import com.alvifen.codescanner.QRGenActivity;
import com.alvifen.codescanner.R;
import com.alvifen.codescanner.historyFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;

/**
 * Detail screen for a Wi-Fi code taken from the host activity's "data" extra, written as
 * WIFI:T:type;S:name;P:password;; as QRGenActivity writes it. A scanned network is joined through
 * the system's WifiManager; a generated one (MainActivity.genMiScanMi) shows its image with edit,
 * share and delete icons.
 */
public class wifiFragment extends Fragment {

    private LinearLayout btnConnect, btnShare, WifiButtonLay, wifiFuncLay;
    /**
     * Start empty, so a field missing from the data joins and shares as empty text.
     */
    private String data, ag = "", sifre = "", tur = "";
    private TextView tvName, tvPass, tvTime;
    private ImageView ivWifiEdit, ivWifiQR, ivWifiShare, ivWifiDelete;
    /**
     * Fetched once; the touch listener on the password copies into it.
     */
    private ClipboardManager clipboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wifi, container, false);
        tvName = rootView.findViewById(R.id.tvWifiName);
        tvPass = rootView.findViewById(R.id.tvWifiPass);
        tvTime = rootView.findViewById(R.id.tvTime);
        btnConnect = rootView.findViewById(R.id.buttonConnect);
        btnShare = rootView.findViewById(R.id.buttonShare);
        WifiButtonLay = rootView.findViewById(R.id.WifiButtonLay);
        wifiFuncLay = rootView.findViewById(R.id.wifiFuncLay);
        ivWifiEdit = rootView.findViewById(R.id.ivWifiEdit);
        ivWifiQR = rootView.findViewById(R.id.ivWifiQR);
        ivWifiShare = rootView.findViewById(R.id.ivWifiShare);
        ivWifiDelete = rootView.findViewById(R.id.ivWifiDelete);

        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // A failure in here shows error 400 but still leaves every listener below attached.
        try {
            data = getActivity().getIntent().getStringExtra("data");
            // ZXing's parser takes the fields in any order and undoes their backslash escapes.
            WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(new Result(data, null, null, BarcodeFormat.QR_CODE));
            // Reached only when the text parses as Wi-Fi; any other kind makes the cast above
            // throw, and ag, sifre and tur keep their empty starting values.
            ag = wifi.getSsid();
            // A code without a P field gives a null password, stored as empty text so connect and
            // share never see null.
            sifre = wifi.getPassword() == null ? "" : wifi.getPassword();
            // tur keeps the T field as written, such as WPA, WEP or nopass; the connect handler
            // compares it ignoring case.
            tur = wifi.getNetworkEncryption();
            tvName.setText(ag);
            tvPass.setText(sifre);
            tvTime.setText(getActivity().getIntent().getStringExtra("time"));

            // Static flag set by the screen that opened this one; ScannerFragment sets it false.
            if (MainActivity.genMiScanMi) {
                WifiButtonLay.setVisibility(View.GONE);
                ivWifiQR.setVisibility(View.VISIBLE);
                wifiFuncLay.setVisibility(View.VISIBLE);

                // The image side is the shorter screen side divided by 1.3, as in the sibling
                // detail screens.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // For a 720 by 1280 screen: 720 / 1.3 = 553.85, cut to 553 pixels; the params are
                // set before the first layout, so the size applies when first measured.
                int kenar = (int) (Math.min(dm.widthPixels, dm.heightPixels) / 1.3);
                ivWifiQR.getLayoutParams().height = kenar;
                ivWifiQR.getLayoutParams().width = kenar;

                // Without an "image" extra the array is null, reading its length throws, and error
                // 400 shows.
                byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
                ivWifiQR.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 400", Toast.LENGTH_SHORT).show();
        }

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    WifiConfiguration conf = new WifiConfiguration();
                    // WifiConfiguration takes a text SSID inside double quotes, so a network named
                    // Home is stored as "Home" with the quotes.
                    conf.SSID = "\"" + ag + "\"";
                    // WEP keeps its key in the first key slot, an open network has no key, and
                    // WPA (the generator's type) uses a pre-shared key.
                    if (tur.equalsIgnoreCase("WEP")) {
                        // Quoted like the SSID, as a text key; slot 0 is both stored and used for
                        // sending.
                        conf.wepKeys[0] = "\"" + sifre + "\"";
                        conf.wepTxKeyIndex = 0;
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    } else if (sifre.isEmpty() || tur.equalsIgnoreCase("nopass")) {
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    } else {
                        // A quoted pre-shared key is read as a passphrase rather than as 64 hex
                        // digits.
                        conf.preSharedKey = "\"" + sifre + "\"";
                    }
                    WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // addNetwork returns -1 when the system refuses the network; the calls below
                    // then just return false, so no error toast shows.
                    int netId = wifiManager.addNetwork(conf);
                    // Drops the current network, makes the new one the target with
                    // enableNetwork(..., true), which also disables the others, then asks to
                    // reconnect.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 401", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Name and password on two lines, e.g. Home, a line break, then the password;
                    // a missing password leaves the second line empty.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, ag + "\n" + sifre);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.shareVia)));
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 402", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Copies on the press itself; returning false leaves the event to the TextView's
                // own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("password", sifre));
                    Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        ivWifiEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent Pencere = new Intent(getActivity(), QRGenActivity.class);
                    // Passes name, password and the generated-history row ID back; the two static
                    // flags are set before QRGenActivity starts.
                    Pencere.putExtra("genType", "WIFI");
                    Pencere.putExtra("WIFIName", ag);
                    Pencere.putExtra("WIFIPass", sifre);
                    Pencere.putExtra("QRGenHistoryID", getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(Pencere);
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 403", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivWifiShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast to HistoryQRGenActivity makes sharing work only in that host; the image
                // view holds the BitmapDrawable made by setImageBitmap, and any failure shows
                // error 404.
                try {
                    ((HistoryQRGenActivity) getActivity()).QRGenHistoryShare(((BitmapDrawable) ivWifiQR.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 404", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivWifiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteData deleteData = new DeleteData(getContext());
                // The same static flag chooses between the generated-code and the scan history,
                // each keyed by its own extra, and the screen closes right after.
                if (MainActivity.genMiScanMi) {
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                } else {
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                }
                getActivity().finish();
            }
        });

        return rootView;
    }
}
