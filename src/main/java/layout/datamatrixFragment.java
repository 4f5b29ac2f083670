/*
 * Displays one saved Data Matrix code from the host activity's intent, with its text, time and
 * image scaled to the screen. onCreateView binds the views, loads the "data", "time" and "image"
 * extras, and attaches handlers: a touch on the text copies it, edit opens QRGenActivity on the
 * same text and history id, share sends the displayed bitmap to HistoryQRGenActivity, and delete
 * removes the record before finishing the activity.
 */
package layout;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class datamatrixFragment extends Fragment {
    /**
     * Holds the "data" extra loaded in onCreateView; the clipboard and edit handlers both read it.
     */
    private String data;
    private TextView tvData;
    private TextView tvTime;
    private ImageView ivDataMatrix;
    private ImageView ivDataMatrixShare;
    private ImageView ivDataMatrixEdit;
    private ImageView dataMatrixDelete;
    private LinearLayout dataMatrixFuncLay;
    private ClipboardManager clipboard;

    public datamatrixFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myview=inflater.inflate(R.layout.fragment_datamatrix,container,false);
        tvData=myview.findViewById(R.id.tvData);
        tvTime=myview.findViewById(R.id.tvTime);
        ivDataMatrix=myview.findViewById(R.id.ivDataMatrix);
        ivDataMatrixShare=myview.findViewById(R.id.ivDataMatrixShare);
        ivDataMatrixEdit=myview.findViewById(R.id.ivDataMatrixEdit);
        dataMatrixDelete=myview.findViewById(R.id.dataMatrixDelete);
        dataMatrixFuncLay=myview.findViewById(R.id.dataMatrixFuncLay);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        data=getActivity().getIntent().getStringExtra("data");
        tvData.setText(data);
        tvTime.setText(getActivity().getIntent().getStringExtra("time"));
        ivDataMatrix.setVisibility(View.VISIBLE);
        // Only the image and the function layout are made visible here; the other buttons keep the
        // visibility given by the layout.
        dataMatrixFuncLay.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int h = displayMetrics.heightPixels;
        int w = displayMetrics.widthPixels;
        // Side length is the smaller of width and height over 1.3, giving a square that fits
        // portrait and landscape; a 720x1280 screen gives 720/1.3 = 553.8, cast down to 553.
        if(h>=w)
        {
            ivDataMatrix.getLayoutParams().height = (int) (w/1.3);
            ivDataMatrix.getLayoutParams().width = (int) (w/1.3);
        }
        else
        {
            ivDataMatrix.getLayoutParams().height = (int) (h/1.3);
            ivDataMatrix.getLayoutParams().width = (int) (h/1.3);
        }
        // The "image" extra must hold encoded image bytes; the whole array is decoded into the
        // Bitmap shown.
        byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
        Bitmap resimBMP = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        ivDataMatrix.setImageBitmap(resimBMP);
        tvData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Acts on ACTION_DOWN alone, so each touch copies the text once instead of on
                // every move or release.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    ClipData clipData= ClipData.newPlainText("data",data);
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(getContext(),getString(R.string.copied) , Toast.LENGTH_SHORT).show();
                }
                // False means the event is not consumed and the TextView's normal touch handling
                // continues.
                return false;
            }
        });
        ivDataMatrixEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), QRGenActivity.class);
                    // Unlike the Aztec screen, the text is sent under the "MatrixData" key, with
                    // the format name and the unchanged history id from this activity's intent.
                    intent.putExtra("genType", "DATAMATRIX");
                    intent.putExtra("MatrixData", data);
                    intent.putExtra("QRGenHistoryID", getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(intent);
                }
                catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    // A failure building or starting the intent is logged and reported as a short
                    // toast ending in 373.
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 373", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivDataMatrixShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the host to be a HistoryQRGenActivity; the cast to BitmapDrawable works
                // because setImageBitmap stored a BitmapDrawable.
                HistoryQRGenActivity activity=(HistoryQRGenActivity) getActivity();
                activity.QRGenHistoryShare(((BitmapDrawable)ivDataMatrix.getDrawable()).getBitmap());
            }
        });
        dataMatrixDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteData deleteData=new DeleteData(getContext());
                // When the static flag is true the record is deleted by its "QRGenHistoryID"
                // extra, otherwise by its "ScannerID" extra.
                if(MainActivity.genMiScanMi)
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                else
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                // The host activity is finished right after deletion, so the removed record is no
                // longer shown.
                getActivity().finish();
            }
        });
        return myview;
    }
}
