/*
 * Runs every test once for each MainActivity flavour under Robolectric and checks the plan, help,
 * substitutions and lucky-number screens end to end. Network screens read pages from a local
 * SchoolSite server. serve() starts that server on the first page it writes into a temporary
 * folder, and the app reaches it through the http proxy system properties. stopSite removes both
 * after each test. Helpers idle the main looper after each action, because fragment commits and
 * posted UI work only run then. waitForDownload treats the closing of the latest progress dialog
 * as the end of a download.
 */
package com.telneno.informator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import schoolsite.SchoolSite;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job, run from the MainActivity of each flavour as Robolectric starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AppTest {
	/**
	 * These are positions in the action bar list, matching the switch in MainActivity.
	 */
	private static final int PLAN = 0, ZASTEPSTWA = 1, NUMEREK = 2, POMOC = 3;
	/**
	 * Index 0 is Monday, as in dayShown's result. DAY_NAMES gives the matching action bar titles.
	 */
	private static final String[] DAYS = { "pon", "wt", "sr", "czw", "pt" };
	private static final String[] DAY_NAMES = { "Poniedziałek", "Wtorek", "Środa", "Czwartek",
			"Piątek" };
	private static final String NO_CONNECTION = "Brak połączenia z internetem.";

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> flavours() {
		// Each row becomes one constructor argument, and "{0}" names each run after its class.
		return Arrays.asList(new Object[][] { { com.telneno.iknew.MainActivity.class },
				{ com.telneno.ikold.MainActivity.class } });
	}

	@Rule
	public TemporaryFolder site = new TemporaryFolder();

	private final Class<? extends Activity> flavour;
	private Activity activity;
	private HttpServer server;

	public AppTest(Class<? extends Activity> flavour) {
		this.flavour = flavour;
	}

	@After
	public void stopSite() {
		if (server != null) {
			server.stop(0);
		}
		// System properties are JVM-wide, so a proxy left set would redirect the next test's
		// downloads.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void startOpensOnTodaysPlanWithDefaultSettings() throws Exception {
		start();
		assertEquals(4, navigationEntries());
		// This passes only if the default end hour is 18:00.
		assertPlan("ac1", dayShown("18:00"));
		assertEquals("ac1", prefs().getString("eng_group", ""));
		assertEquals("2n1", prefs().getString("foreign_group", ""));
	}

	@Test
	public void pomocShowsHelpWithVersion() {
		start();
		navigate(POMOC);
		String help = ((TextView) activity.findViewById(R.id.helpTextView)).getText().toString();
		// The trailing newline keeps a version such as 1.01 from matching.
		assertTrue(help, help.contains("- wersja 1.0\n"));
	}

	@Test
	public void planFollowsGroupAndEndHour() throws Exception {
		for (String group : new String[] { "ac1", "ac3" }) {
			// Each pass commits the settings before start builds a new activity. An end of 00:00
			// moves to the next day from 00:01, while 23:59 keeps today except in the last minute.
			for (String end : new String[] { "00:00", "23:59" }) {
				prefs().edit().putString("eng_group", group).putString("plan_time_end", end)
						.commit();
				start();
				assertPlan(group, dayShown(end));
			}
		}
	}

	@Test
	public void dayMenuSwitchesListAndTitle() throws Exception {
		// Set before start: defaults are applied with readAgain false and do not overwrite it.
		prefs().edit().putString("eng_group", "ac3").commit();
		start();
		Menu menu = optionsMenu();
		assertEquals(5, menu.size());
		for (int day = 0; day < 5; day++) {
			// Items are looked up by title, so each day's entry must be titled exactly as the
			// action bar title it leads to.
			select(((RoboMenu) menu).findMenuItem(DAY_NAMES[day]));
			assertPlan("ac3", day);
		}
	}

	@Test
	public void ustawieniaChangeWhatPlanShows() throws Exception {
		start();
		navigate(POMOC);
		Menu menu = optionsMenu();
		assertFalse(menu.findItem(R.id.action_refresh).isVisible());
		select(menu.findItem(R.id.action_settings));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		// setValue persists to the default preferences, so the plan fragment made by
		// navigate(PLAN) reads ac3 without a restart of MainActivity.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent)
				.setup().get();
		((ListPreference) settings.findPreference("eng_group")).setValue("ac3");
		navigate(PLAN);
		assertPlan("ac3", dayShown("18:00"));
	}

	@Test
	public void numerekIsDownloadedCachedForTheDayAndRefreshed() throws Exception {
		serve("index.html", "<div id=\"Mod93\"><h2>Numerek</h2><h1>7</h1></div>");
		start();
		navigate(NUMEREK);
		waitForDownload();
		assertNumber("7");

		// The second opening must use the cache: no new dialog appears, since the latest one is
		// the same object, and 7 stays although the page now says 13.
		serve("index.html", "<div id=\"Mod93\"><h1>13</h1></div>");
		Dialog lastDownload = ShadowDialog.getLatestDialog();
		navigate(PLAN);
		navigate(NUMEREK);
		assertSame(lastDownload, ShadowDialog.getLatestDialog());
		assertNumber("7");

		MenuItem refresh = optionsMenu().findItem(R.id.action_refresh);
		assertTrue(refresh.isVisible());
		select(refresh);
		waitForDownload();
		assertNumber("13");
	}

	@Test
	public void zastepstwaReplaceTheLessonsOfAbsentTeachers() throws Exception {
		// This is Wednesday's page, so sr_ac1 applies. Only the lesson-3 row changes the list, at
		// index 2; the lesson-2 row for 2a leaves Matematyka in place, and the 1b row belongs to
		// another class.
		serve("zastepstwa/index.html", "<h2>Zastępstwa na środę</h2><div class=\"article-content\">"
				+ "<table><tr><th>Lekcja</th><th>Klasa</th><th>Nieobecny</th><th>Zastępstwo</th></tr>"
				+ "<tr><td>3</td><td>2a</td><td>O. Kania I. Klonowska</td><td>Chemia - p. Żak</td></tr>"
				+ "<tr><td>2</td><td>2a</td><td>A. Inny</td><td>Matematyka - p. Żak</td></tr>"
				+ "<tr><td>5</td><td>1b</td><td>J. Bielecki J. Sosnowski</td><td>Odwołane</td></tr>"
				+ "</table></div>");
		start();
		navigate(ZASTEPSTWA);
		waitForDownload();
		List<String> expected = new ArrayList<>(Arrays.asList(PlanLekcjiStrings.sr_ac1));
		expected.set(2, "3. Chemia - p. Żak");
		assertEquals(expected, shown());

		// A page that names only a foreign-language group of the class, not 2a itself
		serve("zastepstwa/index.html", "<h2>Zastępstwa na wtorek</h2><div class=\"article-content\">"
				+ "<table><tr><td>3</td><td>2n1</td><td>D. Wrona H. Zielny</td><td>Odwołane</td></tr>"
				+ "</table></div>");
		// Here the heading names Tuesday and the row names 2n1, the default foreign group, so J.
		// obcy at lesson 3 becomes "3. Odwołane".
		navigate(ZASTEPSTWA);
		waitForDownload();
		expected = new ArrayList<>(Arrays.asList(PlanLekcjiStrings.wt_ac1));
		expected.set(2, "3. Odwołane");
		assertEquals(expected, shown());
	}

	@Test
	public void zastepstwaWithout2aSayBrakZastepstw() throws Exception {
		serve("zastepstwa/index.html", "<h2>Zastępstwa na wtorek</h2>"
				+ "<div class=\"article-content\"><table><tr><td>1</td><td>1b</td><td>A. Inny</td>"
				+ "<td>Odwołane</td></tr></table></div>");
		start();
		navigate(ZASTEPSTWA);
		waitForDownload();
		TextView message = activity.findViewById(R.id.textView1);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("Brak zastępstw", message.getText().toString());
	}

	@Test
	public void withoutConnectionBothDownloadsToastAndCloseTheDialog() throws Exception {
		int closedPort;
		// Binding port 0 and closing it yields a port that refuses connections, so every download
		// through this proxy fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		useProxy(closedPort);
		// A stored number does not stop the download: the screen still shows a dialog, fails and
		// toasts.
		prefs().edit().putString("luckyNumber", "7").commit();
		start();
		for (int screen : new int[] { ZASTEPSTWA, NUMEREK }) {
			// Resetting makes the latest toast the one from this screen.
			ShadowToast.reset();
			navigate(screen);
			waitForDownload();
			assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
		}
		// The failed download leaves the older number stale: the next opening downloads again
		serve("index.html", "<div id=\"Mod93\"><h1>13</h1></div>");
		// Because no server existed yet, serve started one and moved the proxy to it.
		navigate(NUMEREK);
		waitForDownload();
		assertNumber("13");
	}

	private void start() {
		// setup runs the activity to resumed, and idling lets the first navigation commit land.
		activity = Robolectric.buildActivity(flavour).setup().get();
		idle();
	}

	/**
	 * Robolectric gives each test a fresh application, so these preferences start empty every
	 * time.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an entry of the action bar's list as its spinner does (Robolectric's fires twice). */
	private void navigate(int position) {
		// The flavours implement different listener interfaces, so the cast must match the class.
		if (activity instanceof ActionBarActivity) {
			((android.support.v7.app.ActionBar.OnNavigationListener) activity)
					.onNavigationItemSelected(position, position);
		} else {
			((android.app.ActionBar.OnNavigationListener) activity)
					.onNavigationItemSelected(position, position);
		}
		idle();
	}

	private int navigationEntries() {
		return activity instanceof ActionBarActivity
				? ((ActionBarActivity) activity).getSupportActionBar().getNavigationItemCount()
				: activity.getActionBar().getNavigationItemCount();
	}

	/** The options menu as the window builds it: the activity's, then its fragment's. */
	private Menu optionsMenu() {
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// Passing a null view is enough here, and lets items change visibility as they would when
		// a menu opens.
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	private void select(MenuItem item) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		idle();
	}

	private String title() {
		return String.valueOf(activity instanceof ActionBarActivity
				? ((ActionBarActivity) activity).getSupportActionBar().getTitle()
				: activity.getActionBar().getTitle());
	}

	private List<String> shown() {
		ListView list = activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// With a null convertView each row is built afresh, and every row is assumed to be a
			// TextView.
			rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	/** The day Plan lekcji must show now (0 = Monday), worked out from the clock and end hour. */
	private static int dayShown(String end) {
		Calendar now = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, with Monday = 2.
		int day = now.get(Calendar.DAY_OF_WEEK);
		String[] hourMinute = end.split(":");
		// For example, "18:00" gives 18 * 60 + 0 = 1080 minutes.
		int endMinutes = Integer.parseInt(hourMinute[0]) * 60 + Integer.parseInt(hourMinute[1]);
		// Once past the end hour, the next day is shown. For example, Friday (6) at 19:00 becomes
		// 7, which lies outside Monday to Friday and so gives 0, Monday. Sunday gives 0 either
		// way.
		if (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > endMinutes
				&& day != Calendar.SATURDAY) {
			day++;
		}
		return day >= Calendar.MONDAY && day <= Calendar.FRIDAY ? day - Calendar.MONDAY : 0;
	}

	private void assertPlan(String group, int day) throws Exception {
		// For example, day 1 and group ac3 read the field wt_ac3; a missing field throws
		// NoSuchFieldException.
		String[] lessons = (String[]) PlanLekcjiStrings.class.getField(DAYS[day] + "_" + group)
				.get(null);
		assertEquals(DAY_NAMES[day], title());
		assertEquals(Arrays.asList(lessons), shown());
	}

	private void assertNumber(String number) {
		// The lucky-number screen shows its number in the view with id currentVersion.
		TextView view = activity.findViewById(R.id.currentVersion);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(number, view.getText().toString());
	}

	private void serve(String path, String body) throws IOException {
		File page = new File(site.getRoot(), path);
		// mkdirs creates zastepstwa/ for the substitutions page. Bodies are written as UTF-8, the
		// charset the stub declares.
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), ("<html><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
		// The server starts once per test. Later calls only rewrite files, which the stub reads on
		// each request, so a changed page is seen at once.
		if (server == null) {
			server = SchoolSite.start(0, site.getRoot());
			useProxy(server.getAddress().getPort());
		}
	}

	private static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void waitForDownload() throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// It waits at most 1000 × 10 ms, about ten seconds. Idling each round lets posted
		// dismisses and toasts run. A dialog must already have been shown, or getLatestDialog
		// gives nothing to wait on.
		for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(dialog.isShowing());
	}
}
