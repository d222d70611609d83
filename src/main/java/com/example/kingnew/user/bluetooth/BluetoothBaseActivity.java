/*
 * Stand-in for the base of the screens that print over Bluetooth (a device, which can't be had
 * here): there is no link to watch, so only BluetoothPrinter.release reports a disconnect.
 */
package com.example.kingnew.user.bluetooth;

import com.example.kingnew.BaseActivity;

/**
 * BluetoothPrinter.release calls onPrinterDisconnected on activities of this type. The default
 * body does nothing, so subclasses override it to react.
 */
public class BluetoothBaseActivity extends BaseActivity {

    /** 打印机已断开 */
    protected void onPrinterDisconnected() {
    }
}
