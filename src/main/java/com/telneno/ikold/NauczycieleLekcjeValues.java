/*
 * Builds the subject-to-teacher lookup that CustomArrayAdapter uses. Each call writes the two
 * English entries chosen by the English group, the "J. obcy" entry chosen by the foreign group,
 * and a fixed set of other subjects. All of these go into one static map, which is then returned.
 */
package com.telneno.ikold;

import java.util.HashMap;
import java.util.Map;

// maps subject names to the teachers who teach them, depending on the chosen groups
public class NauczycieleLekcjeValues {

/**
 * Every call writes into and returns this same instance, so an empty or unknown group adds nothing
 * for its subjects and those keys keep any earlier value or stay absent.
 */
private static Map<String, String> map = new HashMap<String,String>();

	public static Map<String, String> get(String eng_group, String foreign_group)
	{

		if(eng_group.equals("ac1"))
		{
			map.put("J. angielski", "E. Lipowska");
			map.put("Ang. techniczny", "B. Dąbek");
		}else if(eng_group.equals("ac2") || eng_group.equals("ac3"))
		{
			map.put("J. angielski", "W. Rogal");
			map.put("Ang. techniczny", "E. Lipowska" );

		}
		
		if(foreign_group.equals("2n1")){
			map.put("J. obcy", "H. Zielny");
		}
		else if(foreign_group.equals("2n2")){
			map.put("J. obcy", "D. Makowska");
		}
		else if(foreign_group.equals("2n3")){
			map.put("J. obcy", "F. Brzozka");
		}
		
		map.put("Fizyka", "J. Sosnowski");
		map.put("Informatyka", "J. Sosnowski");
		map.put("J. polski", "L. Wierzba");
		map.put("Matematyka", "S. Jaworski");
		map.put("WF","T. Bukowski");
		map.put("Godz. wychowawcza", "J. Sosnowski");
		map.put("Chemia","I. Klonowska");
		// Both names share one string, so the adapter's contains check matches only when the
		// absent-teacher text holds this whole string in this order.
		map.put("Hist. i społeczeństwo","O. Jesion K. Grab");
		
		
		return map;

	}
}
