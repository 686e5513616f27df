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
	 * Only timerVal decides equality and the hash; timerStr is ignored.
	 */
	@Override
	public boolean equals(Object o) {

		// Null or any other type is not equal.
		if (!(o instanceof TimerModel)) {
			return false;
		}
		TimerModel model = (TimerModel)o;
        return (this.timerVal == model.getTimerVal());
	}

	@Override
	public int hashCode() {
		return timerVal;
	}
	
}
