/*
 * Builds the help screen: it inflates a layout, reads the app's version name from the package
 * manager, and fills one scrollable text view with a fixed Polish help text that begins with that
 * version.
 */
package com.telneno.iknew;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telneno.informator.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HelpFragment extends Fragment {

	TextView helpText;

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_fragment_layout, container,
				false);
		// Stays null if the package lookup below throws, and the string concatenation then shows
		// the word null in place of the version.
		String curVersion = null;

		try {
			curVersion = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		helpText = (TextView) view.findViewById(R.id.helpTextView);
		// Lets the text view scroll by itself, so the long help text can be read without a
		// surrounding scroll container.
		helpText.setMovementMethod(new ScrollingMovementMethod());
		// The 18:00 switch-over named in this text matches the default that PlanLekcjiFragment
		// writes when no plan_time_end preference is stored.
		helpText
				.setText("InformatorKlasowy - wersja " + curVersion
						+ "\n\n"
						+ "Plan lekcji jest offline. Do pozostałych funkcji potrzebne jest sprawne połączenie internetowe.\n\n"
						+ "Lekcje planu lekcji wyświetlane są na dzień bieżący i w zależności od grupy j. angielskiego (AC1,AC2/AC3).\n"
						+ "Od godz. 18:00 plan jest wyświetlany na kolejny dzień. Godzinę tę można zmienić w Ustawieniach.\n\n"
						+ "Grupę j. angielskiego oraz j. obcego można wybrać w Ustawieniach.\n\n"
						+ "Wszelkie uwagi dotyczące aplikacji kierować na adres e-mail: kontakt@informator.example");
		return view;
	}

}
