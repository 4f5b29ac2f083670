/*
 * Deletes one row by id from either the generated-code database helper or the scan database
 * helper, then reports the outcome in a short toast. The constructor builds both helpers from one
 * context. Each delete method reuses that context for its string lookups and toasts.
 */
package com.alvifen.codescanner;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alvifen.codescanner.Database.DatabaseHelper;
import com.alvifen.codescanner.Database.DatabaseHelperQRGen;

public class DeleteData {
    private Context context;
    private DatabaseHelperQRGen myDbQRGen;
    private DatabaseHelper myDbScan;

    public DeleteData(Context context) {
        this.context = context;
        myDbQRGen = new DatabaseHelperQRGen(context);
        myDbScan = new DatabaseHelper(context);
    }

    public void deleteDataQRGen(String id){
        try{
            // The helper's return is treated as a count of deleted rows. A positive count shows
            // the success message, and zero shows the not-deleted message. An exception instead
            // shows the generic error text with a numeric suffix.
            Integer deletedRow = myDbQRGen.deleteData(id);
            if(deletedRow > 0)
                Toast.makeText(context, context.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, context.getString(R.string.data_not_deleted), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(context, context.getString(R.string.occurred_error) + " 374", Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteScannerData(String id){
        try{
            // Same flow as deleteDataQRGen, but run against the scan database helper, with a
            // different suffix on the error toast.
            Integer deletedRow = myDbScan.deleteData(id);
            if(deletedRow > 0)
                Toast.makeText(context, context.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, context.getString(R.string.data_not_deleted), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(context, context.getString(R.string.occurred_error) + " 375", Toast.LENGTH_SHORT).show();
        }
    }
}
