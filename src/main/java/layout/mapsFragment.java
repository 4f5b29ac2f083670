/*
 * Shows a location record, scanned or generated, that it reads from the host activity's intent
 * extras. onCreateView strips the four-character prefix from the data extra and keeps the rest in
 * the data field. The listeners it installs later all read that field: they open it in a map app,
 * share it as a web map link, copy it, or split it into latitude and longitude for the editor. The
 * static MainActivity.genMiScanMi flag chooses between the scan buttons and the generated layout,
 * which adds the code image with edit, share and delete icons. Edit and delete also read record
 * IDs from the same intent.
 */
package layout;

import android.content.ClipData;
import android.content.ClipboardManager;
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

public class mapsFragment extends Fragment {

    private LinearLayout btnMaps, btnShare;
    private LinearLayout MapsButtonLay;
    private LinearLayout mapsFuncLay;
    private ImageView ivMapsEdit;
    private ImageView ivMapsQR;
    private ImageView ivMapsShare, ivMapsDelete;

    private TextView tvData, tvTime;
    private ClipboardManager clipboard;
    /**
     * Coordinate text without the geo: prefix. It is set once in onCreateView and read by every
     * listener, and it stays null if the data extra was missing.
     */
    private String data;

    public mapsFragment() {
        // Required empty public constructor
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_maps, container, false);

        // Initialize

        tvData = (TextView)view.findViewById(R.id.tvMapsData);
        tvTime = (TextView)view.findViewById(R.id.tvTime);
        btnMaps = (LinearLayout)view.findViewById(R.id.buttonOpenMaps);
        btnShare = (LinearLayout)view.findViewById(R.id.buttonShare);

        MapsButtonLay = (LinearLayout)view.findViewById(R.id.MapsButtonLay);
        mapsFuncLay = (LinearLayout)view.findViewById(R.id.mapsFuncLay);

        ivMapsEdit  = (ImageView)view.findViewById(R.id.ivMapsEdit);
        ivMapsQR    = (ImageView)view.findViewById(R.id.ivMapsQR);
        ivMapsShare = (ImageView)view.findViewById(R.id.ivMapsShare);
        ivMapsDelete = (ImageView)view.findViewById(R.id.ivMapsDelete);

        // Fetched once here and reused by the copy listener on every touch.
        clipboard  = (ClipboardManager) getActivity().getSystemService(getContext().CLIPBOARD_SERVICE);

        /*********************************************************************************************/

        try{
            // A missing data extra leaves data null, so the substring below throws and control
            // jumps to the catch before the time text or the layout switch is set. With the extra
            // present, geo:41.0,29.0 becomes 41.0,29.0.
            data = getActivity().getIntent().getStringExtra("data");
            // "geo:" önekini at
            data = data.substring(4, data.length());

            tvData.setText(data); // ekrana yazdır
            tvTime.setText(getActivity().getIntent().getStringExtra("time"));

            // When the flag is set, the scan buttons are hidden and the generated image and its
            // icon row are shown. When it is clear, the layout keeps its defaults and the image
            // extra is never read.
            if(MainActivity.genMiScanMi) { //oluşturulan qr ise
                MapsButtonLay.setVisibility(View.GONE);
                ivMapsQR.setVisibility(View.VISIBLE);
                mapsFuncLay.setVisibility(View.VISIBLE);
                // Oluşturulan qr ekranda ne kadar büyük oluşacağı ayarlanıyor
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                ViewGroup.LayoutParams lp;
                // Makes the image a square whose side is the shorter screen side divided by 1.3. A
                // 1080 by 1920 portrait screen gives (int)(1080 / 1.3) = 830 pixels each way, and
                // in landscape the height of 1080 is picked, which gives the same 830.
                if (displayMetrics.heightPixels >= displayMetrics.widthPixels) {
                    lp = ivMapsQR.getLayoutParams();
                    lp.height = (int) (displayMetrics.widthPixels / 1.3);
                    lp = ivMapsQR.getLayoutParams();
                    lp.width = (int) (displayMetrics.widthPixels / 1.3);
                } else {
                    lp = ivMapsQR.getLayoutParams();
                    lp.height = (int) (displayMetrics.heightPixels / 1.3);
                    lp = ivMapsQR.getLayoutParams();
                    lp.width = (int) (displayMetrics.heightPixels / 1.3);
                }
                // Resmi ekranda göster
                byte[] oluşturulanQR = getActivity().getIntent().getByteArrayExtra("image");
                // The decoded bitmap stays in this ImageView, and the share icon later reads it
                // back from the view's drawable.
                ivMapsQR.setImageBitmap(BitmapFactory.decodeByteArray(oluşturulanQR, 0, oluşturulanQR.length));
            }
        }catch (Exception e){
            // Any failure in the block above is only logged and toasted, so the view is still
            // returned and the listeners below are still attached.
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 410", Toast.LENGTH_SHORT).show();
        }

        // Maps button Listener
        btnMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Puts back the prefix removed earlier so the ACTION_VIEW intent carries a geo
                    // URI such as geo:41.0,29.0. If no installed app handles it, startActivity
                    // throws and the catch shows a toast.
                    Uri gmmIntentUri = Uri.parse("geo:" + data);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 411", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Button Share Google Maps Listener
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");

                    String shareGeoData = data;
                    String[] splited = shareGeoData.split(",");

                    shareGeoData = "https://www.google.com/maps?q=" + splited[0] + "," + splited[1];
                    i.putExtra(Intent.EXTRA_TEXT, shareGeoData);
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.shareVia)));
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 412", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // TextView touchLİstener(copy)
        tvData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    int action = event.getAction();
                    switch (action) {
                        // Copies on the initial press only, so one tap copies once rather than
                        // again on each move or release. Returning false below leaves the event to
                        // the TextView's own handling.
                        case (MotionEvent.ACTION_DOWN):
                            ClipData clip = ClipData.newPlainText("geo", data);
                            clipboard.setPrimaryClip(clip);

                            Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                    return false;
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 413", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        });

        //bilgileri gönder
        ivMapsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(getActivity(), QRGenActivity.class);
                    intent.putExtra("genType", "GEO");

                    // Same split as sharing: the first part goes to mapsLat and the second to
                    // mapsLng. Data with fewer than two parts throws into the catch before
                    // anything is launched.
                    String[] splitedGEO = data.split(",");

                    intent.putExtra("mapsLat", splitedGEO[0]); // Latitude
                    intent.putExtra("mapsLng", splitedGEO[1]); // Longitude

                    intent.putExtra("QRGenHistoryID", getActivity().getIntent().getStringExtra("QRGenHistoryID"));

                    // Both shared static fields are assigned before startActivity, so they already
                    // hold 2 when the editor starts.
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;

                    startActivity(intent);
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 414", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //qr paylas
        ivMapsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the host to be a HistoryQRGenActivity and the image view to hold a
                // BitmapDrawable. Otherwise the casts throw and the catch shows a toast.
                try{
                    ((HistoryQRGenActivity)getActivity()).QRGenHistoryShare(((BitmapDrawable)ivMapsQR.getDrawable()).getBitmap());
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 415", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Sil butonu
        ivMapsDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteData deleteData = new DeleteData(getContext());

                // Uses the same static flag that chose the layout to pick which ID to delete: the
                // generated-history ID or the scanner ID.
                if(MainActivity.genMiScanMi) {//oluşturulmuş qr
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                }else{//taranmış qr
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                }

                // Closes the host activity after deletion so the removed record is no longer on
                // screen.
                getActivity().finish();
            }
        });
        /*********************************************************************************************/

        return view;
    }

}
