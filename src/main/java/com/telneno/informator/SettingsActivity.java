/*
 * Shows the preference screen inflated from R.xml.preferences, the same XML whose defaults
 * MainActivity applies. Changes land in the default SharedPreferences.
 */
package com.telneno.informator;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Ustawienia: the English and foreign-language groups and the hour after which the plan shows the
 * next day.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
