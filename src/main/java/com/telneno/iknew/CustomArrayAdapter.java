package com.telneno.iknew;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telneno.informator.R;

import java.util.Map;

/**
 * Row adapter for lesson labels. A row shows the text from substitutions instead of its label when
 * the absentTeachers text for that row names the lesson's teacher.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;
	private final Map<Integer, String> substitutions;
	private final Map<Integer, StringBuilder> absentTeachers;

	public CustomArrayAdapter(Context context, String[] values,
			Map<Integer, String> substitutions, Map<Integer, StringBuilder> absentTeachers) {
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
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String eng_group = prefs.getString("eng_group", "");
		String foreign_group = prefs.getString("foreign_group", "");
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		textView.setText(values[position]);
		// Keys of substitutions and absentTeachers are 1-based lesson numbers, one more than the list
		// position.
		// For example, position 0 looks up key 1.
		final int pos = position + 1;

		// If substitutions holds a key, absentTeachers must hold the same key, or get(pos) returns
		// null here.
		if (substitutions.containsKey(pos)) {
			System.out.println(absentTeachers.get(pos).toString());
			// substring(3) drops the label's first three characters, so "1. Fizyka" becomes
			// "Fizyka", the subject key of the teacher map.
			System.out.println(NauczycieleLekcjeValues.get(eng_group,
					foreign_group).get(
					values[position]
							.substring(3, values[position].length())));

			// Replace the row text when the entry for this lesson mentions its teacher
			if (absentTeachers
					.get(pos)
					.toString()
					.contains(
							NauczycieleLekcjeValues
									.get(eng_group, foreign_group)
									.get(values[position].substring(3,
											values[position].length()))))
				textView.setText(pos + ". " + substitutions.get(pos));
		}

		return rowView;
	}
}
