/*
 * Shows a value read from a web page and caches it in default preferences together with the
 * weekday it was fetched. On view creation the cached value is shown if it exists and was saved on
 * the current weekday; otherwise a RetrieveSource task fetches the page behind a progress dialog.
 * processHTML takes the first h1 inside div#Mod93, saves the value and the weekday, and setNumber
 * posts it to the text view. A refresh menu item forces a new fetch.
 */
package com.telneno.ikold;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telneno.informator.ContextFunctions;
import com.telneno.informator.CustomHttpClient;
import com.telneno.informator.R;

import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LuckyNumberFragment extends Fragment {

	private TextView textView;
	private String luckyNumber;
	private String html;
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.luckynumber_fragment_layout, container, false);

		textView = (TextView) v.findViewById(R.id.currentVersion);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		Calendar c = Calendar.getInstance();

		// Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7. Only the weekday is compared, so a value
		// saved on a Monday also counts as current on later Mondays.
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		// the cached number is only valid for the day it was fetched
		if(pref.getString("luckyNumber", "").equals("") || pref.getInt("dayOfWeek", 0) != dayOfWeek)
		{
			new RetrieveSource().execute();
		}else{
		
		textView.setVisibility(View.VISIBLE);
		textView.setText(pref.getString("luckyNumber", ""));
		}
		
		// Needed so that onPrepareOptionsMenu is called for this fragment and the refresh item
		// appears.
		this.setHasOptionsMenu(true);
	
		return v;
	} 
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.findItem(R.id.action_refresh).setVisible(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_refresh:
			// Refresh always fetches, ignoring the cached value.
			new RetrieveSource().execute();
			return true;

		default:

			return super.onOptionsItemSelected(item);
		}

	}
	
	class RetrieveSource extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			ContextFunctions.showDialog(getActivity(), "Pobieranie danych...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				html =  CustomHttpClient.executeHttpGet("http://school.example/");
				// A failure in fetching or parsing, such as a missing div#Mod93 making first()
				// return null, reaches the catch before anything is saved.
				processHTML();
			} catch (Exception e) {
				e.printStackTrace();

				ContextFunctions.makeToast(getActivity(), "Brak połączenia z internetem.");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ContextFunctions.cancelDialog(getActivity());
		}
	}
	
	private void processHTML() {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this.getActivity());
		SharedPreferences.Editor editor = preferences.edit();

		Document doc = Jsoup.parse(html);      
		Elements luckyNumberHeading = doc.select("div#Mod93").first().select("h1");
		// strip the surrounding <h1> and </h1> tags
		luckyNumber = luckyNumberHeading.toString().substring(4, luckyNumberHeading.toString().length()-5);
		editor.putString("luckyNumber", luckyNumber);
		// The weekday is saved with the number, only after a successful parse
		editor.putInt("dayOfWeek", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// commit writes synchronously, which is acceptable here because this runs on the
		// background thread.
		editor.commit();
		setNumber();
	}
	
	public void setNumber()
	{
		// processHTML runs on the background thread, so the view update has to be posted to the UI
		// thread.
		getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{	
				textView.setVisibility(View.VISIBLE);
				textView.setText(luckyNumber);
			}
		});
	}

}
