/*
 * Shows the printer name and address from BluetoothUtils. Tapping that row stores the address in
 * UserSession.printerAddress and returns RESULT_OK with an empty Intent. The caller therefore
 * reads the address from the session, not from the result.
 */
package com.example.kingnew.user.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.user.bluetooth.BluetoothUtils;
import com.example.kingnew.utils.UserSession;

/**
 * 连接蓝牙打印机：选中打印机后记下地址，以 RESULT_OK 返回
 */
public class PrintConnectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_connection);
        ((TextView) findViewById(R.id.printer_tv)).setText(BluetoothUtils.PRINTER_NAME + "  " + BluetoothUtils.PRINTER_ADDRESS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.printer_tv) {
            UserSession.printerAddress = BluetoothUtils.PRINTER_ADDRESS;
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // Clicks on any other view go to BaseActivity's onClick.
            super.onClick(v);
        }
    }
}
