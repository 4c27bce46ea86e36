/*
 * Describes one sound track by id, name, description, image path, raw id string and a new flag,
 * and provides four built-in tracks in a default array. Instances are converted to and from JSON
 * by the string constructor and getJsonString, which both use the KEY_ constants as field names.
 * Equality compares only the id.
 */
package com.dorlalia.playscreen;

import org.json.JSONException;
import org.json.JSONObject;

public class Beat {

	/**
	 * These JSON field names are shared by the string constructor and getJsonString, so reading
	 * and writing use the same keys.
	 */
	public static final String KEY_NAME = "name";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_ID = "id";
	public static final String KEY_PICTURE = "image_path";
	public static final String KEY_RAW_ID = "sound_file_name";
	public static final String KEY_IS_NEW = "is_new";

	
		/**
		 * The argument order is id, name, description, picture, raw id and new flag.
		 */
		public static final Beat SOUND_DELTA_SLEEP = new Beat("delta_deep_dreamless_sleep", "Delta Dreamless Sleep",
			"Free your dreams getting in the way of a deep relaxed sleep. Night tremors scaring the s**t out of you every single night.Our new Delta Deep Dreamless Frequency is perfectly tuned to achieve your brains delta range and put you in a deep relaxed sleep.",
			"/dreamless_sleep.png", "2131034113", false);
	
		public static final Beat SOUND_ARTHRITIS = new Beat("arthritis", "Arthritis",
			"Reduce Arthritis Pain Binaural beats may influence functions of the brain in ways besides those related to hearing. This phenomenon is called frequency following response. The concept is that if one receives a stimulus with a frequency in the range of brain waves, the predominant brain wave frequency is said to be likely to move towards the frequency of the stimulus (a process called entrainment).",
			"/store_arthritis.png", "2131034112", false);
	
	
		public static final Beat SOUND_DEPRESSION = new Beat("depression", "Depression",
			"Remedy for depression & anxiety, promotes a feeling of unity with everything, accelerated language retention, enhancement of receptivity, regeneration of whole being, DNA stimulation.",
			"/store_depression.png", "2131034114", false);
	
	
		public static final Beat SOUND_PAIN_RELIEF = new Beat("pain_relief", "Pain relief",
			"A low Delta wave to help soothe pain. This is particularly effective for headaches and migraines. Make sure you're sitting or lying down somewhere comfortable. It also helps to close your eyes.",
			"/pain_relief.png", "2131034116", false);
	
	
	/**
	 * The default listing order differs from the order in which the tracks are declared.
	 */
	public static final Beat[] MyBEATSDEFAULT = { SOUND_PAIN_RELIEF, SOUND_ARTHRITIS, SOUND_DEPRESSION, SOUND_DELTA_SLEEP };

	private String NAME;
	private String DESCRIPTION;
	private String ID;
	private String PICTURE;
	private String RAW_ID;
	private boolean isNew;

	/**
	 * Leaves every string field null and isNew false until the setters run.
	 */
	public Beat() {

	}
	

	/**
	 * The id comes first, ahead of name, description, picture and raw id.
	 */
	public Beat(String id, String n, String d, String p, String r, boolean is_n) {
		NAME = n;
		DESCRIPTION = d;
		PICTURE = p;
		RAW_ID = r;
		ID = id;
		isNew = is_n;

	}

	/**
	 * Parses JSON such as getJsonString writes, and all six keys are required. At the first
	 * missing or malformed key, the exception is printed, fields already read keep their values
	 * and the rest stay null or false.
	 */
	public Beat(String s) {

		try {
			JSONObject json = new JSONObject(s);
			this.NAME = json.getString(KEY_NAME);
			this.DESCRIPTION = json.getString(KEY_DESCRIPTION);
			this.ID = json.getString(KEY_ID);
			this.PICTURE = json.getString(KEY_PICTURE);
			this.RAW_ID = json.getString(KEY_RAW_ID);
			this.isNew = json.getBoolean(KEY_IS_NEW);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public String getPICTURE() {
		return PICTURE;
	}

	public void setPICTURE(String pICTURE) {
		PICTURE = pICTURE;
	}

	public String getRAW_ID() {
		return RAW_ID;
	}

	public void setRAW_ID(String rAW_ID) {
		RAW_ID = rAW_ID;
	}

	/**
	 * Writes all six fields under the KEY_ names. JSONObject.put removes a key whose value is
	 * null, so a null field is left out and reading the result back with the string constructor
	 * fails at that key.
	 */
	public String getJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_ID, ID);
			json.put(KEY_NAME, NAME);
			json.put(KEY_DESCRIPTION, DESCRIPTION);
			json.put(KEY_PICTURE, PICTURE);
			json.put(KEY_RAW_ID, RAW_ID);
			json.put(KEY_IS_NEW, isNew);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public boolean equals(Object o) {
		// Two beats are equal when their ids match, whatever the other fields hold; the argument
		// must be a non-null Beat and this beat's id must be set.
		return this.ID.equals(((Beat) o).ID);
	}
	
}
