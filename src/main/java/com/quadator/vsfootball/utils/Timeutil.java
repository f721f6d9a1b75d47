/*
 * Holds clock readings taken on demand: getTime fills hour, minute and second, setNowDay fills
 * currTime and a day number, and the static getCurrentTime computes seconds since midnight. Each
 * getter returns zero until the method that fills its field has run.
 */
package com.quadator.vsfootball.utils;

import android.text.format.Time;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class Timeutil {

	private int year, month, hour, minute, second;
	private long nowDay;
	private long currTime;

	public void getTime() {
		Time t = new Time();
		t.setToNow();
		hour = t.hour;
		minute = t.minute;
		second = t.second;
	}
	
	public void setNowDay(){
		 Date dt = new java.sql.Date(System.currentTimeMillis());
		 System.out.println(dt.toString());
		 setCurrTime(dt.getTime());
		 Calendar c = Calendar.getInstance();  
		 // Calendar.MONTH counts from 0, so the third month on day 15 adds 2*100 + 15 = 215 to
		 // year*10000.
		 nowDay = c.get(Calendar.YEAR)*10000 + c.get(Calendar.MONTH)*100 + c.get(Calendar.DAY_OF_MONTH); 
		 Log.e("nowDay", nowDay+"");
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getMinute() {
		return minute;
	}

	public int getHour() {
		return hour;
	}

	public int getSecond() {
		return second;
	}

	public long getNowDay() {
		return nowDay;
	}
	public void setCurrTime(long currTime) {
		this.currTime = currTime;
	}
	public long getCurrTime() {
		return currTime;
	}

	/**
	 * Returns the seconds elapsed since midnight of the current day.
	 */
	public static long getCurrentTime() {

		Calendar c = Calendar.getInstance();
		// Uses the 24-hour field, so 13:05:30 gives 13*3600 + 5*60 + 30 = 47130.
		long currentTime = c.get(Calendar.HOUR_OF_DAY) * 3600
				+ c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
		return currentTime;
	}
}
