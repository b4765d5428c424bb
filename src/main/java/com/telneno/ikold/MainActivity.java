/*
 * Gives the same navigation as the framework flavour, but built on the support library:
 * ActionBarActivity, its support action bar and support fragments. Startup stores preference
 * defaults and installs the list spinner. Each pick replaces android.R.id.content with a fresh
 * fragment, and any position outside 1 to 3 falls back to the plan.
 */
package com.telneno.ikold;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import com.telneno.informator.R;
import com.telneno.informator.SettingsActivity;

/**
 * Opens on Plan lekcji. The action bar's list leads to each screen, and the options menu to
 * Ustawienia.
 */
public class MainActivity extends ActionBarActivity implements ActionBar.OnNavigationListener {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(ArrayAdapter.createFromResource(
				actionBar.getThemedContext(), R.array.navigation,
				android.R.layout.simple_spinner_dropdown_item), this);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// This Fragment is the support v4 class, which is what getSupportFragmentManager accepts,
		// so every fragment created below must extend it.
		Fragment fragment;
		switch (itemPosition) {
		case 1:
			fragment = new ZastepstwaFragment();
			break;
		case 2:
			fragment = new LuckyNumberFragment();
			break;
		case 3:
			fragment = new HelpFragment();
			break;
		default:
			fragment = new PlanLekcjiFragment();
		}
		// The commit is queued on the main thread rather than run at once, so the new screen
		// appears only after the looper runs.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).commit();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
