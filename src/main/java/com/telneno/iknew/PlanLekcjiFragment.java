/*
 * Shows the offline lesson plan for one weekday as a list, choosing the string array by English
 * group and by day. On creation it compares the current time with the plan_time_end preference,
 * first writing the default 18:00 if none is stored, and once that time has passed it shows the
 * next day's plan. setPlan maps a Calendar weekday to one PlanLekcjiStrings array and a Polish day
 * title. The options menu lets the user pick Monday to Friday directly by numeric shortcut.
 */
package com.telneno.iknew;

import android.annotation.TargetApi;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlanLekcjiFragment extends ListFragment {
	/**
	 * Read once in onCreateView and used by every later setPlan call, including the calls made
	 * from the menu.
	 */
	private String eng_group;
	private ArrayAdapter<String> adapter;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.planlekcji_fragment_layout, container,
				false);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();

		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		eng_group = prefs.getString("eng_group", "");

		// Both the stored end time and the current time are parsed with this pattern, so only the
		// hour and minute take part in the comparison below.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:m", Locale.getDefault());
		Date prefTime = null, curTime = null;

		// After the configured hour the plan for the next day is shown
		if (prefs.getString("plan_time_end", "").equals("")) {
			// The default is saved before parsing, so the read just below gets 18:00, and later
			// launches take the else branch.
			editor.putString("plan_time_end", "18:00");
			editor.commit();

			try {
				prefTime = sdf.parse(prefs.getString("plan_time_end", ""));
				curTime = sdf.parse(sdf.format(c.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Example: at 19:05 with an end time of 18:00, the current time is later, so on a
			// Tuesday setPlan gets Wednesday and the list shows the Wednesday plan with the title
			// Środa.
			if (curTime.compareTo(prefTime) > 0) {
				// Saturday is the highest Calendar weekday, so adding one would leave the range.
				// setPlan shows the Monday plan for Saturday, and it does the same when a Friday
				// evening becomes Saturday.
				if (dayOfWeek != Calendar.SATURDAY) {
					setPlan(dayOfWeek + 1);
				} else {
					setPlan(dayOfWeek);
				}
			} else {
				setPlan(dayOfWeek);
			}
		} else {
			try {
				prefTime = sdf.parse(prefs.getString("plan_time_end", ""));
				curTime = sdf.parse(sdf.format(c.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Same decision as in the branch above, using the time that was already stored.
			if (curTime.compareTo(prefTime) > 0) {
				if (dayOfWeek != Calendar.SATURDAY) {
					setPlan(dayOfWeek + 1);
				} else {
					setPlan(dayOfWeek);
				}
			} else {
				setPlan(dayOfWeek);
			}
		}
		setHasOptionsMenu(true);
		return view;
	}

	/**
	 * Builds a plain ArrayAdapter from the array for the group and the day, and sets the activity
	 * title. Sunday and Saturday both show Monday. Only groups ac1 and ac3 are handled, so for any
	 * other group the list and title stay unchanged.
	 */
	private void setPlan(int dayOfWeek) {
		if (eng_group.equals("ac1")) {
			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac1);
				getActivity().setTitle("Poniedziałek");
				break;
			case Calendar.MONDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac1);
				getActivity().setTitle("Poniedziałek");
				break;
			case Calendar.TUESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.wt_ac1);
				getActivity().setTitle("Wtorek");
				break;
			case Calendar.WEDNESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.sr_ac1);
				getActivity().setTitle("Środa");
				break;
			case Calendar.THURSDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.czw_ac1);
				getActivity().setTitle("Czwartek");
				break;
			case Calendar.FRIDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pt_ac1);
				getActivity().setTitle("Piątek");
				break;
			case Calendar.SATURDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac1);
				getActivity().setTitle("Poniedziałek");
			}

			// Each of the seven Calendar weekdays has a case, so the adapter is always freshly
			// assigned before it replaces the list content.
			setListAdapter(adapter);
		} else if (eng_group.equals("ac3")) {
			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac3);
				getActivity().setTitle("Poniedziałek");
				break;
			case Calendar.MONDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac3);
				getActivity().setTitle("Poniedziałek");
				break;
			case Calendar.TUESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.wt_ac3);
				getActivity().setTitle("Wtorek");
				break;
			case Calendar.WEDNESDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.sr_ac3);
				getActivity().setTitle("Środa");
				break;
			case Calendar.THURSDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.czw_ac3);
				getActivity().setTitle("Czwartek");
				break;
			case Calendar.FRIDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pt_ac3);
				getActivity().setTitle("Piątek");
				break;
			case Calendar.SATURDAY:
				adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1,
						PlanLekcjiStrings.pon_ac3);
				getActivity().setTitle("Poniedziałek");
			}

			setListAdapter(adapter);
		}
	}

	@Override
	public void onPrepareOptionsMenu(android.view.Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clears the items already present, so this fragment's menu holds only the five weekday
		// entries added below.
		menu.clear();
		// Each item gets a numeric shortcut from 0 to 4, and onOptionsItemSelected tells the items
		// apart by that shortcut.
		menu.add(R.id.pon_menu_option).setTitle(R.string.pon_menu_option)
				.setNumericShortcut('0');
		menu.add(R.id.wt_menu_option).setTitle(R.string.wt_menu_option)
				.setNumericShortcut('1');
		menu.add(R.id.sr_menu_option).setTitle(R.string.sr_menu_option)
				.setNumericShortcut('2');
		menu.add(R.id.czw_menu_option).setTitle(R.string.czw_menu_option)
				.setNumericShortcut('3');
		menu.add(R.id.pt_menu_option).setTitle(R.string.pt_menu_option)
				.setNumericShortcut('4');
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		// The shortcut character selects the day, from '0' for Monday to '4' for Friday. Any other
		// item falls through to the default handling.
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
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}
}
