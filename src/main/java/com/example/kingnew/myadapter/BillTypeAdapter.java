/*
 * Single-choice list of bill types. Each row's text view shows its bean's selected flag, and a tap
 * sets that flag on the tapped bean only, redraws every row and then tells the listener. The
 * selection lives in the beans, so the caller's list is changed in place.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.BillTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账类型的单选列表
 */
public class BillTypeAdapter extends RecyclerView.Adapter<BillTypeAdapter.ViewHolder> {

    /** 选中某个记账类型 */
    public interface OnBillTypeSelectedListener {
        void onBillTypeSelected(int position, BillTypeBean billTypeBean);
    }

    private final Context context;
    private List<BillTypeBean> data = new ArrayList<>();
    private OnBillTypeSelectedListener listener;

    public BillTypeAdapter(Context context) {
        this.context = context;
    }

    public void setOnBillTypeSelectedListener(OnBillTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<BillTypeBean> data) {
        // Stored by reference, so selection changes made on tap are written into this same list.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bill_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BillTypeBean bean = data.get(position);
        holder.typeTv.setText(bean.getType());
        // Drives the view's selected state so the row shows the bean's flag after every rebind.
        holder.typeTv.setSelected(bean.isSelected());
        holder.typeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Sets the tapped flag and clears every other, so at most one bean stays selected;
                // for example, tapping row 2 of 4 leaves only index 2 true.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(i == index);
                }
                // A full refresh is needed because the previously selected row, wherever it sits,
                // must redraw as unselected.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onBillTypeSelected(index, data.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView typeTv;

        ViewHolder(View itemView) {
            super(itemView);
            typeTv = itemView.findViewById(R.id.bill_type_tv);
        }
    }
}
