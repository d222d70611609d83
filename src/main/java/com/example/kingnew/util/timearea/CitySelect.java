/*
 * A three-column province, city and county picker over the wheelcity table. onCreate first makes
 * sure the table exists via RegionData.load, then opens the same database. It fills the columns
 * top-down, and each fill returns the chosen code, which becomes the LIKE prefix for the next
 * column. Clicking a province refills cities and counties; clicking a city refills counties.
 * Confirm reads the checked row of each column, returns names and codes, and passes the town
 * extras through; onDestroy closes the database.
 */
package com.example.kingnew.util.timearea;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县选择：从传入的选择开始，确定后返回 result（省市县名连在一起）和各级名称、代码；
 * 传入的乡镇原样带回。没有县的市，县名为空、代码为 0。
 */
public class CitySelect extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Opened in onCreate after RegionData.load, kept for the whole screen, and closed in
     * onDestroy.
     */
    private SQLiteDatabase db;
    private ListView provinceLv;
    private ListView cityLv;
    private ListView districtLv;
    /**
     * Each list runs parallel to its adapter's names: index i holds the code of row i. fill()
     * clears and refills it.
     */
    private final List<Integer> provinceCodes = new ArrayList<>();
    private final List<Integer> cityCodes = new ArrayList<>();
    private final List<Integer> districtCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        RegionData.load(this);
        db = openOrCreateDatabase(RegionData.DB_NAME, Context.MODE_PRIVATE, null);
        provinceLv = findViewById(R.id.province_lv);
        cityLv = findViewById(R.id.city_lv);
        districtLv = findViewById(R.id.district_lv);
        provinceLv.setOnItemClickListener(this);
        cityLv.setOnItemClickListener(this);
        Intent intent = getIntent();
        // Each level's pattern is the parent code plus "__", which is two single-char wildcards in
        // LIKE. So province 11 lists the 4-digit codes starting with 11, and a city lists the
        // 6-digit codes starting with its code. A passed-in code that is not in the list falls
        // back to the first row.
        int province = fill(provinceLv, provinceCodes, "__", intent.getIntExtra("CurrentProviceNameId", 0));
        int city = fill(cityLv, cityCodes, province + "__", intent.getIntExtra("CurrentCityNameId", 0));
        // A city without counties has no 6-digit children, because its towns carry the city code
        // plus 3 digits. Its county column therefore stays empty.
        fill(districtLv, districtCodes, city + "__", intent.getIntExtra("CurrentDistrictId", 0));
    }

    /**
     * 列出代码合乎 pattern 的地区，选中代码为 selected 的一项（没有则第一项），返回选中的代码（没有地区为 0）
     */
    private int fill(ListView list, List<Integer> codes, String pattern, int selected) {
        List<String> names = new ArrayList<>();
        codes.clear();
        // regionid is an integer, and LIKE compares its text form. Rows are read in code order, so
        // codes and names fill in step.
        try (Cursor cursor = db.rawQuery("select regionid, name from wheelcity where regionid like ? order by regionid",
                new String[]{pattern})) {
            while (cursor.moveToNext()) {
                codes.add(cursor.getInt(0));
                names.add(cursor.getString(1));
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // With no matching regions the list stays empty and 0 is returned. The next pattern "0__"
        // then matches no region code, so the lower columns are empty too.
        if (codes.isEmpty()) {
            return 0;
        }
        // indexOf gives -1 when selected is absent, as with the 0 default, so the first row is
        // taken.
        int position = Math.max(codes.indexOf(selected), 0);
        list.setItemChecked(position, true);
        list.setSelection(position);
        return codes.get(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // city stays 0 only for a click from a list other than the province or city list, and
        // "0__" then empties the counties.
        int city = 0;
        if (parent == provinceLv) {
            // A new province resets the city to its first entry and passes that code on, so the
            // counties follow.
            city = fill(cityLv, cityCodes, provinceCodes.get(position) + "__", 0);
        } else if (parent == cityLv) {
            city = cityCodes.get(position);
        }
        fill(districtLv, districtCodes, city + "__", 0);
    }

    private String selectedName(ListView list) {
        int position = list.getCheckedItemPosition();
        // getCheckedItemPosition is negative when no row is checked, so an empty column gives ""
        // here and code 0 in selectedCode.
        return position < 0 ? "" : (String) list.getItemAtPosition(position);
    }

    private int selectedCode(ListView list, List<Integer> codes) {
        int position = list.getCheckedItemPosition();
        return position < 0 ? 0 : codes.get(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.region_confirm_btn) {
            super.onClick(v);
            return;
        }
        Intent data = new Intent();
        String province = selectedName(provinceLv);
        String city = selectedName(cityLv);
        String district = selectedName(districtLv);
        // result joins the names with no separator; with an empty county it is just province plus
        // city.
        data.putExtra("result", province + city + district);
        data.putExtra("CurrentProviceName", province);
        data.putExtra("CurrentProviceNameId", selectedCode(provinceLv, provinceCodes));
        data.putExtra("CurrentCityName", city);
        data.putExtra("CurrentCityNameId", selectedCode(cityLv, cityCodes));
        data.putExtra("CurrentDistrictName", district);
        data.putExtra("CurrentDistrictId", selectedCode(districtLv, districtCodes));
        // Town values are not chosen on this screen. They are copied back only when the caller
        // sent them.
        if (getIntent().hasExtra("CurrentZhenName")) {
            data.putExtra("CurrentZhenName", getIntent().getStringExtra("CurrentZhenName"));
            data.putExtra("CurrentZhenNameId", getIntent().getIntExtra("CurrentZhenNameId", 0));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
