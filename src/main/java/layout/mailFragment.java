/*
 * Parses an e-mail payload from the intent extra "data", which is either a MATMSG record with
 * address, subject and body or a MAILTO record with an address only, and shows each part in its
 * own row. The parsed strings feed the send-mail and share buttons, the touch-to-copy rows and the
 * edit icon. When MainActivity.genMiScanMi is true, the mail buttons are hidden and a decoded QR
 * image with share, edit and delete icons is shown instead. Delete uses the same flag to pick the
 * scanner or the generator ID from the intent.
 */
package layout;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class mailFragment extends Fragment {

    private TextView tvAddress,tvSub,tvText,tvTime;
    private LinearLayout btnMail,btnShare,addressLay,subLay,textLay;
    private LinearLayout MailButtonLay,mailFuncLay;
    private ClipboardManager clipboard;
    private String data;
    /**
     * These start as empty strings rather than null, so the isEmpty checks in the mail and share
     * handlers work when parsing finds no subject or body, or no known prefix at all.
     */
    private String emailAddress = "",emailSub = "",emailText = "";
    private ImageView ivMailEdit,ivMailQR,ivMailDelete,ivMailShare;
    /**
     * Holds the "data" text split on semicolons. Parts are read by position: index 0 is the
     * address, 1 the subject and 2 the body.
     */
    private String[] data2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mail, container, false);

        tvTime = view.findViewById(R.id.tvTime);

        tvAddress = view.findViewById(R.id.tvMailAddress);
        tvSub = view.findViewById(R.id.tvMailSub);
        tvText = view.findViewById(R.id.tvMailText);
        btnMail = view.findViewById(R.id.buttonEmail);
        btnShare = view.findViewById(R.id.buttonShare);
        addressLay = view.findViewById(R.id.MailAddressLay);
        subLay = view.findViewById(R.id.MailSubLay);
        textLay = view.findViewById(R.id.MailTextLay);

        MailButtonLay = view.findViewById(R.id.MailButtonLay);
        mailFuncLay = view.findViewById(R.id.mailFuncLay);

        ivMailEdit = view.findViewById(R.id.ivMailEdit);
        ivMailQR = view.findViewById(R.id.ivMailQR);
        ivMailShare = view.findViewById(R.id.ivEmailShare);
        ivMailDelete = view.findViewById(R.id.ivMailDelete);

        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        try{
            data = getActivity().getIntent().getStringExtra("data");
            data2 = data.split(";");

            //E-posta adresi, subjesi ve mesajı varsa
            if(data2[0].indexOf("MATMSG")==0){
                emailAddress = data2[0].substring(10,data2[0].length());
                tvAddress.setText(emailAddress);

                // The subject is taken by position without checking for "SUB:", and its first four
                // characters are simply dropped. "SUB:Hi" gives "Hi", while a bare "SUB:" of
                // length 4 is skipped and its row is not made visible here.
                if(data2.length > 1 && data2[1].length() > 4) {
                    emailSub = data2[1].substring(4, data2[1].length());
                    tvSub.setText(emailSub);
                    subLay.setVisibility(View.VISIBLE);
                }

                // The body follows the same rule with five characters, so "BODY:Yo" gives "Yo".
                if(data2.length > 2 && data2[2].length() > 5) {
                    emailText = data2[2].substring(5, data2[2].length());
                    tvText.setText(emailText);
                    textLay.setVisibility(View.VISIBLE);
                }
            }

            //Sadece e-posta adresi varsa
            else if(data2[0].indexOf("MAILTO")==0){
                emailAddress = data2[0].substring(7,data2[0].length());
                tvAddress.setText(emailAddress);
            }

            //Eğer bu bir kodlama ise kodlama sonucu gösterilecek
            if(MainActivity.genMiScanMi) {

                MailButtonLay.setVisibility(View.GONE);
                ivMailQR.setVisibility(View.VISIBLE);
                mailFuncLay.setVisibility(View.VISIBLE);

                // In landscape the image takes the full screen height for both sides; in portrait
                // it takes the width divided by 1.3. A 1920 x 1080 landscape screen gives 1080 x
                // 1080, and a 1080 x 1920 portrait screen gives 830 x 830.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                //Genişlik yükseklikten fazla ise
                if (metrics.heightPixels < metrics.widthPixels) {
                    ivMailQR.getLayoutParams().height = metrics.heightPixels;
                    ivMailQR.getLayoutParams().width = metrics.heightPixels;
                }
                else {
                    ivMailQR.getLayoutParams().height = (int) ((metrics.widthPixels) / 1.3);
                    ivMailQR.getLayoutParams().width = (int) ((metrics.widthPixels) / 1.3);
                }

                // A missing "image" extra throws on .length and is caught below, which also skips
                // setting the time.
                byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
                Bitmap immutableBmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                ivMailQR.setImageBitmap(immutableBmp);
            }

            // The time is set last, so any earlier failure in parsing or image decoding leaves it
            // unset.
            tvTime.setText(getActivity().getIntent().getStringExtra("time"));

        }catch (Exception e){
            Log.e("ERROR",e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 390", Toast.LENGTH_SHORT).show();
        }

        //Email uygulamalarını listeleyerek seçtirme işlemi
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // The address goes into a mailto: URI for ACTION_SENDTO, which limits the
                    // choice to apps that handle mailto links. Subject and body are added as
                    // extras only when they are non-empty.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + emailAddress));

                    //Subject bilgisi var ise
                    if (!emailSub.isEmpty()) {
                        intent.putExtra(Intent.EXTRA_SUBJECT,emailSub);
                    }

                    //Mesaj bilgisi var ise
                    if (!emailText.isEmpty()) {
                        intent.putExtra(Intent.EXTRA_TEXT, emailText);
                    }

                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.sendmail)));

                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 391", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Metinin uygulamalarla paylaşılması işlemi
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");

                    String shareText = emailAddress;

                    //Subject bilgisi var ise
                    if (!emailSub.isEmpty())
                        shareText = shareText + "\n" + emailSub;

                    //Body ise
                    if(!emailText.isEmpty())
                        shareText = shareText + "\n" + emailText;

                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shareVia)));

                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(),  getString(R.string.occurred_error) + " 392", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Basılı tutma ile kopyala
        try{
            // Each row copies its own field on ACTION_DOWN, so a tap is enough, and returns false
            // so the touch is not consumed. A row whose field was never parsed copies an empty
            // string.
            addressLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        ClipData clip = android.content.ClipData.newPlainText("emailAddress",emailAddress);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });

            subLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        // The clip label differs per row, but the copied text is always the field
                        // parsed above.
                        ClipData clip = android.content.ClipData.newPlainText("emailSubject",emailSub);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });

            textLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        ClipData clip = android.content.ClipData.newPlainText("emailText",emailText);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
        }catch (Exception e){
            Log.e("ERROR",e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 393", Toast.LENGTH_SHORT).show();
        }

        //Düzenlemek için sama
        ivMailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Sends the three parsed parts separately, not the raw data, plus the history
                    // ID from this activity's intent, to QRGenActivity in MAIL mode.
                    Intent intent = new Intent(getActivity(),QRGenActivity.class);
                    intent.putExtra("genType","MAIL");
                    intent.putExtra("mailAddress",emailAddress);
                    intent.putExtra("mailSub",emailSub);
                    intent.putExtra("mailText",emailText);
                    intent.putExtra("QRGenHistoryID",getActivity().getIntent().getStringExtra("QRGenHistoryID"));

                    // Both static fields are set before startActivity, so they already hold 2 when
                    // the new activity is created.
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;

                    startActivity(intent);

                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 394", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //QR Kodunu Paylaşmak için
        ivMailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the host to be HistoryQRGenActivity and the image to hold a
                // BitmapDrawable. A failed cast, or a missing drawable, is caught and shown as a
                // toast.
                try{
                    ((HistoryQRGenActivity)getActivity()).QRGenHistoryShare(((BitmapDrawable) ivMailQR.getDrawable()).getBitmap());
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error) + " 395", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivMailDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag chooses between deleting by the "ScannerID" extra and by the
                // "QRGenHistoryID" extra.
                DeleteData deleteData = new DeleteData(getContext());

                //Eğer bu taranan veriyse
                if(!MainActivity.genMiScanMi)
                    deleteData.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                else
                    deleteData.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));

                // The activity is finished right after the delete, so the removed entry is no
                // longer on screen.
                getActivity().finish();
            }
        });


        return view;
    }
}
