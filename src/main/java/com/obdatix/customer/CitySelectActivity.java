/*
 * Lists the names from a string-array resource in a plain ListView. A tap stores the chosen name
 * through DBUtil, sets the city-changed flag in SPUtil, returns RESULT_OK and closes.
 */
package com.obdatix.customer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;

/** The city picker: a tap stores the city as the user's choice and returns RESULT_OK. */
public class CitySelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] cities = getResources().getStringArray(R.array.city_names);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same array the adapter shows, so the stored name matches
            // the tapped row.
            DBUtil.setCityName(this, cities[position]);
            SPUtil.setCityChanged(this, true);
            setResult(RESULT_OK);
            finish();
        });
        setContentView(list);
    }
}
