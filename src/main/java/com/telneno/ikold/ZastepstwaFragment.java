/*
 * Downloads a substitutions page in the background, parses it with Jsoup and shows the stored
 * group's lesson list for the day named in the page heading. For each lesson it also passes that
 * lesson's substitution and absent-teacher text to CustomArrayAdapter. processHTML runs on the
 * AsyncTask's worker thread and fills the two maps and the day field. setAdapter and the
 * no-substitutions label are posted to the UI thread with runOnUiThread. A progress dialog is
 * shown before the download and is cancelled in onPostExecute after the background work returns.
 */
package com.telneno.ikold;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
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

public class ZastepstwaFragment extends ListFragment {
	private CustomArrayAdapter adapter;
	private String html;
	private String eng_group;
	/**
	 * Holds a Calendar day constant set by setDayOfWeek. It stays 0 when the heading names no
	 * weekday, and 0 matches no case in setAdapter.
	 */
	private int dayOfWeek;
	private TextView textView;
	/**
	 * Keyed by lesson number. substitutions keeps the fourth cell of the last matching row.
	 * absentTeachers keeps the
	 * third cells of all matching rows joined with spaces.
	 */
	private Map<Integer, String> substitutions = new ConcurrentHashMap<Integer, String>();
	/**
	 * Both maps are written from the worker thread in processHTML and handed to each adapter built
	 * in setAdapter.
	 */
	private Map<Integer, StringBuilder> absentTeachers = new ConcurrentHashMap<Integer, StringBuilder>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zastepstwa_fragment_layout,
				container, false);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		textView = (TextView) view.findViewById(R.id.textView1);
		eng_group = prefs.getString("eng_group", "");
		new RetrieveSource().execute();
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	private void processHTML() {
		Document doc = Jsoup.parse(html);
		Elements articleContent = doc.select("div.article-content");
		// The first h2 heading names the day. If the page has no h2, get(0) throws, and
		// doInBackground's catch shows the connection toast.
		setDayOfWeek(doc.select("h2").get(0).text());
		Elements tables = articleContent.select("table");
		// When neither "2a" nor one of its foreign-language groups appears in the article text,
		// only the "Brak zastępstw" label is shown.
		if (articleContent.text().contains("2a") || articleContent.text().contains("2n1")
				|| articleContent.text().contains("2n2") || articleContent.text().contains("2n3")) {
			for (Element table : tables) {
				Elements rows = table.select("tr");
				for (Element row : rows) {
					Elements tds = row.select("td");
					// Rows with too few cells or a non-numeric first cell throw and are skipped. A
					// row with exactly three cells has already updated absentTeachers before get(3) throws.
					try {
						String tds_text = tds.get(1).text();
						if (tds_text.contains("2a") || tds_text.contains("2n1")
								|| tds_text.contains("2n2")
								|| tds_text.contains("2n3")) {
							// The first cell must be the lesson number. A non-numeric value throws
							// here, and the row is skipped by the catch below.
							int lekcja = Integer.parseInt(tds.get(0).text());
							StringBuilder text = new StringBuilder();
							if (absentTeachers.containsKey(lekcja)) {
								// Repeated rows for one lesson are joined: two rows for lesson 3
								// with third cells "X" and "Y" leave "X Y" in absentTeachers.
								// substitutions keeps only the later row's fourth cell.
								absentTeachers.put(lekcja, text
										.append(absentTeachers.get(lekcja))
										.append(" ")
										.append(tds.get(2).text()));
							} else
								absentTeachers.put(lekcja,
										text.append(tds.get(2).text()));
							substitutions.put(lekcja, tds.get(3).text());
							// The adapter is rebuilt after every matching row, so the list is
							// refreshed once per row rather than once per page.
							setAdapter();

						}

					} catch (Exception ignored) {
					}
				}
			}
		} else
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					textView.setVisibility(View.VISIBLE);
					textView.setText("Brak zastępstw");
				}
			});
	}

	/**
	 * Matches lowercase day names as substrings, case-sensitively. Saturday and Sunday are never
	 * set here, and a heading with no match leaves the previous value.
	 */
	public void setDayOfWeek(String dayName) {
		if (dayName.contains("poniedziałek"))
			dayOfWeek = Calendar.MONDAY;
		else if (dayName.contains("wtorek"))
			dayOfWeek = Calendar.TUESDAY;
		else if (dayName.contains("środę"))
			dayOfWeek = Calendar.WEDNESDAY;
		else if (dayName.contains("czwartek"))
			dayOfWeek = Calendar.THURSDAY;
		else if (dayName.contains("piątek"))
			dayOfWeek = Calendar.FRIDAY;
	}

	/**
	 * Builds the adapter on the UI thread because this is called from the worker thread. The
	 * weekend cases use Monday's arrays. Groups other than "ac1" and "ac3" never get an adapter.
	 */
	public void setAdapter() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (eng_group.equals("ac1")) {
					switch (dayOfWeek) {
					case Calendar.MONDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pon_ac1, substitutions, absentTeachers);
						break;
					case Calendar.TUESDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.wt_ac1, substitutions, absentTeachers);
						break;
					case Calendar.WEDNESDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.sr_ac1, substitutions, absentTeachers);
						break;
					case Calendar.THURSDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.czw_ac1, substitutions, absentTeachers);
						break;
					case Calendar.FRIDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pt_ac1, substitutions, absentTeachers);
						break;
					case Calendar.SATURDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pon_ac1, substitutions, absentTeachers);
						break;
					case Calendar.SUNDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pon_ac1, substitutions, absentTeachers);
						break;
					}
					setListAdapter(adapter);
				} else if (eng_group.equals("ac3")) {
					switch (dayOfWeek) {
					case Calendar.MONDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pon_ac3, substitutions, absentTeachers);
						break;
					case Calendar.TUESDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.wt_ac3, substitutions, absentTeachers);
						break;
					case Calendar.WEDNESDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.sr_ac3, substitutions, absentTeachers);
						break;
					case Calendar.THURSDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.czw_ac3, substitutions, absentTeachers);
						break;
					case Calendar.FRIDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pt_ac3, substitutions, absentTeachers);
						break;
					case Calendar.SATURDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pon_ac3, substitutions, absentTeachers);
						break;
					case Calendar.SUNDAY:
						adapter = new CustomArrayAdapter(getActivity(),
								PlanLekcjiStrings.pon_ac3, substitutions, absentTeachers);
						break;
					}
					setListAdapter(adapter);
				}
			}
		});
	}

	class RetrieveSource extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download starts. The dialog is cancelled in
			// onPostExecute.
			ContextFunctions.showDialog(getActivity(), "Pobieranie danych...");
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// The download and parsing both run off the UI thread. Any exception from either
				// one ends here, and the adapter is left as it was.
				html = CustomHttpClient
						.executeHttpGet("http://lo2.olkusz.pl/zastepstwa/");
				processHTML();
			} catch (Exception e) {
				e.printStackTrace();
				ContextFunctions.makeToast(getActivity(),
						"Brak połączenia z internetem.");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ContextFunctions.cancelDialog(getActivity());
		}
	}
}
