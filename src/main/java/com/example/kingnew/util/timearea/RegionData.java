/*
 * Makes sure the wheelcity table exists in the app database before a region picker queries it.
 * load() opens the database and returns at once if sqlite_master already lists the table.
 * Otherwise it creates and fills the table from the raw CSV inside one transaction. It always
 * closes its own connection, so callers open their own.
 */
package com.example.kingnew.util.timearea;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.kingnew.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 地区数据：kingnewTest 库的 wheelcity 表（regionid、上级代码、名称）。
 * 下级代码以上级代码开头：省 2 位，市 4 位，县 6 位，乡镇是县（没有县时是市）的代码后加 3 位。
 * 表还不存在时从 res/raw/wheelcity.csv 建立。
 */
public class RegionData {

    public static final String DB_NAME = "kingnewTest";

    public static void load(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?",
                new String[]{"wheelcity"})) {
            if (cursor.moveToFirst()) {
                return;
            }
            // The create and all inserts share one transaction. Unless setTransactionSuccessful is
            // reached, endTransaction rolls everything back, the table included, and the next load
            // starts over.
            db.beginTransaction();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.wheelcity), StandardCharsets.UTF_8))) {
                db.execSQL("create table wheelcity (regionid integer primary key, parentid integer, name text)");
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line must be regionid, parentid, name; the first two fields are parsed
                    // as integers.
                    String[] fields = line.split(",");
                    db.execSQL("insert into wheelcity values (?, ?, ?)",
                            new Object[]{Integer.valueOf(fields[0]), Integer.valueOf(fields[1]), fields[2]});
                }
                db.setTransactionSuccessful();
            } catch (IOException e) {
                Log.e("RegionData", "load: " + e);
            } finally {
                db.endTransaction();
            }
        } finally {
            // Also runs after the early return when the table already exists.
            db.close();
        }
    }
}
