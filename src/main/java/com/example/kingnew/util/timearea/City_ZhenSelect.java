/*
 * Lists the town names passed in zhenDatas and checks the row equal to CurrentZhenName. The first
 * tap returns the tapped name as result and its index as CurrentZhenNamenum. The index refers to
 * the caller's array, so the caller can map it back to its own data.
 */
package com.example.kingnew.util.timearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

import java.util.Arrays;

/**
 * 乡镇选择：列出 zhenDatas，选中 CurrentZhenName；点一项返回 result（乡镇名）和它的位置 CurrentZhenNamenum
 */
public class City_ZhenSelect extends BaseActivity implements AdapterView.OnItemClickListener {

    private String[] towns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhen_select);
        towns = getIntent().getStringArrayExtra("zhenDatas");
        ListView list = findViewById(R.id.zhen_lv);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, towns));
        list.setOnItemClickListener(this);
        // No match, including a missing CurrentZhenName, gives -1 and leaves every row unchecked.
        int position = Arrays.asList(towns).indexOf(getIntent().getStringExtra("CurrentZhenName"));
        if (position >= 0) {
            list.setItemChecked(position, true);
            list.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A single tap ends the screen; there is no separate confirm step.
        Intent data = new Intent();
        data.putExtra("result", towns[position]);
        data.putExtra("CurrentZhenNamenum", position);
        setResult(RESULT_OK, data);
        finish();
    }
}
