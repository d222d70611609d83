/*
 * A centred TextView used as the refresh header, starting with the pull prompt and padded top and
 * bottom.
 */
package widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.example.kingnew.R;

/**
 * 下拉刷新的头部：一行状态文字
 */
public class RefreshHeaderView extends TextView {

    public RefreshHeaderView(Context context) {
        super(context);
        // 16dp converted to pixels by screen density and truncated, e.g. 16 × 2.625 = 42 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(context.getColor(R.color.subtitlecolor));
        setText(R.string.refresh_pull);
    }
}
