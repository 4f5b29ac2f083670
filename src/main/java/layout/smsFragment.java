/*
 * Shows an SMS entry from the activity intent, split into a number and a message, and offers
 * sending, sharing as text and copying either part on touch. The "data" extra is split on colons:
 * field one is the number, and the rest, rejoined with colons, is the message. The numara and
 * message fields filled here are the state that every later listener reads. When
 * MainActivity.genMiScanMi is set, the action buttons give way to a stored QR image with edit,
 * share and delete controls, as in the phone view.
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
 * The number and message layouts start hidden and are only made visible when their part is
 * non-empty.
 */
public class smsFragment extends Fragment {

    private LinearLayout btnSMS,btnShare,SMSNumberLay,SMSMessageLay,SMSButtonLay,smsFuncLay;
    /**
     * numara and message start as empty strings, so listeners can test isEmpty without null
     * checks; paylasilacak is rebuilt on each share tap.
     */
    private String data,numara="",message="",paylasilacak="";
    /**
     * Colon-split parts of the "data" extra; index 0 is skipped and index 1 is the number.
     */
    private String[] data2;
    private TextView tvSMSNumber,tvSMSMessage,tvTime;
    private ImageView ivSMSEdit,ivSMSQR,ivSMSShare,ivSMSDelete;
    private ClipboardManager clipboard;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sms, container, false);

        SMSNumberLay = rootView.findViewById(R.id.SMSNumberLay);
        SMSMessageLay = rootView.findViewById(R.id.SMSMessageLay);
        tvSMSNumber = (TextView) rootView.findViewById(R.id.tvSMSPhone);
        tvSMSMessage = (TextView) rootView.findViewById(R.id.tvSMSMessage);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        btnSMS = (LinearLayout) rootView.findViewById(R.id.buttonSMS);
        btnShare = (LinearLayout) rootView.findViewById(R.id.buttonShare);
        SMSButtonLay = rootView.findViewById(R.id.SMSButtonLay);
        smsFuncLay = rootView.findViewById(R.id.smsFuncLay);
        ivSMSEdit = rootView.findViewById(R.id.ivSMSEdit);
        ivSMSQR = rootView.findViewById(R.id.ivSMSQR);
        ivSMSShare = rootView.findViewById(R.id.ivSMSShare);
        ivSMSDelete = rootView.findViewById(R.id.ivSMSDelete);

        // Used by both touch-to-copy listeners below.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        try {
            data = getActivity().getIntent().getStringExtra("data");
            // String.split drops trailing empty strings, so "x:123:" gives two parts and takes the
            // two-part branch, while "x::hi" keeps an empty number at index 1.
            data2 = data.split(":");
            if (data2.length >= 3){
                // An empty number field, as in "x::hi", leaves the number layout hidden and numara
                // empty.
                if (data2[1].length()>0){
                    numara = data2[1];
                    tvSMSNumber.setText(numara);
                    SMSNumberLay.setVisibility(View.VISIBLE);
                }
                if (data2[2].length()>0){
                        // For "x:123:hi:there" the parts are x, 123, hi and there; the loop
                        // rebuilds "hi:there", adding a colon after each part except the last.
                        if (data2.length>3){
                        // the message itself contained colons; join its parts back
                        for (int i=2;i < data2.length;i++){
                            message += data2[i];
                            if (i < data2.length - 1){
                                message += ":";
                            }
                        } }else {
                            message += data2[2];
                        }
                    tvSMSMessage.setText(message);
                    SMSMessageLay.setVisibility(View.VISIBLE);
                }
            } else if (data2.length == 2){
                if (data2[1].length()>0){
                    numara = data2[1];
                    tvSMSNumber.setText(numara);
                    SMSNumberLay.setVisibility(View.VISIBLE);
                }
            }


            // Done after parsing, so the number and message are filled in both modes and only the
            // buttons change.
            if (MainActivity.genMiScanMi){
                SMSButtonLay.setVisibility(View.GONE);
                ivSMSQR.setVisibility(View.VISIBLE);
                smsFuncLay.setVisibility(View.VISIBLE);

                // size the QR image from the shorter screen side
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Portrait case: width is the shorter side, so a 1080 by 1920 screen gives 1080 /
                // 1.3 = 830.77, cast down to an 830 pixel square.
                if (dm.heightPixels >= dm.widthPixels ){
                    ivSMSQR.getLayoutParams().height = (int) (dm.widthPixels/1.3);
                    ivSMSQR.getLayoutParams().width = (int) (dm.widthPixels/1.3);
                }
                else {
                    ivSMSQR.getLayoutParams().height = (int) (dm.heightPixels/1.3);
                    ivSMSQR.getLayoutParams().width = (int) (dm.heightPixels/1.3);
                }

                // The image arrives as encoded bytes in the intent; if the extra is absent, the
                // length access throws and the catch below reports it.
                byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                ivSMSQR.setImageBitmap(bmp);
            }

            // Set after the QR step inside the same try, so an image failure also leaves the time
            // text unset.
            tvTime.setText(getActivity().getIntent().getStringExtra("time"));

        }catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 445", Toast.LENGTH_SHORT).show();
        }

        btnSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // This MIME type asks the system messaging app to open a compose screen;
                    // address and body are only added when present.
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    if (!numara.isEmpty()){
                        smsIntent.putExtra("address", numara);
                    }
                    if (!message.isEmpty()){
                        smsIntent.putExtra("sms_body",message);
                    }
                    startActivity(smsIntent);
                } catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 446", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Reset on each tap so repeated shares do not pile up text from earlier taps.
                    paylasilacak = "";
                    if (!numara.isEmpty()){
                        paylasilacak += numara;
                    }
                    // The newline is added only when a number came first. Number 123 with message
                    // hi shares "123" then a line break then "hi"; with no number it shares just
                    // "hi".
                    if (!message.isEmpty()){
                        if (!numara.isEmpty()){
                            paylasilacak += "\n" + message;
                        }else {
                            paylasilacak += message;
                        }
                    }
                    sendIntent.putExtra(Intent.EXTRA_TEXT, paylasilacak);
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shareVia)));
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 447", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Listeners go on the whole layouts, so touching anywhere in a row copies its value, even
        // while that row is hidden and holds an empty string.
        try {
            SMSMessageLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        ClipData clip = ClipData.newPlainText("message", message);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(),getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                    // Returning false leaves the touch unconsumed so normal handling of the row
                    // continues.
                    return false;
                }
            });
            SMSNumberLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        ClipData clip = ClipData.newPlainText("number", numara);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(),getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        Log.e("ERROR", e.getMessage());
        Toast.makeText(getContext(), getString(R.string.occurred_error)+" 448", Toast.LENGTH_SHORT).show();
        }

        // Sends the parsed number and message separately to the generator screen, along with the
        // history ID of the entry being edited.
        ivSMSEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent Pencere = new Intent(getActivity(), QRGenActivity.class);
                    Pencere.putExtra("genType","SMS");
                    Pencere.putExtra("SMSNumber",numara);
                    Pencere.putExtra("SMSText",message);
                    Pencere.putExtra("QRGenHistoryID",getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    // Both static flags are set to 2 before the new activity starts, so they
                    // already hold that value as it launches.
                    MainActivity.neredenGeldim =2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(Pencere);
                } catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 449", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both casts can fail, for example if the host is not HistoryQRGenActivity or no QR bitmap
        // was set; the catch shows a toast with its own code.
        ivSMSShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((HistoryQRGenActivity) getActivity()).QRGenHistoryShare(((BitmapDrawable)ivSMSQR.getDrawable()).getBitmap());
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 450", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivSMSDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteData deleteData = new DeleteData(getContext());
                // The same flag that switched on the QR layout decides which store the record is
                // deleted from and which ID extra is used.
                if (MainActivity.genMiScanMi){
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                } else {
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                }
                // Closes the detail screen right after deleting, since there is nothing left to
                // show.
                getActivity().finish();
            }
        });

        return rootView;
    }
}
