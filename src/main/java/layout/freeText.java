/*
 * Shows one plain-text entry taken from the host activity's intent extras "data" and "time", and
 * lets the user search the web for it, share it as text, or copy it by touching it. When
 * MainActivity.genMiScanMi is true, the search and share buttons give way to a decoded QR image
 * from the "image" extra, with share, edit and delete icons. Every handler reads the same data
 * field, which is set once in onCreateView. The edit, image-share and delete handlers also read
 * IDs from the activity intent each time they are clicked.
 */
package layout;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class freeText extends Fragment {

    private TextView tvData,tvTime;
    private String data;
    private LinearLayout btnWebSearch,btnShare;
    private ClipboardManager clipboard;
    private LinearLayout freeTextButtonLay,freeTextFuncLay;
    private ImageView ivFreeText,ivFreeTextShare,ivFreeTextEdit,ivFreeTextDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_free_text, container, false);

        tvData = view.findViewById(R.id.tvData);
        tvTime = view.findViewById(R.id.tvTime);
        btnWebSearch = view.findViewById(R.id.buttonWebSearch);
        btnShare = view.findViewById(R.id.buttonShare);

        freeTextButtonLay = view.findViewById(R.id.freeTextButtonLay);
        freeTextFuncLay = view.findViewById(R.id.freeTextFuncLay);
        ivFreeText = view.findViewById(R.id.ivFreeText);
        ivFreeTextShare = view.findViewById(R.id.ivFreeTextShare);
        ivFreeTextEdit = view.findViewById(R.id.ivFreeTextEdit);
        ivFreeTextDelete = view.findViewById(R.id.ivFreeTextDelete);

        // Both the clipboard and the intent come from the host activity, so this must run while
        // the fragment is attached; getActivity() returns null otherwise.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        data = getActivity().getIntent().getStringExtra("data");

        // Text, time and the optional QR image are set up inside one try, and any failure is
        // logged and shown as a toast. The listeners below are still attached after a failure
        // because they sit outside this try.
        try{
            tvData.setText(data);
            tvTime.setText(getActivity().getIntent().getStringExtra("time"));

            //Eğer bu bir kodlama ise kodlama sonucu gösterilecek
            if(MainActivity.genMiScanMi) {

                // For a generated entry, the search and share buttons are hidden and the image,
                // the icon row and the delete icon are shown.
                freeTextButtonLay.setVisibility(View.GONE);
                ivFreeText.setVisibility(View.VISIBLE);
                freeTextFuncLay.setVisibility(View.VISIBLE);
                ivFreeTextDelete.setVisibility(View.VISIBLE);

                // The image becomes a square whose side is the shorter screen edge divided by 1.3,
                // truncated. On a 1080 x 1920 screen that is 1080 / 1.3 = 830.77, so 830 pixels,
                // in either orientation.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                //Genişlik yükseklikten fazla ise
                if (metrics.heightPixels < metrics.widthPixels)
                    ivFreeText.getLayoutParams().width = (int) ((metrics.heightPixels) / 1.3);
                else
                    ivFreeText.getLayoutParams().width = (int) ((metrics.widthPixels) / 1.3);

                if (metrics.heightPixels < metrics.widthPixels)
                    ivFreeText.getLayoutParams().height = (int) ((metrics.heightPixels) / 1.3);
                else
                    ivFreeText.getLayoutParams().height = (int) ((metrics.widthPixels) / 1.3);

                // A missing "image" extra throws on .length and lands in the catch. Bytes that
                // cannot be decoded give a null bitmap, which leaves the image empty.
                byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
                Bitmap immutableBmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                ivFreeText.setImageBitmap(immutableBmp);
            }

        }catch (Exception e){
            Log.e("ERROR",e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 370", Toast.LENGTH_SHORT).show();
        }

        //Web araması
        btnWebSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // ACTION_WEB_SEARCH with SearchManager.QUERY hands the text to an installed
                    // search handler. If none exists, startActivity throws and the catch shows the
                    // toast.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);

                    //Gelen veriyi yapıştır
                    intent.putExtra(SearchManager.QUERY, data);

                    startActivity(intent);

                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 371", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Metin olarak paylaşmak için
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, data);
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shareVia)));

                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 372", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Veriyi parmakla basılı tutunca kopyalama
        tvData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The text is copied on every ACTION_DOWN, so a plain tap is enough. Returning
                // false leaves the touch unconsumed, so the view's own touch handling still runs.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    ClipData clip = android.content.ClipData.newPlainText("data",data);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        //Düzenlemek için sama
        ivFreeTextEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Opens QRGenActivity in FREETEXT mode with the current text and the history
                    // ID read from this activity's intent.
                    Intent intent = new Intent(getActivity(),QRGenActivity.class);
                    intent.putExtra("genType","FREETEXT");
                    intent.putExtra("freeTextData",data);
                    intent.putExtra("QRGenHistoryID",getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    // Both static fields are set before startActivity, so they already hold 2 when
                    // the new activity is created.
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(intent);

                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 373", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //QR Kodunu Paylaşmak için
        ivFreeTextShare.setOnClickListener(new View.OnClickListener() {
            // This handler casts the host activity to HistoryQRGenActivity and the image drawable
            // to BitmapDrawable. It therefore works only when the fragment sits in that activity
            // and an image has been set.
            @Override
            public void onClick(View v) {
                ((HistoryQRGenActivity)getActivity()).QRGenHistoryShare(((BitmapDrawable) ivFreeText.getDrawable()).getBitmap());
            }
        });

        ivFreeTextDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag chooses the delete call: scanned entries are deleted by the "ScannerID"
                // extra, generated ones by "QRGenHistoryID".
                DeleteData deleteData = new DeleteData(getContext());

                //Eğer bu taranan veriyse
                if(!MainActivity.genMiScanMi)
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                else
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));

                // The host activity is closed right after the delete, so the removed entry is no
                // longer on screen.
                getActivity().finish();
            }
        });

        return view;
    }
}
