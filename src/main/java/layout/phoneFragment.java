/*
 * Shows one phone number taken from the hosting activity's intent and offers actions on it:
 * dialing, sharing it as text, adding it as a contact and copying it on touch. When
 * MainActivity.genMiScanMi is set, it also shows a stored QR image with edit, share and delete
 * controls. onCreateView reads the "data", "time" and "image" extras once into fields and views,
 * then wires listeners that later act on the stored data string. Adding a contact first checks
 * WRITE_CONTACTS; if a request is needed, the answer comes back in onRequestPermissionsResult,
 * which then calls addContact.
 */
package layout;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
 * Every listener below reads the activity intent through getActivity(), so the fragment only works
 * while it is attached to that activity.
 */
public class phoneFragment extends Fragment {

    private LinearLayout btnCall,btnShare,btnAdd, NumberButtonLay,phoneFuncLay;
    /**
     * The number with its first four characters removed, set once in onCreateView and used by
     * share, copy, edit and addContact.
     */
    private String data;
    private TextView tvData,tvTime;
    private ImageView ivNumberEdit,ivNumberQR,ivNumberShare,ivPhoneDelete;
    /**
     * Fetched in onCreateView and used by the touch-to-copy listener on tvData.
     */
    private ClipboardManager clipboard;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. It is a
     * compile-time constant, so it can be used as a switch case label.
     */
    public final int MY_PERMISSIONS_REQUEST_WRITE_CONTACT = 101;

    /**
     * Opens the system contact editor with the phone field pre-filled; the user still confirms the
     * save there. It is reached from the add button when permission is already held, or from the
     * permission callback after a grant.
     */
    public void addContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, data);
            startActivity(intent);
        }catch (Exception e){
            // Any failure, such as no activity handling ACTION_INSERT, is logged and shown as a
            // toast with its own numeric code.
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 435", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone, container, false);
        tvData = (TextView) rootView.findViewById(R.id.tvNumberData);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        btnCall = (LinearLayout) rootView.findViewById(R.id.buttonCall);
        btnShare = (LinearLayout) rootView.findViewById(R.id.buttonShare);
        btnAdd = (LinearLayout) rootView.findViewById(R.id.buttonAddPerson);
        NumberButtonLay = rootView.findViewById(R.id.PhoneButtonLay);
        phoneFuncLay = rootView.findViewById(R.id.phoneFuncLay);
        ivNumberEdit = rootView.findViewById(R.id.ivPhoneEdit);
        ivNumberQR = rootView.findViewById(R.id.ivPhoneQR);
        ivNumberShare = rootView.findViewById(R.id.ivPhoneShare);
        ivPhoneDelete = rootView.findViewById(R.id.ivPhoneDelete);

        // Obtained once here so the touch listener does not need to look up the service on each
        // touch.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            try {
                data = getActivity().getIntent().getStringExtra("data");
                // Drops the first four characters of the raw extra for display, so "abcd5551234"
                // becomes "5551234". The dial button below still uses the raw extra, not this
                // trimmed value.
                data = data.substring(4,data.length());
                tvData.setText(data);
                tvTime.setText(getActivity().getIntent().getStringExtra("time"));

                // In this mode the action buttons are hidden and the QR image plus its edit, share
                // and delete row are shown instead.
                if (MainActivity.genMiScanMi){
                    NumberButtonLay.setVisibility(View.GONE);
                    ivNumberQR.setVisibility(View.VISIBLE);
                    phoneFuncLay.setVisibility(View.VISIBLE);

                    // size the QR image from the shorter screen side
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    if (dm.heightPixels >= dm.widthPixels ){
                        // Portrait case: width is the shorter side, so a 1080 by 1920 screen gives
                        // 1080 / 1.3 = 830.77, cast down to an 830 pixel square.
                        ivNumberQR.getLayoutParams().height = (int) (dm.widthPixels/1.3);
                        ivNumberQR.getLayoutParams().width = (int) (dm.widthPixels/1.3);
                    }
                    else {
                        ivNumberQR.getLayoutParams().height = (int) (dm.heightPixels/1.3);
                        ivNumberQR.getLayoutParams().width = (int) (dm.heightPixels/1.3);
                    }

                    // The image arrives as encoded bytes in the intent; if the extra is absent,
                    // the length access throws and the catch below reports it.
                    byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    ivNumberQR.setImageBitmap(bmp);
                }

            }catch (Exception e){
                Log.e("ERROR", e.getMessage());
                Toast.makeText(getContext(), getString(R.string.occurred_error)+" 430", Toast.LENGTH_SHORT).show();
            }


        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uses the untrimmed extra as the URI, so ACTION_DIAL gets the full string
                    // with its prefix. Dialing only opens the dialer and needs no call permission.
                    String uri = getActivity().getIntent().getStringExtra("data");
                    Uri call = Uri.parse(uri);
                    Intent surf = new Intent(Intent.ACTION_DIAL, call);
                    startActivity(surf);
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 431", Toast.LENGTH_SHORT).show();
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
                    // Wrapping the send intent in a chooser lets the user pick the target app each
                    // time.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.shareVia)));
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 432", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With permission already granted the contact is added at once. Below API 23
                // permissions are granted at install, so no runtime request is made there.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    addContact();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    String[] permission = {Manifest.permission.WRITE_CONTACTS};
                    // Calls the fragment's own requestPermissions, so the result is delivered to
                    // this fragment's onRequestPermissionsResult rather than only to the activity.
                    requestPermissions(permission,MY_PERMISSIONS_REQUEST_WRITE_CONTACT);
                }

            }
        });

        tvData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    // Copies on the first touch down, so any tap or the start of a scroll over the
                    // number puts it on the clipboard.
                    if (motionEvent.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        ClipData clip = ClipData.newPlainText("number", data);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(),getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 433", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });

        // Opens the generator screen pre-filled with this number and the history ID so the stored
        // entry can be edited.
        ivNumberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent Pencere = new Intent(getActivity(), QRGenActivity.class);
                    Pencere.putExtra("genType","PHONE");
                    Pencere.putExtra("phoneNumber",data);
                    Pencere.putExtra("QRGenHistoryID",getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    // Both static flags are set to 2 before the new activity starts, so they
                    // already hold that value as it launches.
                    MainActivity.neredenGeldim =2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(Pencere);
                } catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 434", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivNumberShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both casts can fail, for example if the host is not HistoryQRGenActivity or no
                // QR bitmap was set; the catch reports that with a toast.
                try {
                    ((HistoryQRGenActivity) getActivity()).QRGenHistoryShare(((BitmapDrawable)ivNumberQR.getDrawable()).getBitmap());
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 435", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivPhoneDelete.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Only the contact-write request code is handled; other codes fall through the switch with no
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_CONTACT: {
                // grantResults can be empty if the request was interrupted, so the length is
                // checked before the first entry is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //izin verildi ise yapılacaklar
                    addContact();
                } else {
                    // On denial only a fixed toast is shown; the user can tap the add button again
                    // to ask for permission once more.
                    Toast.makeText(getContext(), "İzin vermezseniz ekleme yapılamaz.", Toast.LENGTH_SHORT).show();;
                }
                return;
            }
        }
    }
}
