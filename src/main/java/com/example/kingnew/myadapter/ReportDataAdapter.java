/*
 * Adapter for the report data list, with one extra footer row after the items that shows the
 * load-more state text. A checkbox change is written straight into the bean's selected flag before
 * the select listener is told. A tap on the row itself goes to the click listener. The footer
 * exists only when there is data, so an empty list shows no rows, and setLoadState stores the
 * state and refreshes only the footer row.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.ReportDataBean;
import com.example.kingnew.util.refresh.ListCallbacks;
import com.example.kingnew.util.refresh.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报数据列表：每行可勾选、可点开明细，末行显示加载状态
 */
public class ReportDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 勾选状态改变
     */
    public interface ItemSelectListener {
        void onItemSelect(int position, ReportDataBean item);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    /**
     * Held by reference: setData replaces it, and checkbox changes write into these same beans.
     */
    private List<ReportDataBean> data = new ArrayList<>();
    private LoadMoreHelper.LoadState loadState = LoadMoreHelper.LoadState.Normal;
    private ListCallbacks.OnItemClickListener<ReportDataBean> onItemClickListener;
    private ItemSelectListener itemSelectListener;

    public ReportDataAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReportDataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ListCallbacks.OnItemClickListener<ReportDataBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setLoadState(Context context, LoadMoreHelper.LoadState loadState) {
        this.loadState = loadState;
        // The footer sits at index data.size(). With no data there is no footer row (getItemCount
        // is 0), so there is nothing to refresh.
        if (!data.isEmpty()) {
            notifyItemChanged(data.size());
        }
    }

    public LoadMoreHelper.LoadState getLoadState(Context context) {
        return loadState;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items give 11 rows, with positions 0 to 9 holding items and position 10 the
        // footer.
        return data.isEmpty() ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Built in code, and its padding values are pixels, not dp.
            TextView footer = new TextView(context);
            footer.setPadding(0, 24, 0, 24);
            footer.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_report_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemHolder)) {
            ((TextView) holder.itemView).setText(LoadMoreHelper.getStateText(context, loadState));
            return;
        }
        final ReportDataBean item = data.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.nameTv.setText(item.getItemName());
        itemHolder.dateTv.setText(item.getDate());
        // dataType 1 shows the inbound label, and every other value shows the outbound one.
        itemHolder.typeTv.setText(item.getDataType() == 1 ? R.string.report_data_in : R.string.report_data_out);
        // Drops the old listener first because a recycled holder still carries the previous item's
        // listener, which setChecked would otherwise fire, overwriting that item's flag.
        itemHolder.selectCb.setOnCheckedChangeListener(null);
        itemHolder.selectCb.setChecked(item.isSelected());
        itemHolder.selectCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            if (itemSelectListener != null) {
                // The item captured at bind time is the one updated, while the position is read
                // when the callback runs.
                itemSelectListener.onItemSelect(holder.getAdapterPosition(), item);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox selectCb;
        final TextView nameTv;
        final TextView typeTv;
        final TextView dateTv;

        ItemHolder(View itemView) {
            super(itemView);
            selectCb = itemView.findViewById(R.id.select_cb);
            nameTv = itemView.findViewById(R.id.name_tv);
            typeTv = itemView.findViewById(R.id.type_tv);
            dateTv = itemView.findViewById(R.id.date_tv);
        }
    }
}
