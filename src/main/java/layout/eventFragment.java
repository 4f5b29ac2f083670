/*
 * Reads iCalendar-style event text from the host activity's intent, shows its title, start and end
 * times and location, and wires the buttons that act on that event. onCreateView parses the text
 * line by line into fields, then attaches listeners that read those fields when tapped, so every
 * action depends on how far parsing got before any exception. The static MainActivity.genMiScanMi
 * flag switches between showing the stored QR image with edit and share controls, and leaving them
 * hidden. Further actions add the event to a calendar app, share or copy a text summary, reopen it
 * in QRGenActivity for editing, or delete the stored record through DeleteData.
 */
package layout;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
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

import java.util.Calendar;

public class eventFragment extends Fragment{
    private TextView tvName;
    private TextView tvEventTime;
    private TextView tvLocation;
    /**
     * Starts empty rather than null so the summary text and calendar extras get an empty title
     * when no SUMMARY line exists.
     */
    private String title = "";
    /**
     * Appended to rather than assigned, so several LOCATION lines are joined with no separator.
     */
    private String location="";
    private String data;
    /**
     * Raw yyyyMMdd digits cut from the DTSTART value; stays null if no DTSTART line was parsed,
     * which makes the add-event click fail into its catch.
     */
    private String startDate;
    /**
     * Raw HHmmss digits; only hours and minutes are used when building the calendar time.
     */
    private String startTime;
    private String endDate;
    private String endTime;
    private LinearLayout btnAddEvent;
    private LinearLayout btnShare;
    /**
     * Multi-line text shared and copied to the clipboard; null unless a DTSTART line was parsed
     * successfully.
     */
    private String dataShow;
    private LinearLayout locationLay;
    private LinearLayout timeLay;
    private LinearLayout nameLay;
    private TextView tvTime;
    private ClipboardManager clipboard;
    private long startMillis = 0;
    private long endMillis = 0;
    private LinearLayout EventAll;
    private ImageView ivEventQR;
    /**
     * Display form DD.MM.YYYY HH:MM:SS of the start, handed to the editor instead of the raw
     * digits.
     */
    private String sDateTime;
    private String eDateTime;
    private LinearLayout EventEditButtonLay;
    private LinearLayout eventFuncLay;
    private ImageView ivEventEdit;
    private ImageView ivEventShare;
    private ImageView eventDelete;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event, container, false);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvName = (TextView) rootView.findViewById(R.id.tvEventName);
        tvEventTime = (TextView) rootView.findViewById(R.id.tvEventTime);
        tvLocation = (TextView) rootView.findViewById(R.id.tvEventLocation);
        btnAddEvent = (LinearLayout) rootView.findViewById(R.id.buttonAddEvent);
        btnShare = (LinearLayout) rootView.findViewById(R.id.buttonEventShare);
        nameLay = (LinearLayout) rootView.findViewById(R.id.EventNameLay);
        locationLay = (LinearLayout) rootView.findViewById(R.id.EventLocationLay);
        timeLay = (LinearLayout) rootView.findViewById(R.id.EventTimeLay);
        EventAll = (LinearLayout) rootView.findViewById(R.id.EventAll);
        EventEditButtonLay = (LinearLayout) rootView.findViewById(R.id.EventEditButtonLay);
        eventFuncLay = (LinearLayout) rootView.findViewById(R.id.eventFuncLay);
        ivEventEdit = (ImageView) rootView.findViewById(R.id.ivEventEdit);
        ivEventQR = (ImageView) rootView.findViewById(R.id.ivEventQR);
        ivEventShare = (ImageView)rootView.findViewById(R.id.ivEventShare);
        eventDelete = (ImageView)rootView.findViewById(R.id.eventDelete);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        try{
            // If the extra is missing, the split below throws and the outer catch shows the 360
            // error, but the listeners are still attached afterwards.
            data = getActivity().getIntent().getStringExtra("data");
            // Accepts both LF and CRLF line endings, so each array entry is one property line
            // without a trailing carriage return.
            String dataSplit[] = data.split("\\r?\\n");
            // The first line must be BEGIN:VEVENT exactly, ignoring case; with any other first
            // line except BEGIN:VCALENDAR, nothing is parsed and all info rows stay hidden.
            if(dataSplit[0].equalsIgnoreCase("BEGIN:VEVENT")){
                for(int i = 1; i < dataSplit.length;i++){
                    // indexOf equal to zero means the upper-cased line starts with the key, so a
                    // parameterised form such as SUMMARY;LANGUAGE=... also matches.
                    if(dataSplit[i].toUpperCase().indexOf("SUMMARY") == 0){
                        // Only the text between the first and second colon is kept, so
                        // "SUMMARY:Talk: part 2" yields "Talk".
                        String[] summary = dataSplit[i].split(":");
                        if(summary.length > 1){
                            title = summary[1];
                            tvName.setText(title);
                            nameLay.setVisibility(View.VISIBLE);
                        }
                    }else if(dataSplit[i].toUpperCase().indexOf("LOCATION") == 0){
                        String [] loc = dataSplit[i].split(":");
                        if(loc.length > 1){
                            location += loc[1];
                            tvLocation.setText(location);
                            locationLay.setVisibility(View.VISIBLE);
                        }
                    }else if(dataSplit[i].toUpperCase().indexOf("DTSTART") == 0){
                        String [] dataSplit2 = dataSplit[i].split(":");
                        // For "DTSTART:YYYYMMDDT093000Z" this gives ["YYYYMMDD", "093000Z"]; the
                        // substrings below keep 8 and 6 characters, dropping the trailing Z. A
                        // date-only value has no T part and throws here.
                        dataSplit2 = dataSplit2[1].split("T");
                        startDate = dataSplit2[0].substring(0,8);
                        startTime = dataSplit2[1].substring(0,6);
                        String [] dataSplit3 = dataSplit[i+1].split(":");
                        dataSplit3 = dataSplit3[1].split("T");
                        endDate = dataSplit3[0].substring(0,8);
                        endTime = dataSplit3[1].substring(0,6);
                        // Uses title and location as they are at this moment, so a SUMMARY or
                        // LOCATION line placed after DTSTART is missing from this text. Dates are
                        // reordered to DD.MM.YYYY, so time 093000 becomes 09:30:00.
                        dataShow = title+"\n" +
                                dataSplit2[0].substring(6,8) +"."+
                                dataSplit2[0].substring(4,6)+"."+
                                dataSplit2[0].substring(0,4)+" "+
                                dataSplit2[1].substring(0,2)+":"+
                                dataSplit2[1].substring(2,4)+":"+
                                dataSplit2[1].substring(4,6)+"\n"+
                                dataSplit3[0].substring(6,8) +"."+
                                dataSplit3[0].substring(4,6)+"."+
                                dataSplit3[0].substring(0,4)+" "+
                                dataSplit3[1].substring(0,2)+":"+
                                dataSplit3[1].substring(2,4)+":"+
                                dataSplit3[1].substring(4,6)+"\n"+
                                location;
                        timeLay.setVisibility(View.VISIBLE);
                        sDateTime = dataSplit2[0].substring(6,8) +"."+
                                dataSplit2[0].substring(4,6)+"."+
                                dataSplit2[0].substring(0,4)+" "+
                                dataSplit2[1].substring(0,2)+":"+
                                dataSplit2[1].substring(2,4)+":"+
                                dataSplit2[1].substring(4,6);
                        eDateTime = dataSplit3[0].substring(6,8) +"."+
                                dataSplit3[0].substring(4,6)+"."+
                                dataSplit3[0].substring(0,4)+" "+
                                dataSplit3[1].substring(0,2)+":"+
                                dataSplit3[1].substring(2,4)+":"+
                                dataSplit3[1].substring(4,6);
                        tvEventTime.setText(sDateTime+"\n"+eDateTime);
                    }
                }
            }else if(dataSplit[0].equalsIgnoreCase("BEGIN:VCALENDAR")){
                for(int i = 1; i < dataSplit.length;i++){
                    if(dataSplit[i].toUpperCase().indexOf("SUMMARY") == 0){
                        String[] summary = dataSplit[i].split(":");
                        if(summary.length > 1){
                            title = summary[1];
                            tvName.setText(title);
                            nameLay.setVisibility(View.VISIBLE);
                        }
                    }else if(dataSplit[i].toUpperCase().indexOf("LOCATION") == 0){
                        String [] loc = dataSplit[i].split(":");
                        if(loc.length > 1){
                            location += loc[1];
                            tvLocation.setText(location);
                            locationLay.setVisibility(View.VISIBLE);
                        }
                    }else if(dataSplit[i].toUpperCase().indexOf("DTSTART") == 0){
                        String [] dataSplit2 = dataSplit[i].split(":");
                        dataSplit2 = dataSplit2[1].split("T");
                        startDate = dataSplit2[0].substring(0,8);
                        startTime = dataSplit2[1].substring(0,6);
                        String [] dataSplit3 = dataSplit[i+1].split(":");
                        dataSplit3 = dataSplit3[1].split("T");
                        endDate = dataSplit3[0].substring(0,8);
                        endTime = dataSplit3[1].substring(0,6);
                        dataShow = title+"\n" +
                                dataSplit2[0].substring(6,8) +"."+
                                dataSplit2[0].substring(4,6)+"."+
                                dataSplit2[0].substring(0,4)+" "+
                                dataSplit2[1].substring(0,2)+":"+
                                dataSplit2[1].substring(2,4)+":"+
                                dataSplit2[1].substring(4,6)+"\n"+
                                dataSplit3[0].substring(6,8) +"."+
                                dataSplit3[0].substring(4,6)+"."+
                                dataSplit3[0].substring(0,4)+" "+
                                dataSplit3[1].substring(0,2)+":"+
                                dataSplit3[1].substring(2,4)+":"+
                                dataSplit3[1].substring(4,6)+"\n"+
                                location;
                        sDateTime = dataSplit2[0].substring(6,8) +"."+
                                dataSplit2[0].substring(4,6)+"."+
                                dataSplit2[0].substring(0,4)+" "+
                                dataSplit2[1].substring(0,2)+":"+
                                dataSplit2[1].substring(2,4)+":"+
                                dataSplit2[1].substring(4,6);
                        eDateTime = dataSplit3[0].substring(6,8) +"."+
                                dataSplit3[0].substring(4,6)+"."+
                                dataSplit3[0].substring(0,4)+" "+
                                dataSplit3[1].substring(0,2)+":"+
                                dataSplit3[1].substring(2,4)+":"+
                                dataSplit3[1].substring(4,6);
                        tvEventTime.setText(sDateTime+"\n"+eDateTime);
                        timeLay.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The scan timestamp comes ready-formatted from the intent and is shown unchanged.
            tvTime.setText(getActivity().getIntent().getStringExtra("time"));
            // Show QR
            if(MainActivity.genMiScanMi){
                EventEditButtonLay.setVisibility(View.GONE);
                eventFuncLay.setVisibility(View.VISIBLE);
                ivEventQR.setVisibility(View.VISIBLE);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The QR view is made square, with its side equal to the shorter screen edge
                // divided by 1.3; on a 1080 by 1920 portrait screen, 1080 / 1.3 = 830.77,
                // truncated to 830 pixels.
                if(metrics.heightPixels < metrics.widthPixels){
                    ivEventQR.getLayoutParams().height = (int) (((double)metrics.heightPixels)  /1.3);
                    ivEventQR.getLayoutParams().width = (int) (((double)metrics.heightPixels)  /1.3);
                }else{
                    ivEventQR.getLayoutParams().height = (int) (((double)metrics.widthPixels)  /1.3);
                    ivEventQR.getLayoutParams().width = (int) (((double)metrics.widthPixels)  /1.3);
                }

                // A missing image extra makes byteArray null, and the length access throws into
                // the outer catch after the text fields are already filled.
                byte[] byteArray = getActivity().getIntent().getByteArrayExtra("image");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                ivEventQR.setImageBitmap(bmp);
            }
        }catch (Exception e){
            Log.e("ERROR",e.getMessage());
            // Each catch in this fragment appends its own number, 360 to 367, so the toast shows
            // which step failed.
            Toast.makeText(getContext(),getString(R.string.occurred_error)+" 360 ",Toast.LENGTH_SHORT).show();
        }
        btnAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // getInstance starts from the current moment in the device's default time
                    // zone, and set then overwrites year, month, day, hour and minute, so the
                    // parsed time is read as device-local time.
                    Calendar beginTime = Calendar.getInstance();
                    // Calendar months are zero-based
                    beginTime.set(Integer.parseInt(startDate.substring(0,4)),Integer.parseInt(startDate.substring(4,6)) - 1,Integer.parseInt(startDate.substring(6,8)),Integer.parseInt(startTime.substring(0,2)),Integer.parseInt(startTime.substring(2,4)));
                    startMillis = beginTime.getTimeInMillis();
                    Calendar endTimec = Calendar.getInstance();
                    endTimec.set(Integer.parseInt(endDate.substring(0,4)),Integer.parseInt(endDate.substring(4,6)) - 1,Integer.parseInt(endDate.substring(6,8)),Integer.parseInt(endTime.substring(0,2)),Integer.parseInt(endTime.substring(2,4)));
                    endMillis = endTimec.getTimeInMillis();
                    // CalendarContract exists from API 14, so newer devices use its insert URI and
                    // extras; older ones fall back to the legacy event item type.
                    if (Build.VERSION.SDK_INT >= 14) {
                        try{
                            // The calendar app receives begin and end in epoch milliseconds plus
                            // title and location; nothing is written to the calendar until the
                            // user saves there.
                            Intent intent = new Intent(Intent.ACTION_INSERT)
                                    .setData(CalendarContract.Events.CONTENT_URI)
                                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                                    .putExtra(CalendarContract.Events.TITLE, title)
                                    .putExtra(CalendarContract.Events.EVENT_LOCATION, location);
                            startActivity(intent);
                        }catch (Exception e){
                            Log.e("ERROR",e.getMessage());
                            Toast.makeText(getContext(), getString(R.string.occurred_error)+ " 361",Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        try{
                            // This legacy path passes begin, end and title under plain string
                            // keys, and the location is not sent.
                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setType("vnd.android.cursor.item/event");
                            intent.putExtra("beginTime", startMillis);
                            intent.putExtra("endTime", endMillis);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                        catch (Exception e){
                            Log.e("ERROR",e.getMessage());
                            Toast.makeText(getContext(), getString(R.string.occurred_error)+ " 362",Toast.LENGTH_SHORT).show();

                        }
                    }
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+ " 363",Toast.LENGTH_SHORT).show();

                }
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Shares whatever dataShow holds; if no DTSTART was parsed it is null and the
                    // message carries no text.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, dataShow);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shareVia)));
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+ " 364",Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Main Layout A tıklayınca yazıyı kopyalıyoruz.
        EventAll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    // Copies only on the initial press, not on move or release, so one touch gives
                    // one copy and one toast.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        ClipData clip = ClipData.newPlainText("data", dataShow);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+ " 365",Toast.LENGTH_SHORT).show();

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        // Open the QR generator with this event's data for editing
        ivEventEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The editor gets the display-format dates, not the raw yyyyMMdd and HHmmss
                    // digits, along with the history id passed on from this activity's intent.
                    Intent intent = new Intent(getActivity(),QRGenActivity.class);
                    intent.putExtra("genType","EVENT");
                    intent.putExtra("eventName",title);
                    intent.putExtra("eventStart", sDateTime);
                    intent.putExtra("eventEnd",eDateTime);
                    intent.putExtra("eventLocation",location);
                    intent.putExtra("QRGenHistoryID",getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    // Both static values are set to 2 before starting the editor, so they already
                    // hold that value when QRGenActivity starts.
                    MainActivity.neredenGeldim= 2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(intent);
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+ " 366",Toast.LENGTH_SHORT).show();

                }
            }
        });
        ivEventShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only when the host activity is a HistoryQRGenActivity and the image view
                // holds a BitmapDrawable, as it does after setImageBitmap; otherwise the cast
                // throws and toast 367 appears.
                try{
                    ((HistoryQRGenActivity)getActivity())
                            .QRGenHistoryShare(
                                    ((BitmapDrawable)ivEventQR.getDrawable())
                                            .getBitmap());
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+ " 367",Toast.LENGTH_SHORT).show();

                }
            }
        });
        /**
         * Sil tıklandığında delete Data Class'ına sorgu atıyoruz
         *
         * @see DeleteData
         */
        eventDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same genMiScanMi flag that controlled the QR display picks which store to
                // delete from, using the matching id extra from the intent.
                DeleteData dD = new DeleteData(getContext());
                if(MainActivity.genMiScanMi){
                    dD.deleteDataQRGen(getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                }else{
                    dD.deleteScannerData(getActivity().getIntent().getStringExtra("ScannerID"));
                }
                // Closes the host activity right after the delete call, so the removed record is
                // no longer on screen.
                getActivity().finish();
            }
        });
        return rootView;
    }

}
