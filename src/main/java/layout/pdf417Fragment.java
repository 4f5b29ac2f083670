/*
 * Shows a PDF417 record from the host activity's intent. It always shows the generated image with
 * its edit, share and delete icons, whatever the static MainActivity.genMiScanMi flag says; the
 * flag is consulted only when choosing which ID to delete. The data extra is stored once in data
 * and used by both the copy listener and the editor. Setup has no try, so the image extra must be
 * present.
 */
package layout;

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

public class pdf417Fragment extends Fragment {

    private ImageView ivPDF417;
    private ImageView ivPDF417Edit, ivPDF417Share, ivPdf417Delete;

    private LinearLayout pdf417FuncLay;

    private TextView tvData, tvTime;
    private ClipboardManager clipboard;
    /**
     * Text from the data extra, set once in onCreateView and read by the copy and edit listeners.
     */
    private String data;

    public pdf417Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pdf417, container, false);

        // Initialize

        tvData = (TextView)view.findViewById(R.id.tvData);
        tvTime = (TextView)view.findViewById(R.id.tvTime);

        ivPDF417  = (ImageView)view.findViewById(R.id.ivPDF417);
        ivPDF417Share = (ImageView)view.findViewById(R.id.ivPDF417Share);
        ivPDF417Edit = (ImageView)view.findViewById(R.id.ivPDF417Edit);
        ivPdf417Delete = (ImageView)view.findViewById(R.id.ivPdf417Delete);

        pdf417FuncLay = (LinearLayout)view.findViewById(R.id.pdf417FuncLay);

        clipboard  = (ClipboardManager) getActivity().getSystemService(getContext().CLIPBOARD_SERVICE);

        /*********************************************************************************************/
        data = getActivity().getIntent().getStringExtra("data");

        tvData.setText(data); // ekrana yazdır
        tvTime.setText(getActivity().getIntent().getStringExtra("time"));

        // Shown unconditionally, unlike the other record screens, which show the image only when
        // the flag is set.
        ivPDF417.setVisibility(View.VISIBLE);
        pdf417FuncLay.setVisibility(View.VISIBLE);
        // Oluşturulan qr ekranda ne kadar büyük oluşacağı ayarlanıyor
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        ViewGroup.LayoutParams lp;
        // Sizes the image as a square from the shorter screen side divided by 1.3. A 1440 by 2560
        // screen gives (int)(1440 / 1.3) = 1107 pixels each way.
        if (displayMetrics.heightPixels >= displayMetrics.widthPixels) {
            lp = ivPDF417.getLayoutParams();
            lp.height = (int)( displayMetrics.widthPixels / 1.3);
            lp = ivPDF417.getLayoutParams();
            lp.width = (int)( displayMetrics.widthPixels / 1.3);
        } else {
            lp = ivPDF417.getLayoutParams();
            lp.height = (int)(displayMetrics.heightPixels / 1.3);
            lp = ivPDF417.getLayoutParams();
            lp.width = (int)( displayMetrics.heightPixels / 1.3);
        }

        // A missing image extra leaves the array null, so .length throws, with nothing here to
        // catch it.
        byte[] oluşturulanQR = getActivity().getIntent().getByteArrayExtra("image");
        ivPDF417.setImageBitmap(BitmapFactory.decodeByteArray(oluşturulanQR, 0, oluşturulanQR.length));

        // TextView touchLİstener(copy)
        tvData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This listener has no try, so any exception leaves the handler. A copy happens
                // only on ACTION_DOWN, and false is returned so the TextView still handles the
                // touch.
                int action = event.getAction();

                switch (action) {
                    case (MotionEvent.ACTION_DOWN) :
                        ClipData clip = ClipData.newPlainText("data", data);
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                        break;

                    default :
                        break;
                }
                return false;
            }
        });

        // Düzenle butonu
        ivPDF417Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(getActivity(), QRGenActivity.class);
                    // Opens the editor fixed to the PDF-417 type, with the text under PDFData and
                    // the history ID taken from this screen's intent.
                    intent.putExtra("genType", "PDF-417");// ayarlamaya basınca data göndermek
                    intent.putExtra("PDFData", data);
                    intent.putExtra("QRGenHistoryID", getActivity().getIntent().getStringExtra("QRGenHistoryID"));

                    MainActivity.neredenGeldim = 2;//neredenci:ayarla a basınca 2 yapıyor
                    historyFragment.hangiGecmisten = 2;
                    // The shared static fields above are assigned first, so they already hold 2
                    // when the editor starts.
                    startActivity(intent);
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 373", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //qr paylas
        ivPDF417Share.setOnClickListener(new View.OnClickListener() {
            // Needs a HistoryQRGenActivity host and a BitmapDrawable in ivPDF417. There is no try,
            // so a failed cast throws out of the click handler.
            @Override
            public void onClick(View v) {//resmi gönderir(paylaşma)
                ((HistoryQRGenActivity)getActivity()).QRGenHistoryShare(((BitmapDrawable)ivPDF417.getDrawable()).getBitmap());
            }
        });

        // Sil butonu
        ivPdf417Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteData deleteData = new DeleteData(getContext());

                // The flag does not change this screen's layout but still decides whether the
                // generated-history ID or the scanner ID is deleted.
                if(MainActivity.genMiScanMi) {//oluşturulmuş qr
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                }else{//taranmış qr
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                }

                // Finishes the host after deletion so the removed record is no longer displayed.
                getActivity().finish();
            }
        });

        /*********************************************************************************************/

        return view;
    }

}
