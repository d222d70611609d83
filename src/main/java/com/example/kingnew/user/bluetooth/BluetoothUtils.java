/*
 * Stand-in for the Bluetooth printer connection (a device, which can't be had here): there is one
 * printer, PRINTER_ADDRESS, and it counts as connected once PrintConnectionActivity has picked it
 * (UserSession.printerAddress).
 */
package com.example.kingnew.user.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.utils.UserSession;

/**
 * The connection state here is only whether UserSession.printerAddress is non-empty; no device is
 * queried.
 */
public class BluetoothUtils {

    /** 连接与搜索蓝牙打印机需要的权限 */
    public static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    /** The stand-in's one printer. */
    public static final String PRINTER_NAME = "蓝牙打印机";
    /**
     * Only a BluetoothPrinter created with exactly this address connects.
     */
    public static final String PRINTER_ADDRESS = "00:11:22:33:44:55";

    /** 是否已连接打印机 */
    public static boolean isConnected(Context context, Activity activity) {
        // TextUtils.isEmpty is true for both null and empty, so an unset address and one cleared
        // by release(activity, false) both read as not connected.
        return !TextUtils.isEmpty(UserSession.printerAddress);
    }
}
