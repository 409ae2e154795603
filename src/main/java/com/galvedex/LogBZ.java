/*
 * Keeps a single lazily created instance that holds a log tag and a debug switch, and passes
 * messages to Android's Log at info, error, debug, verbose or warning level only while that switch
 * is on. The static methods all reach the shared instance through getInstance, so setTAG and
 * setDEBUG change the tag and the gate for every later call.
 */
package com.galvedex;

import android.util.Log;

public class LogBZ {
	
	private static LogBZ instance;
	private Boolean logOnTestFlight = false;
	
	private String TAG = "LogBZ";
	private boolean DEBUG = true;

    public static LogBZ getInstance() {
        if (instance == null) {
            instance = new LogBZ();
        }
        return instance;
    }
	
	public void i(String text){
		if(DEBUG){ 
   			Log.i(TAG, text);
		}
    }
	
	public static void e(String text){
		if(LogBZ.getInstance().DEBUG){
			Log.e(LogBZ.getInstance().TAG, text);
		}
    }
	
	public static void d(String text){
		if(LogBZ.getInstance().DEBUG){
			Log.d(LogBZ.getInstance().TAG, text);
		}
    }
	
	public static void v(String text){
		if(LogBZ.getInstance().DEBUG){ 
			Log.v(LogBZ.getInstance().TAG, text);
		}
    }
	
	public static void w(String text){
		if(LogBZ.getInstance().DEBUG){ 
			Log.w(LogBZ.getInstance().TAG, text);
		}
    }
	
	/**
	 * Prints to standard error through Throwable.printStackTrace, not through Log, and uses the
	 * same DEBUG gate.
	 */
	public static void printStackTrace(Exception x){
		if(LogBZ.getInstance().DEBUG){ 
			x.printStackTrace();
		}
	}
	
	public static void setTAG(String TAG){
		LogBZ.getInstance().TAG = TAG;
	}
	
	public static void setDEBUG(boolean DEBUG){
		LogBZ.getInstance().DEBUG = DEBUG;
	}

	public Boolean getLogOnTestFlight() {
		return logOnTestFlight;
	}

	public void setLogOnTestFlight(Boolean logOnTestFlight) {
		this.logOnTestFlight = logOnTestFlight;
	}
}
