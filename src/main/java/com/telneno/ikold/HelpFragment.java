/*
 * Inflates a help layout and fills one scrolling text view with Polish help text that includes the
 * app's version name.
 */
package com.telneno.ikold;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telneno.informator.R;

public class HelpFragment extends Fragment {

	TextView helpText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.help_fragment_layout, container, false);
		
		String version = null;
		try {
			// Reads the version name of this app's own package. If the lookup throws, version
			// stays null and the string concatenation below prints "null".
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		helpText = (TextView) v.findViewById(R.id.helpTextView);
		// Lets the TextView scroll its own content, so help text taller than the view can still be
		// read.
		helpText.setMovementMethod(new ScrollingMovementMethod());
		helpText.setText("InformatorKlasowy dla starszych wersji Androida - wersja "+version+"\n\n"+
						"Plan lekcji jest offline. Do pozostałych funkcji potrzebne jest sprawne połączenie internetowe.\n\n"+
						"Lekcje planu lekcji wyświetlane są na dzień bieżący i w zależności od grupy j. angielskiego (AC1,AC2/AC3).\n"+
						"Od godz. 18:00 plan jest wyświetlany na kolejny dzień. Godzinę tę można zmienić w Ustawieniach.\n\n"+
						"Grupę j. angielskiego oraz j. obcego można wybrać w Ustawieniach.\n\n"+
						"Wszelkie uwagi dotyczące aplikacji kierować na adres e-mail: feedback@informator.example");
		
		return v;
	} 

}
