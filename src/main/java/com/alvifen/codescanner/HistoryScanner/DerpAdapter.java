package com.alvifen.codescanner.HistoryScanner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvifen.codescanner.R;

import java.util.List;

/**
 * Shows history rows with their icon, type label, visible data and time. A tap on a row reports
 * its position to the ItemClickCallback.
 */
public class DerpAdapter extends RecyclerView.Adapter<DerpAdapter.DerpHolder> {

    private List<? extends ListItem> listData;
    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallback;

    public interface ItemClickCallback {
        void onItemClick(int p);
    }

    public DerpAdapter(List<? extends ListItem> listData, Context c) {
        this.inflater = LayoutInflater.from(c);
        this.listData = listData;
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * Empties the shown list, then shows exactly the given one. The history fragments pass the
     * list the adapter already shows, so each search shows only the rows appended after it.
     */
    public void setListData(List<? extends ListItem> listData) {
        this.listData.clear();
        this.listData = listData;
    }

    @Override
    public DerpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DerpHolder(inflater.inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DerpHolder holder, int position) {
        ListItem item = listData.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.type.setText(item.getVisibleType());
        holder.text.setText(item.getVisibleData());
        holder.time.setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class DerpHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView type, text, time;

        DerpHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.im_item_icon);
            type = itemView.findViewById(R.id.lbl_item_type);
            text = itemView.findViewById(R.id.lbl_item_text);
            time = itemView.findViewById(R.id.lbl_item_time);
            itemView.findViewById(R.id.cont_item_root).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickCallback.onItemClick(getAdapterPosition());
        }
    }
}
