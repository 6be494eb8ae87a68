package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics Tracker: each hit is stamped with the tracking id and the current
 * screen name, kept in hits and logged.
 */
public class Tracker {

	public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final String trackingId;
	private String screenName;
	private boolean exceptionReporting;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void enableExceptionReporting(boolean enable) {
		exceptionReporting = enable;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("tid", trackingId);
		hit.put("cd", screenName);
		hits.add(hit);
		System.out.println("Analytics hit " + hit + (exceptionReporting ? " (exception reporting on)" : ""));
	}
}
