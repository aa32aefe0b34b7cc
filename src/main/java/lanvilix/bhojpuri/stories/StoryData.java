/*
 * Pairs an int id with story text, which defaults to an empty string. It also keeps two static
 * lists, arrlist and arrlist1, that every caller shares through the getters and setters; a setter
 * replaces the whole list.
 */
package lanvilix.bhojpuri.stories;

import java.util.ArrayList;

public class StoryData {

	public static ArrayList<StoryData> getArrlist1() {
		return arrlist1;
	}

	public static void setArrlist1(ArrayList<StoryData> arrlist1) {
		StoryData.arrlist1 = arrlist1;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getStory() {
		return story;
	}
	
	public void setStory(String story) {
		this.story = story;
	}

	int id;
	String story= "";
	
	public static ArrayList<StoryData> arrlist1 = new ArrayList<StoryData>();

	public static ArrayList<StoryData> arrlist = new ArrayList<StoryData>();

	public static ArrayList<StoryData> getArrlist() {
		return arrlist;
	}

	public static void setArrlist(ArrayList<StoryData> arrlist) {
		StoryData.arrlist = arrlist;
	}
	

}
