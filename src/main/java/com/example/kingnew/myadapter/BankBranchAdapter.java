/*
 * Plain list of branch names, each shown in the platform's simple_list_item_1 row. setData keeps
 * the caller's list by reference, and a tap passes the row's current position and name to the
 * select listener.
 */
package com.example.kingnew.myadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kingnew.util.refresh.ListCallbacks;

import java.util.List;

/**
 * 开户支行列表，点击一项即选中
 */
public class BankBranchAdapter extends RecyclerView.Adapter<BankBranchAdapter.ViewHolder> {

    private List<String> data;
    private ListCallbacks.ItemSelectListener<String> onItemSelectListener;

    public void setData(List<String> data) {
        // Keeps a reference, not a copy, so after changing the list the caller must call setData
        // again for the rows to refresh.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(ListCallbacks.ItemSelectListener<String> onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nameTv.setText(data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                onItemSelectListener.onItemSelected(index, data.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setData is first called the list is null, and it shows as empty instead of
        // failing.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            // android.R.id.text1 is the single TextView inside simple_list_item_1.
            nameTv = itemView.findViewById(android.R.id.text1);
        }
    }
}
