/*
 * Holds fixed arrays named weekday, underscore, English group; the test finds them by reflection
 * as DAYS[day] + "_" + group, so renaming a field breaks that lookup. The lesson number is part of
 * each label, so lesson N sits at index N - 1.
 */
package com.telneno.informator;

/**
 * The class's offline timetable: one array of "N. Subject" labels for each weekday and English
 * group. Every subject is a key of NauczycieleLekcjeValues; the groups differ in their English
 * lessons.
 */
public class PlanLekcjiStrings {
	public static final String[] pon_ac1 = { "1. J. polski", "2. Matematyka",
			"3. J. angielski", "4. Fizyka", "5. WF", "6. Chemia" };
	public static final String[] wt_ac1 = { "1. Informatyka", "2. Informatyka",
			"3. J. obcy", "4. Hist. i społeczeństwo", "5. Ang. techniczny",
			"6. Matematyka" };
	public static final String[] sr_ac1 = { "1. Matematyka", "2. J. polski",
			"3. Chemia", "4. J. angielski", "5. Godz. wychowawcza", "6. WF" };
	/**
	 * Thursday and Friday have five lessons, while the other days have six.
	 */
	public static final String[] czw_ac1 = { "1. Fizyka", "2. J. obcy",
			"3. J. polski", "4. Matematyka", "5. Ang. techniczny" };
	public static final String[] pt_ac1 = { "1. Hist. i społeczeństwo",
			"2. J. angielski", "3. Informatyka", "4. J. polski", "5. WF" };

	/**
	 * ac3 has the same subjects as ac1 each day, only reordered: on Monday, for example, Fizyka
	 * and J. angielski swap places 3 and 4.
	 */
	public static final String[] pon_ac3 = { "1. J. polski", "2. Matematyka",
			"3. Fizyka", "4. J. angielski", "5. WF", "6. Chemia" };
	public static final String[] wt_ac3 = { "1. Ang. techniczny",
			"2. Informatyka", "3. J. obcy", "4. Hist. i społeczeństwo",
			"5. Informatyka", "6. Matematyka" };
	public static final String[] sr_ac3 = { "1. Matematyka", "2. J. polski",
			"3. J. angielski", "4. Chemia", "5. Godz. wychowawcza", "6. WF" };
	public static final String[] czw_ac3 = { "1. Fizyka", "2. J. obcy",
			"3. Ang. techniczny", "4. Matematyka", "5. J. polski" };
	public static final String[] pt_ac3 = { "1. J. angielski",
			"2. Hist. i społeczeństwo", "3. Informatyka", "4. J. polski",
			"5. WF" };
}
