/*
 * Drives the pull-to-refresh header's text from the PtrFrameLayout callbacks. Reset and prepare
 * show the pull prompt, refresh begin shows loading, and completion shows done. While the finger
 * drags in the prepare state, the text switches between pull and release depending on whether the
 * offset has passed the refresh threshold. It pairs with a TextView header such as
 * RefreshHeaderView.
 */
package widget.refresh;

import android.content.Context;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import com.example.kingnew.R;

/**
 * 按下拉的进度与刷新状态更新头部文字
 */
public class RefreshHeaderHandler implements PtrUIHandler {

    private final Context context;
    private final PtrFrameLayout refreshLayout;

    public RefreshHeaderHandler(Context context, PtrFrameLayout refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
    }

    private void setText(int resId) {
        // Header views that are not TextViews are skipped silently, so a custom header gets no
        // text from here.
        if (refreshLayout.getHeaderView() instanceof TextView) {
            ((TextView) refreshLayout.getHeaderView()).setText(context.getString(resId));
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.refresh_pull);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(R.string.refresh_pull);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText(R.string.refresh_loading);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText(R.string.refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only drags under touch in the prepare state change the text; after release, the begin
        // and complete callbacks take over.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            setText(indicator.isOverOffsetToRefresh() ? R.string.refresh_release : R.string.refresh_pull);
        }
    }
}
