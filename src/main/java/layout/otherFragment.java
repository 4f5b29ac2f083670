/*
 * Shows a code record that is neither a location nor PDF417, using the host activity's intent: its
 * raw text, its time and the type name from the qrType extra. When the static
 * MainActivity.genMiScanMi flag is set, it hides the web search and share buttons and shows the
 * generated image with edit, share and delete icons. The search, share and copy listeners read the
 * data extra from the intent again on each event. The editor instead receives the copy stored in
 * data during onCreateView. No try wraps the setup, so exceptions raised there propagate out of
 * onCreateView.
 */
package layout;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

public class otherFragment extends Fragment {
    private LinearLayout btnWebSearch, btnShare;
    private LinearLayout buttonLay;
    private LinearLayout otherFuncLay;
    private ImageView ivBarcodeEdit, ivBarcode, ivBarcodeShare;
    private ImageView ivOtherDelete;

    private TextView tvData, tvTime, tvType;
    private ClipboardManager clipboard;
    /**
     * Raw data extra, read once in onCreateView and sent to the editor. The other listeners reread
     * the extra itself.
     */
    private String data;

    public otherFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_other, container, false);

        // Initialize
        tvData = (TextView)view.findViewById(R.id.tvData);
        tvTime = (TextView)view.findViewById(R.id.tvTime);
        tvType = (TextView)view.findViewById(R.id.tvQRType);
        btnWebSearch = (LinearLayout)view.findViewById(R.id.buttonWebSearch);
        btnShare = (LinearLayout)view.findViewById(R.id.buttonShare);
        buttonLay    = (LinearLayout)view.findViewById(R.id.barcodeButtonLay);
        otherFuncLay = (LinearLayout)view.findViewById(R.id.otherFuncLay);
        ivBarcode   = (ImageView)view.findViewById(R.id.ivBarcode);
        ivBarcodeEdit = (ImageView)view.findViewById(R.id.ivBarcodeEdit);
        ivBarcodeShare = (ImageView)view.findViewById(R.id.ivBarcodeShare);
        ivOtherDelete = (ImageView)view.findViewById(R.id.ivOtherDelete);

        clipboard  = (ClipboardManager) getActivity().getSystemService(getContext().CLIPBOARD_SERVICE);

        /*********************************************************************************************/
        data = getActivity().getIntent().getStringExtra("data");

        tvData.setText(getActivity().getIntent().getStringExtra("data"));
        tvTime.setText(getActivity().getIntent().getStringExtra("time"));
        tvType.setText(getActivity().getIntent().getStringExtra("qrType"));

        // With the flag set, the image extra must be present. A null array makes
        // oluşturulanQR.length throw, and nothing in onCreateView catches it.
        if(MainActivity.genMiScanMi) { //oluşturulan qr ise
            buttonLay.setVisibility(View.GONE);// barkod buttonları gizlendi
            ivBarcode.setVisibility(View.VISIBLE);
            otherFuncLay.setVisibility(View.VISIBLE);

            // Oluşturulan qr ekranda ne kadar büyük oluşacağı ayarlanıyor
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            //telefonun dik veya yatay durumu için width ve height ayarlar yapar
            ViewGroup.LayoutParams lp;
            // The square side is the shorter screen side divided by 1.3 and truncated. A 720 by
            // 1280 screen gives (int)(720 / 1.3) = 553 pixels for both height and width.
            if (displayMetrics.heightPixels >= displayMetrics.widthPixels) {
                lp = ivBarcode.getLayoutParams();
                lp.height = (int) (displayMetrics.widthPixels / 1.3);
                lp = ivBarcode.getLayoutParams();
                lp.width = (int) (displayMetrics.widthPixels / 1.3);
            } else {
                lp = ivBarcode.getLayoutParams();
                lp.height = (int) (displayMetrics.heightPixels / 1.3);
                lp = ivBarcode.getLayoutParams();
                lp.width = (int) (displayMetrics.heightPixels / 1.3);
            }

            byte[] oluşturulanQR = getActivity().getIntent().getByteArrayExtra("image");
            ivBarcode.setImageBitmap(BitmapFactory.decodeByteArray(oluşturulanQR, 0, oluşturulanQR.length));
        }

        // BUTTON WebSearch Listener
        btnWebSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{    // google e yazılacak tüm dataları arama kısmına ekler
                    Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                    // ACTION_WEB_SEARCH with SearchManager.QUERY hands the full text to a search
                    // app as its query. If no app accepts it, startActivity throws and the catch
                    // shows a toast.
                    searchIntent.putExtra(SearchManager.QUERY, getActivity().getIntent().getStringExtra("data"));
                    startActivity(searchIntent);
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 421", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // BUTTON Share Listener
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{//taramadan bilgi gelirce gönder
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // Wrapped in a chooser, so the user picks the receiving app on every share.
                    i.putExtra(Intent.EXTRA_TEXT, getActivity().getIntent().getStringExtra("data"));
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.shareVia)));
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 422", Toast.LENGTH_SHORT).show();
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
                        // Copies only on the initial press, so a single tap produces one copy and
                        // one toast.
                        case (MotionEvent.ACTION_DOWN):
                            ClipData clip = ClipData.newPlainText("barcode", getActivity().getIntent().getStringExtra("data"));
                            clipboard.setPrimaryClip(clip);

                            Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                    // False lets the TextView keep handling the touch after the copy.
                    return false;
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 423", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        });

        //ayarlamak için butonya basar basamaz içerideki dataları gönderir
        ivBarcodeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(getActivity(), QRGenActivity.class);
                    // The stored qrType is sent as genType so the editor opens on the same code
                    // type. The text goes under 1DData, and the history ID comes from this
                    // screen's own intent.
                    intent.putExtra("genType", getActivity().getIntent().getStringExtra("qrType"));//qr türünü gönder
                    intent.putExtra("1DData", data);
                    intent.putExtra("QRGenHistoryID", getActivity().getIntent().getStringExtra("QRGenHistoryID"));

                    // Set before startActivity, so the editor starts with both shared fields
                    // already at 2.
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;

                    startActivity(intent);
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 373", Toast.LENGTH_SHORT).show();
                }
            }
        });
//paylaş tıklayınca qrpaylaşma yapar
        ivBarcodeShare.setOnClickListener(new View.OnClickListener() {
            // Needs a HistoryQRGenActivity host and a BitmapDrawable in ivBarcode. There is no try
            // here, so a failed cast throws out of the click handler.
            @Override
            public void onClick(View v) {
                ((HistoryQRGenActivity)getActivity()).QRGenHistoryShare(((BitmapDrawable)ivBarcode.getDrawable()).getBitmap());
            }
        });

        // Sil butonu tıklayınca qr silinir
        ivOtherDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteData deleteData = new DeleteData(getContext());

                // Picks the ID to delete by the same static flag that chose the layout.
                if(MainActivity.genMiScanMi) {//oluşturulmuş qr
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                }else{//taranmış qr
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                }

                // Finishing the host after deletion returns the user to the previous screen.
                getActivity().finish();
            }
        });



        /*********************************************************************************************/

        return view;
    }

}
