/*
 * Lists one lesson per row from a day's plan array. A row's text is swapped for the substitution
 * text when that lesson's absent-teacher text contains the teacher mapped to the row's subject.
 * Row position i is lesson i+1, the key used in both maps. The teacher lookup comes from
 * NauczycieleLekcjeValues for the groups saved in the default preferences.
 */
package com.telneno.ikold;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telneno.informator.R;

import java.util.Map;

public class CustomArrayAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final String[] values;
	private final Map<Integer, String> substitutions;
	private final Map<Integer, StringBuilder> absentTeachers;

	public CustomArrayAdapter(Context context, String[] values, Map<Integer, String> substitutions, Map<Integer, StringBuilder> absentTeachers) {
		super(context, R.layout.listviewrows, values);
		this.context = context;
		this.values = values;
		this.substitutions = substitutions;
		this.absentTeachers = absentTeachers;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.rowlayout, parent, false);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String eng_group = preferences.getString("eng_group", "");
		String foreign_group = preferences.getString("foreign_group", "");
		
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		textView.setText(values[position]);
		
		// Only the "dark" theme changes the color; any other value keeps the layout's text color.
		if(preferences.getString("app_theme", "").equals("dark"))
		{
			textView.setTextColor(Color.WHITE);
		}

		// Row position 0 is lesson 1, so position 1 reads map key 2.
		int pos = position+1;

		// the subject name follows the 3-character lesson prefix; replace the row when its teacher is absent
		if(substitutions.containsKey(pos) && absentTeachers.get(pos).toString().contains(NauczycieleLekcjeValues.get(eng_group, foreign_group).get(values[position].substring(3, values[position].length()))))
		{

			// For lesson 2 with substitution text "Fizyka" the row shows "2. Fizyka", replacing
			// the whole plan entry.
			textView.setText(pos+". "+substitutions.get(pos));
		}

		return rowView;
	}
}
