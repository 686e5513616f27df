/*
 * Holds machine, timeSecond, inc and time as longs plus one boolean, filled by Gson or by the
 * setters.
 */
package com.app.ucrush.model;

import com.google.gson.annotations.SerializedName;

public class CrushUserModel {
	
	private long machine;	
	private long timeSecond;
	private long inc;
	private long time;
	/**
	 * Needed because new is a Java keyword and cannot name the field, so the JSON key "new" maps
	 * to isnew.
	 */
	@SerializedName("new")
	private boolean isnew;

	
	public long getMachine() {
		return machine;
	}
	public void setMachine(long machine) {
		this.machine = machine;
	}
	public long getTimeSecond() {
		return timeSecond;
	}
	public void setTimeSecond(long timeSecond) {
		this.timeSecond = timeSecond;
	}
	public long getInc() {
		return inc;
	}
	public void setInc(long inc) {
		this.inc = inc;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public boolean isIsnew() {
		return isnew;
	}
	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}
	
}
