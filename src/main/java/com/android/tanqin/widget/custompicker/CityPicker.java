/*
 * Fills three linked wheels from the application's shared province, city and district map, parsing
 * the JSON first when that map is empty. Each wheel lists its keys in sorted order. Changing the
 * province refills cities and districts; changing the city refills districts. setSelectedCity has
 * to run before initWheels to preselect names. onSubmit reports the three names shown.
 */
package com.android.tanqin.widget.custompicker;

import android.app.Activity;
import android.widget.NumberPicker;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.utils.JsonResolveUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks province, city and district on three linked wheels over the regions of assets city.json,
 * as JsonResolveUtils.resolveDistanceData puts them in mApplication.provinceMap.
 */
public class CityPicker extends WheelPicker {

	public interface OnCityPickListener {
		void onCityPicked(String province, String city, String county);
	}

	private HashMap<String, HashMap<String, HashMap<String, String>>> provinceMap;
	private String province = "", city = "", county = "";
	private OnCityPickListener onCityPickListener;

	public CityPicker(Activity activity) {
		super(activity);
		BaseApplication application = (BaseApplication) activity.getApplication();
		// Parses only when the shared map is empty, so later pickers reuse the parsed data.
		if (application.provinceMap.isEmpty()) {
			JsonResolveUtils.resolveDistanceData(application, activity);
		}
		provinceMap = application.provinceMap;
	}

	public void setSelectedCity(String province, String city, String county) {
		this.province = province;
		this.city = city;
		this.county = county;
	}

	public void setOnCityPickListener(OnCityPickListener onCityPickListener) {
		this.onCityPickListener = onCityPickListener;
	}

	@Override
	protected void initWheels() {
		String[] provinces = sortedKeys(provinceMap);
		// indexOf gives -1 for an unknown or empty name, and Math.max turns that into the first
		// item.
		setItems(wheel1, provinces, Math.max(0, indexOf(provinces, province)));
		// Cities, then districts, are filled only after the province wheel holds its selection,
		// since each lookup reads the wheel above it.
		fillCities(city, county);
		wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// A new province resets city and district to the first entries of their sorted
				// lists.
				fillCities("", "");
			}
		});
		wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCounties("");
			}
		});
	}

	private void fillCities(String city, String county) {
		String[] cities = sortedKeys(provinceMap.get(selected(wheel1)));
		setItems(wheel2, cities, Math.max(0, indexOf(cities, city)));
		fillCounties(county);
	}

	private void fillCounties(String county) {
		// Looks up districts under the selected province and city names, so the wheels must hold
		// keys taken from this map.
		String[] counties = sortedKeys(provinceMap.get(selected(wheel1)).get(selected(wheel2)));
		setItems(wheel3, counties, Math.max(0, indexOf(counties, county)));
	}

	private static String selected(NumberPicker wheel) {
		// Treats the wheel's value as an index into its displayed labels.
		return wheel.getDisplayedValues()[wheel.getValue()];
	}

	private static String[] sortedKeys(Map<String, ?> map) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		return keys.toArray(new String[keys.size()]);
	}

	private static int indexOf(String[] items, String item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(item)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onSubmit() {
		if (onCityPickListener != null) {
			onCityPickListener.onCityPicked(selected(wheel1), selected(wheel2), selected(wheel3));
		}
	}
}
