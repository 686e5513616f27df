package com.app.ucrush.model;

public class TimerModel {

	private int timerVal;
	
	private String timerStr;

	public int getTimerVal() {
		return timerVal;
	}

	public void setTimerVal(int timerVal) {
		this.timerVal = timerVal;
	}

	public String getTimerStr() {
		return timerStr;
	}

	public void setTimerStr(String timerStr) {
		this.timerStr = timerStr;
	}

	/**
	 * Only timerVal decides equality; timerStr is ignored.
	 */
	@Override
	public boolean equals(Object o) {

		// Any other type throws ClassCastException, and null throws NullPointerException on the
		// next line.
		TimerModel model = (TimerModel)o;
        return (this.timerVal == model.getTimerVal());
	}
	
}
