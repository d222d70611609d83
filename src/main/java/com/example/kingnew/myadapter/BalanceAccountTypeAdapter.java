/*
 * Grid adapter that shows category rows followed by footer views supplied by the caller, in one
 * position space where indexes below data.size() are categories and the rest are footers. setData
 * copies the list, and addFooterView appends a prebuilt view. Tapping a category passes the
 * holder's current position and category to the select listener.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.CategoryBean;
import com.example.kingnew.util.refresh.ListCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账类别表格：类别项在前，尾部项（如类别设置）在后；点选类别时回调选中
 */
public class BalanceAccountTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListCallbacks<CategoryBean> {

    private static final int TYPE_ITEM = 0;
    // 尾部项的类型为 TYPE_FOOTER + 尾部序号
    private static final int TYPE_FOOTER = 1;

    private static final int[] ICONS = {R.drawable.ic_account_1, R.drawable.ic_account_2, R.drawable.ic_account_3,
            R.drawable.ic_account_4, R.drawable.ic_account_5, R.drawable.ic_account_6};

    private final Context context;
    private final List<CategoryBean> data = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private ListCallbacks.ItemSelectListener<CategoryBean> itemSelectListener;

    public BalanceAccountTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 类别图标：imageId 从 1 起，依次循环使用各图标
     */
    public static int getIconRes(int imageId) {
        // Example: imageId 8 gives (8-1) % 6 = 1, the second icon, while imageId 0 or below falls
        // back to the first icon.
        return imageId < 1 ? ICONS[0] : ICONS[(imageId - 1) % ICONS.length];
    }

    @Override
    public void setData(List<CategoryBean> categories) {
        // Copies the items instead of keeping the caller's list, so later changes to that list do
        // not show until setData is called again.
        data.clear();
        data.addAll(categories);
        notifyDataSetChanged();
    }

    /**
     * 该位置的类别；尾部项的位置为 null
     */
    public CategoryBean getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(ListCallbacks.ItemSelectListener<CategoryBean> listener) {
        itemSelectListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each footer gets its own view type so onCreateViewHolder can return that exact view:
        // with 5 categories, position 6 gives type 2, which maps to footers.get(1).
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER + position - data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_ITEM
                ? LayoutInflater.from(context).inflate(R.layout.item_balance_account_type, parent, false)
                : footers.get(viewType - TYPE_FOOTER);
        // An anonymous holder is enough because the category row's views are found by id at bind
        // time and footers need no binding.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer views arrive fully built from the caller, so there is nothing to bind.
        if (position >= data.size()) {
            return;
        }
        CategoryBean category = data.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.balance_account_type_iv)).setImageResource(getIconRes(category.getImageId()));
        ((TextView) holder.itemView.findViewById(R.id.balance_account_type_tv)).setText(category.getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than using the bound one, so the result
                // stays correct after items move, and NO_POSITION during a pending layout is
                // ignored.
                int current = holder.getAdapterPosition();
                if (itemSelectListener != null && current != RecyclerView.NO_POSITION) {
                    itemSelectListener.onItemSelected(current, getItem(current));
                }
            }
        });
    }
}
