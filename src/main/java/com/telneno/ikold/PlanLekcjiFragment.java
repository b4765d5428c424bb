/*
 * Shows one day's lesson list for the group stored under the "eng_group" preference and puts that
 * day's name in the action bar title. When the view is created, the current time of day is
 * compared with the "plan_time_end" preference, which is set to "18:00" when empty. After that
 * time the next day's list is shown, except on Saturday. An options menu lets the user pick Monday
 * to Friday. Both the startup path and the menu go through setPlan, which replaces the list
 * adapter and the title together.
 */
package com.telneno.ikold;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telneno.informator.PlanLekcjiStrings;
import com.telneno.informator.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PlanLekcjiFragment extends ListFragment {
	private ArrayAdapter<String> adapter;
	private String eng_group;
	private String actionBarTitle;

	/**
	 * Runs the day choice here so the adapter and title are set before the view is returned, and
	 * enables the options menu.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.planlekcji_fragment_layout,
				container, false);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		eng_group = prefs.getString("eng_group", "");
		// Both the stored end time and the current time go through this same pattern, so both
		// parse to the same base date and compareTo compares only hour and minute; for example,
		// 18:05 formats as "18:5" and parses back to 18:05.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:m", Locale.getDefault());
		Date prefTime = null;
		Date curTime = null;

		// An empty preference is written as "18:00" and committed first, so the getString call
		// below reads the default back instead of an empty string.
		if (prefs.getString("plan_time_end", "").equals("")) {
			editor.putString("plan_time_end", "18:00");
			editor.commit();
			try {
				prefTime = sdf.parse(prefs.getString("plan_time_end", ""));
				curTime = sdf.parse(sdf.format(calendar.getTime()));

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar numbers days from SUNDAY (1) to SATURDAY (7), so adding one moves to the
			// next day: after the end time on Sunday, 1 becomes 2 (Monday), and on Friday, 6
			// becomes 7 (Saturday), which setPlan shows as Monday. Saturday is not incremented
			// because 8 is not a day.
			if (curTime.compareTo(prefTime) > 0) {
				if (dayOfWeek != Calendar.SATURDAY)
					setPlan(dayOfWeek + 1);
				else
					setPlan(dayOfWeek);
			} else
				setPlan(dayOfWeek);
		} else {
			try {
				prefTime = sdf.parse(prefs.getString("plan_time_end", ""));
				curTime = sdf.parse(sdf.format(calendar.getTime()));

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Same day choice as the default-writing branch above, using the end time the user has
			// stored.
			if (curTime.compareTo(prefTime) > 0) {
				if (dayOfWeek != Calendar.SATURDAY)
					setPlan(dayOfWeek + 1);
				else
					setPlan(dayOfWeek);
			} else
				setPlan(dayOfWeek);
		}
		// Without this call the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
		// used.
		setHasOptionsMenu(true);
		return view;
	}

	/**
	 * Expects a Calendar day constant. Only "ac1" and "ac3" build an adapter. Any other group
	 * keeps the previous adapter and title.
	 */
	private void setPlan(int dayOfWeek) {
		// Saturday and Sunday fall through to Monday's list and title, so on a weekend the coming
		// Monday's lessons are shown.
		if (eng_group.equals("ac1")) {
			switch (dayOfWeek) {
			case Calendar.MONDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac1);
				actionBarTitle = "Poniedziałek";
				break;
			case Calendar.TUESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.wt_ac1);
				actionBarTitle = "Wtorek";
				break;
			case Calendar.WEDNESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.sr_ac1);
				actionBarTitle = "Środa";
				break;
			case Calendar.THURSDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.czw_ac1);
				actionBarTitle = "Czwartek";
				break;
			case Calendar.FRIDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pt_ac1);
				actionBarTitle = "Piątek";
				break;
			case Calendar.SATURDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac1);
				actionBarTitle = "Poniedziałek";
				break;
			case Calendar.SUNDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac1);
				actionBarTitle = "Poniedziałek";
				break;
			}
		} else if (eng_group.equals("ac3")) {
			switch (dayOfWeek) {
			case Calendar.MONDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac3);
				actionBarTitle = "Poniedziałek";
				break;
			case Calendar.TUESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.wt_ac3);
				actionBarTitle = "Wtorek";
				break;
			case Calendar.WEDNESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.sr_ac3);
				actionBarTitle = "Środa";
				break;
			case Calendar.THURSDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.czw_ac3);
				actionBarTitle = "Czwartek";
				break;
			case Calendar.FRIDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pt_ac3);
				actionBarTitle = "Piątek";
				break;
			case Calendar.SATURDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac3);
				actionBarTitle = "Poniedziałek";
				break;
			case Calendar.SUNDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac3);
				actionBarTitle = "Poniedziałek";
				break;
			}
		}
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				actionBarTitle);
		// The adapter is replaced rather than updated, so picking a new day discards the previous
		// list.
		setListAdapter(adapter);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu is cleared before items are re-added, so preparing it again does not duplicate
		// the five entries.
		menu.clear();
		// Each item gets a numeric shortcut from '0' to '4'. onOptionsItemSelected switches on
		// that character, so the two lists must change together.
		menu.add(R.id.pon_menu_option)
				.setTitle(R.string.pon_menu_option).setNumericShortcut('0');
		menu.add(R.id.wt_menu_option)
				.setTitle(R.string.wt_menu_option).setNumericShortcut('1');
		menu.add(R.id.sr_menu_option)
				.setTitle(R.string.sr_menu_option).setNumericShortcut('2');
		menu.add(R.id.czw_menu_option)
				.setTitle(R.string.czw_menu_option).setNumericShortcut('3');
		menu.add(R.id.pt_menu_option)
				.setTitle(R.string.pt_menu_option).setNumericShortcut('4');
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shortcuts '0' to '4' map to Monday to Friday and report the item as handled. Any other
		// item goes to the superclass.
		boolean returnVal = true;
		switch (item.getNumericShortcut()) {
		case '0':
			setPlan(Calendar.MONDAY);
			break;
		case '1':
			setPlan(Calendar.TUESDAY);
			break;
		case '2':
			setPlan(Calendar.WEDNESDAY);
			break;
		case '3':
			setPlan(Calendar.THURSDAY);
			break;
		case '4':
			setPlan(Calendar.FRIDAY);
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}
}
