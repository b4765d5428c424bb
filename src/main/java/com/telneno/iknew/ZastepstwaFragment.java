/*
 * Shows substitutions for class 2a and its 2n1–2n3 groups. A RetrieveSource task shows a progress
 * dialog and fetches the page in the background. processHTML then parses the page with Jsoup. The
 * first h2 heading sets dayOfWeek, and each matching table row adds its teacher text and
 * substitution text to two maps keyed by lesson number. After each matching row, setAdapter posts
 * to the UI thread a CustomArrayAdapter built over that day's lesson plan for the chosen English
 * group plus both maps. If the article mentions none of the groups, only the "Brak zastępstw" text
 * is shown.
 */
package com.telneno.iknew;

import android.annotation.TargetApi;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telneno.informator.ContextFunctions;
import com.telneno.informator.CustomHttpClient;
import com.telneno.informator.PlanLekcjiStrings;
import com.telneno.informator.R;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZastepstwaFragment extends ListFragment {

	private TextView textView;
	private String html;
	/**
	 * Holds a Calendar weekday constant set by setDayOfWeek. It keeps its previous value when no
	 * heading matches, and its initial 0 equals no Calendar constant, so setAdapter's switch then
	 * picks no plan.
	 */
	private int dayOfWeek;
	/**
	 * Maps lesson number to the substitution text from column 3. It is written on the background
	 * thread while adapters read it on the UI thread, and ConcurrentHashMap allows that without
	 * extra locking.
	 */
	private Map<Integer,String> substitutions = new ConcurrentHashMap<Integer,String>();
	/**
	 * Maps lesson number to the absent-teacher text from column 2. Several rows for one lesson are
	 * joined with spaces, e.g. "A" then "B" for lesson 3 gives "A B".
	 */
	private Map<Integer,StringBuilder> absentTeachers = new ConcurrentHashMap<Integer,StringBuilder>();
	private String eng_group;
	private CustomArrayAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.zastepstwa_fragment_layout, container, false);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		textView = (TextView) v.findViewById(R.id.textView1);
		// Empty when not set, and setAdapter builds an adapter only for "ac1" or "ac3", so any
		// other value leaves the list without one.
		eng_group = preferences.getString("eng_group", "");
		
		// Started on every view creation, so eng_group and textView must already be set, because
		// the task reads both.
		new RetrieveSource().execute();

		
		return v;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

	}
	
	class RetrieveSource extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			ContextFunctions.showDialog(getActivity(), "Pobieranie danych...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				html =  CustomHttpClient.executeHttpGet("http://school.example/zastepstwa/");
				processHTML();
			} catch (Exception e) {
				e.printStackTrace();

				ContextFunctions.makeToast(getActivity(), "Brak połączenia z internetem.");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground, which catches every exception, so the
			// dialog is dismissed after a failure too.
			ContextFunctions.cancelDialog(getActivity());
		}
	}
	private void processHTML() {

		Document doc = Jsoup.parse(html);      
		Elements article = doc.select("div.article-content");
		// Uses the first h2 of the whole page, not of the article. A page without any h2 makes
		// get(0) throw, which ends in doInBackground's catch before any row is read.
		setDayOfWeek(doc.select("h2").get(0).text());

		Elements tables = article.select("table");
		
		// Tables are parsed only when the article mentions "2a" or one of its foreign-language
		// groups. Otherwise the "Brak zastępstw" message is shown.
		if(article.text().contains("2a") || article.text().contains("2n1")
				|| article.text().contains("2n2") || article.text().contains("2n3")){
	
			for(Element table : tables)
			{
				Elements rows = table.select("tr");
				for(Element row : rows)
				{
					Elements tds = row.select("td");
					// A row with fewer td cells than are read here, such as a header row, or with
					// a non-numeric lesson cell, throws, and the empty catch skips that row.
					try {
						// column 1 holds the class/group, column 0 the lesson number
						String tds_text = tds.get(1).text();
						if(tds_text.contains("2a") ||
								tds_text.contains("2n1") ||
								tds_text.contains("2n2") ||
								tds_text.contains("2n3")){

							int lekcja = Integer.parseInt(tds.get(0).text());

							StringBuilder text = new StringBuilder();
							if(absentTeachers.containsKey(lekcja))
							{
								absentTeachers.put(lekcja, text.append(absentTeachers.get(lekcja).toString()+" "+tds.get(2).text()));
							}else
							{
								absentTeachers.put(lekcja, text.append(tds.get(2).text()));
							}

							// Unlike the teacher text, a later row for the same lesson replaces
							// the earlier substitution.
							substitutions.put(lekcja, tds.get(3).text());

							// Runs once per matching row, each time posting a new adapter over the
							// same maps, so the last post sees every row.
							setAdapter();

						}
					} catch (Exception e2){}         
				}
			}
		}else
		{
			// Views may only be changed on the UI thread, and processHTML runs on the background
			// thread.
			getActivity().runOnUiThread(new Runnable()
			{
				public void run()
				{	textView.setVisibility(View.VISIBLE);
				textView.setText("Brak zastępstw");
				}

			});
		}
	}
	
	/**
	 * Checks the names in order and keeps the first match, and a text with none of them leaves
	 * dayOfWeek unchanged.
	 */
	public void setDayOfWeek(String day)
	{
		if(day.contains("poniedziałek"))
		{
			dayOfWeek = Calendar.MONDAY;
		}else if(day.contains("wtorek"))
		{	
			dayOfWeek = Calendar.TUESDAY;
		}else if(day.contains("środę"))
		{
			dayOfWeek = Calendar.WEDNESDAY;
		}else if(day.contains("czwartek"))
		{
			dayOfWeek = Calendar.THURSDAY;
		}else if(day.contains("piątek"))
		{
			dayOfWeek = Calendar.FRIDAY;
		}
	}

	
	/**
	 * Picks the lesson-plan array for the group and weekday on the UI thread, e.g. "ac3" with
	 * TUESDAY gives wt_ac3. Both maps are passed by reference, so later writes show up in the
	 * adapter.
	 */
	public void setAdapter()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{	


				if(eng_group.equals("ac1")){
				switch(dayOfWeek)
				{
				// Weekend days fall back to Monday's plan.
				case Calendar.SUNDAY:
					adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pon_ac1, substitutions, absentTeachers);
					break;
				case Calendar.MONDAY:
					adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pon_ac1, substitutions, absentTeachers);
					break;
				case Calendar.TUESDAY:
					adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.wt_ac1, substitutions, absentTeachers);
					break;
				case Calendar.WEDNESDAY:
					adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.sr_ac1, substitutions, absentTeachers);
					break;
				case Calendar.THURSDAY:
					adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.czw_ac1, substitutions, absentTeachers);
					break;
				case Calendar.FRIDAY:
					adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pt_ac1, substitutions, absentTeachers);
					break;
				case Calendar.SATURDAY:
					adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pon_ac1, substitutions, absentTeachers);
					break;
				}
				setListAdapter(adapter);
				}else if(eng_group.equals("ac3")){
					switch(dayOfWeek)
					{
					case Calendar.SUNDAY:
						adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pon_ac3, substitutions, absentTeachers);
						break;
					case Calendar.MONDAY:
						adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pon_ac3, substitutions, absentTeachers);
						break;
					case Calendar.TUESDAY:
						adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.wt_ac3, substitutions, absentTeachers);
						break;
					case Calendar.WEDNESDAY:
						adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.sr_ac3, substitutions, absentTeachers);
						break;
					case Calendar.THURSDAY:
						adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.czw_ac3, substitutions, absentTeachers);
						break;
					case Calendar.FRIDAY:
						adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pt_ac3, substitutions, absentTeachers);
						break;
					case Calendar.SATURDAY:
						adapter = new CustomArrayAdapter(getActivity(), PlanLekcjiStrings.pon_ac3, substitutions, absentTeachers);
						break;
					}
					setListAdapter(adapter);
			
				} //end ac3
			}
		});
	}
	 
	
}
