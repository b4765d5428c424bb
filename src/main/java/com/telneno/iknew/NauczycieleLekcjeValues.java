/*
 * Maps lesson names to teacher names for the chosen English group and foreign-language group.
 * CustomArrayAdapter looks up a lesson label here and checks whether that lesson's absence text
 * contains the teacher.
 */
package com.telneno.iknew;

import java.util.HashMap;
import java.util.Map;

public class NauczycieleLekcjeValues {
	/**
	 * One static map is filled again on each call, and the same instance is returned. Group
	 * entries written by an earlier call remain when the current group matches none of the
	 * branches.
	 */
	private static Map<String, String> map = new HashMap<String, String>();

	public static Map<String, String> get(String eng_group, String foreign_group) {
		if (eng_group.equals("ac1")) {
			map.put("J. angielski", "B. Malinowska");
			map.put("Ang. techniczny", "T. Sowa");
		} else if (eng_group.equals("ac2") || eng_group.equals("ac3")) {
			map.put("J. angielski", "E. Kruk");
			map.put("Ang. techniczny", "B. Malinowska");
		}

		if (foreign_group.equals("2n1")) {
			map.put("J. obcy", "D. Wrona");
		} else if (foreign_group.equals("2n2")) {
			map.put("J. obcy", "H. Lis");
		} else if (foreign_group.equals("2n3")) {
			map.put("J. obcy", "I. Dudek");
		}

		map.put("Fizyka", "J. Bielecki");
		map.put("Informatyka", "J. Bielecki");
		map.put("J. polski", "L. Rak");
		map.put("Matematyka", "S. Nowak");
		map.put("WF", "W. Nowak");
		map.put("Godz. wychowawcza", "J. Bielecki");
		map.put("Chemia", "O. Kania");
		map.put("Hist. i społeczeństwo", "U. Wilk Z. Sikora");

		return map;
	}

}
