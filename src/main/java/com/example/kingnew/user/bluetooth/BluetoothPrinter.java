/*
 * Stand-in for the Bluetooth printer (a device, which can't be had here): connect() reaches the
 * stand-in's one printer (BluetoothUtils.PRINTER_ADDRESS); print() and command() append what the
 * printer was sent to RECEIPT_FILE under the app's files dir, a command as <n>.
 */
package com.example.kingnew.user.bluetooth;

import android.app.Activity;
import android.content.Context;

import com.example.kingnew.utils.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Sends printed text and commands to RECEIPT_FILE in the app's files directory. connect must
 * succeed first, or print and command throw IOException.
 */
public class BluetoothPrinter {

    public static final String RECEIPT_FILE = "receipt.txt";

    private final Context context;
    private final String address;
    /**
     * Starts false and changes only in connect.
     */
    private boolean connected;

    public BluetoothPrinter(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    public boolean connect() {
        // Only an address equal to PRINTER_ADDRESS connects. Any other address leaves connected
        // false, and a later failed connect resets it.
        connected = BluetoothUtils.PRINTER_ADDRESS.equals(address);
        return connected;
    }

    public void print(String text) throws IOException {
        send(text);
    }

    public void command(int command) throws IOException {
        // For example, command(27) writes the text <27>.
        send("<" + command + ">");
    }

    private void send(String text) throws IOException {
        if (!connected) {
            throw new IOException("printer not connected");
        }
        // The file is opened in append mode and closed after each send, so output builds up across
        // calls and across printer instances.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), RECEIPT_FILE), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 断开打印机；keepPrinter 为 false 时忘掉已选的打印机。界面随后收到 onPrinterDisconnected
     */
    public static void release(Activity activity, boolean keepPrinter) {
        // Clears the address to an empty string rather than null; BluetoothUtils.isConnected
        // treats both as not connected.
        if (!keepPrinter) {
            UserSession.printerAddress = "";
        }
        // release is static and touches no printer object, so an existing instance keeps its
        // connected flag.
        if (activity instanceof BluetoothBaseActivity) {
            ((BluetoothBaseActivity) activity).onPrinterDisconnected();
        }
    }
}
