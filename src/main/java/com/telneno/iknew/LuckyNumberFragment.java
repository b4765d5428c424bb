/*
 * Shows a number scraped from a school web page and caches it in the default shared preferences,
 * together with the weekday it was fetched on. On creation the cached value is shown if it is
 * present and the stored weekday matches today. Otherwise a RetrieveSource task downloads the page
 * in the background, and the refresh menu item starts the same task. That task calls processHTML,
 * which parses the page, saves the number and weekday, and passes the text to the UI thread
 * through setNumber. The fields html and luckyNumber carry the data from the background task to
 * the UI.
 */
package com.telneno.iknew;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import org.jsoup.select.Elements;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LuckyNumberFragment extends Fragment {
	private String html;
	private String luckyNumber;
	private TextView textView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;

		view = inflater.inflate(R.layout.luckynumber_fragment_layout,
				container, false);
		textView = (TextView) view.findViewById(R.id.currentVersion);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		// Reuse the cached number if it was fetched on the same weekday
		if (prefs.getString("luckyNumber", "") != ""
				&& prefs.getInt("dayOfWeek", 0) == dayOfWeek) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(prefs.getString("luckyNumber", ""));
		} else {
			// No usable cached value for today, so the page is fetched, and the result reaches the
			// text view through setNumber.
			new RetrieveSource().execute();
		}

		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onPrepareOptionsMenu(android.view.Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Shows the refresh item, which onOptionsItemSelected handles by starting a new download.
		menu.findItem(R.id.action_refresh).setVisible(true);
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			new RetrieveSource().execute();
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	private void processHTML() {
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();

		// Takes the first element with id Mod93 and the h1 elements inside it. If the page has no
		// such div, first() returns null, and the resulting exception is caught in doInBackground.
		Elements luckyNumberHeading = Jsoup.parse(html).select("div#Mod93").first()
				.select("h1");
		// Strip the surrounding <h1> and </h1> tags
		luckyNumber = luckyNumberHeading.toString().substring(4,
				luckyNumberHeading.toString().length() - 5);

		editor.putString("luckyNumber", luckyNumber);
		// The weekday is saved with the number, only after a successful parse
		editor.putInt("dayOfWeek", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		editor.commit();

		setNumber();
	}

	public void setNumber() {
		// processHTML runs on the background thread of RetrieveSource, so the view update must be
		// posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				textView.setVisibility(View.VISIBLE);
				textView.setText(luckyNumber);
			}
		});
	}

	class RetrieveSource extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			ContextFunctions.showDialog(getActivity(), "Pobieranie danych...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any failure in the download or parsing ends in the catch with a toast, and the
			// stored number and weekday stay as they were.
			try {
				html = CustomHttpClient
						.executeHttpGet("http://school.example/");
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
			// Runs on the UI thread after doInBackground returns, on success or failure, so the
			// dialog opened in onPreExecute is closed in both cases.
			ContextFunctions.cancelDialog(getActivity());
		}
	}
}
