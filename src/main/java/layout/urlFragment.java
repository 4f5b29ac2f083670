/*
 * Builds a detail screen from the host activity's intent: onCreateView reads the "data" and "time"
 * extras, then the static MainActivity.genMiScanMi picks the layout, keeping the open and share
 * buttons for a scanned address or, for a generated one, hiding them and showing the "image" extra
 * as a square bitmap beside the edit, share and delete icons. Every handler works on the data
 * field set there, and edit and delete also read the history row IDs the intent carries, so those
 * extras must be in the intent before this fragment's view is created.
 */
package layout;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

/**
 * Detail screen for a web address taken from the host activity's "data" extra. A scanned address
 * opens in the browser; a generated one (MainActivity.genMiScanMi) shows its image with edit,
 * share and delete icons.
 */
public class urlFragment extends Fragment {

    private LinearLayout btnOpen, btnShare, URLButtonLay, urlFuncLay;
    /**
     * Set once in onCreateView and read by every click handler.
     */
    private String data;
    private TextView tvData, tvTime;
    private ImageView ivUrlEdit, ivUrlQR, ivUrlShare, ivUrlDelete;
    private ClipboardManager clipboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_url, container, false);
        tvData = rootView.findViewById(R.id.tvUrlData);
        tvTime = rootView.findViewById(R.id.tvTime);
        btnOpen = rootView.findViewById(R.id.buttonOpenUrl);
        btnShare = rootView.findViewById(R.id.buttonShare);
        URLButtonLay = rootView.findViewById(R.id.URLButtonLay);
        urlFuncLay = rootView.findViewById(R.id.urlFuncLay);
        ivUrlEdit = rootView.findViewById(R.id.ivUrlEdit);
        ivUrlQR = rootView.findViewById(R.id.ivUrlQR);
        ivUrlShare = rootView.findViewById(R.id.ivUrlShare);
        ivUrlDelete = rootView.findViewById(R.id.ivUrlDelete);

        // Fetched once; the touch listener on the address copies into it.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // A failure in here shows error 380 but still leaves every listener below attached.
        try {
            data = getActivity().getIntent().getStringExtra("data");
            tvData.setText(data);
            tvTime.setText(getActivity().getIntent().getStringExtra("time"));

            // Static flag set by the screen that opened this one; ScannerFragment sets it false.
            if (MainActivity.genMiScanMi) {
                URLButtonLay.setVisibility(View.GONE);
                ivUrlQR.setVisibility(View.VISIBLE);
                urlFuncLay.setVisibility(View.VISIBLE);

                // The image side is the shorter screen side divided by 1.3, as in the sibling
                // detail screens.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // For a 1080 by 1920 screen: 1080 / 1.3 = 830.77, cut to 830 pixels.
                int kenar = (int) (Math.min(dm.widthPixels, dm.heightPixels) / 1.3);
                // The layout params are changed in place before the first layout pass, so the new
                // size applies when the view is first measured.
                ivUrlQR.getLayoutParams().height = kenar;
                ivUrlQR.getLayoutParams().width = kenar;

                // Without an "image" extra the array is null, reading its length throws, and error
                // 380 shows.
                byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
                ivUrlQR.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 380", Toast.LENGTH_SHORT).show();
        }

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uri.parse does no checking; when no app can view the address, startActivity
                    // throws and error 381 shows.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 381", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, data);
                    // The chooser lets the user pick the receiving app each time.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.shareVia)));
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 382", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Copies on the press itself; returning false leaves the event to the TextView's
                // own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("url", data));
                    Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        ivUrlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent Pencere = new Intent(getActivity(), QRGenActivity.class);
                    // Hands the address back with its generated-history row ID; the two static
                    // flags are set before QRGenActivity starts.
                    Pencere.putExtra("genType", "URL");
                    Pencere.putExtra("URLurl", data);
                    Pencere.putExtra("QRGenHistoryID", getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(Pencere);
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 383", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivUrlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image view holds the BitmapDrawable made by setImageBitmap; the cast to
                // HistoryQRGenActivity makes sharing work only in that host, any other failing
                // into error 384.
                try {
                    ((HistoryQRGenActivity) getActivity()).QRGenHistoryShare(((BitmapDrawable) ivUrlQR.getDrawable()).getBitmap());
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 384", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivUrlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteData deleteData = new DeleteData(getContext());
                // The same static flag chooses between the generated-code and the scan history,
                // each keyed by its own extra.
                if (MainActivity.genMiScanMi) {
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                } else {
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                }
                // Finishing closes the screen right after the row is removed.
                getActivity().finish();
            }
        });

        return rootView;
    }
}
