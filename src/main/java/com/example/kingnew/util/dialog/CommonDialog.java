/*
 * A confirm dialog configured through setters before it is shown. onCreateView copies title,
 * message and button texts into the layout, and a button tap dismisses the dialog and reports to
 * the listener. The request code lets one listener tell several dialogs apart. The values live
 * only in this instance's fields and are read only in onCreateView, so setters called after the
 * view is built do not change what is shown.
 */
package com.example.kingnew.util.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.BaseDialog;
import com.example.kingnew.R;

/**
 * 通用对话框：标题、内容、确定与取消按钮，按钮回调带请求码
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = "CommonDialog";

    private CharSequence title;
    private CharSequence message;
    private String okText;
    private String cancelText;
    /**
     * Returned unchanged in both callbacks. It stays 0 when only setListener is used.
     */
    private int requestCode;
    private CommonDialogListener listener;

    public interface CommonDialogListener {
        void commonDialogBtnOkListener(int requestCode, int position);

        void commonDialogBtnCancelListener(int requestCode, int position);
    }

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Forwards to the inherited setCancelable.
     */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Use this when one listener serves several dialogs; the code comes back as the first callback
     * argument.
     */
    public void setListenerWithCode(CommonDialogListener listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        ((TextView) view.findViewById(R.id.dialog_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message_tv)).setText(message);
        Button okBtn = view.findViewById(R.id.btn_ok);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        // 未设置时保留布局中的默认文字
        if (okText != null) {
            okBtn.setText(okText);
        }
        if (cancelText != null) {
            cancelBtn.setText(cancelText);
        }
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog closes whichever button was tapped, before the
        // listener runs.
        dismiss();
        // 单个对话框，没有列表位置
        if (v.getId() == R.id.btn_ok) {
            listener.commonDialogBtnOkListener(requestCode, 0);
        } else {
            listener.commonDialogBtnCancelListener(requestCode, 0);
        }
    }
}
