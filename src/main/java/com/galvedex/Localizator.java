package com.galvedex;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvedex.exception.BZLocationException;

import java.util.List;

public class Localizator {

	public static final String KILOMETRES = "K";
	public static final String MILES = "M";
	protected static final int TIMEOUT_MESSAGE = 256;
	LocationManager locationManager;
	Context context;
	private int locationTimeCount = 0;
	/**
	 * Measured in 1-second ticks of locationTimer, so the timeout is about 30 s.
	 */
	private int locationTimeout = 30;
	public boolean localizado = false;
	private Handler locationTimeoutHandler;
	private Runnable locationTimer = new Runnable() {

		@Override
		public void run() {
			locationTimeCount++;
			// Reposts itself every second until the count reaches locationTimeout, then sends
			// TIMEOUT_MESSAGE once.
			if (locationTimeCount < locationTimeout) {
				locationTimeoutHandler.postDelayed(this, 1000);
			} else {
				locationTimeoutHandler.removeCallbacks(this);
				Message message = new Message();
				message.what = TIMEOUT_MESSAGE;
				locationTimeoutHandler.sendMessage(message);
			}

		}
	};


	/**
	 * Creates a new instance of the locator
	 * @param context	This activity's context.
	 * */
	public Localizator (Context context) {
		this.context = context;
	}

    /**
     * Requests location updates from the enabled providers; the listener gets
     * onProviderDisabled("TIMEOUT") if no location is obtained in time
     * <b>Doesn't check permissions!</b>
     * @param locationListener Listener with the result of the request
     */
	public void localizate (final LocationListener locationListener) throws BZLocationException {

		LogBZ.getInstance().i("Getting user's location");
		// Each call starts its own 30 s and waits for its own fix.
		locationTimeCount = 0;
		localizado = false;
		// Notes the first fix, so the timeout is not reported after it; the rest goes straight on.
		final LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				localizado = true;
				locationListener.onLocationChanged(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
				locationListener.onProviderDisabled(provider);
			}

			@Override
			public void onProviderEnabled(String provider) {
				locationListener.onProviderEnabled(provider);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				locationListener.onStatusChanged(provider, status, extras);
			}
		};
		locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);

		List<String> providers = locationManager.getProviders(true);

		// Only the passive provider, or no provider at all, is reported as "ALL" disabled.
		// Execution continues, and the timeout still fires later.
		if(providers.size()==0 || (providers.size()==1 && providers.get(0).equals(LocationManager.PASSIVE_PROVIDER))) {
			locationListener.onProviderDisabled("ALL");
			LogBZ.getInstance().i("Location providers are disabled");
		}

		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// A minimum time and distance of 0 request every update. Updates are not removed when
			// a fix arrives; only the timeout removes them.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
		}
		
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
		}

		// The Handler binds to the calling thread's Looper, so localizate must run on a Looper
		// thread such as the main thread.
		locationTimeoutHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == TIMEOUT_MESSAGE) {
					locationManager.removeUpdates(listener);
					// Updates end either way; the timeout is reported only when no fix came.
					if (!localizado) {
						locationListener.onProviderDisabled("TIMEOUT");
						LogBZ.getInstance().e("Timeout getting location");
					}
				}
				super.handleMessage(msg);
			}
		};

		locationTimeoutHandler.postDelayed(locationTimer, 1000);
	}

	/**
	 * Return the distance between two locations in the selected units.
	 * @param loc1 	Location 1
	 * @param loc2 	Location 2
	 * @param unitType Units for the distance can be:
	 * 					"K" Kilometers (Localizator.KILOMETRES)
	 * 					"M" Miles (Localizator.MILES)
	 * @return distance or -1 if it can't be calculated.
	 */

	public static double calculateDistance(Location loc1,Location loc2, String unitType){

		if(loc1==null || loc2==null){
			return -1;
		}
		double lat1 = loc1.getLatitude();
		double lon1 = loc1.getLongitude();
		double lat2 = loc2.getLatitude();
		double lon2 = loc2.getLongitude();
		double theta = lon1 - lon2;
		// Spherical law of cosines gives the central angle. In degrees × 60 that is nautical
		// miles, and × 1.1515 converts to statute miles.
		// Rounding can take the cosine of the same point just above 1, where acos gives NaN.
		double dist = Math.acos(Math.min(1.0, Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
							+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
							* Math.cos(deg2rad(theta))));
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		if (KILOMETRES.equals(unitType)) {
			// multiply the miles to convert them to kilometers
			dist = dist * 1.609344;
		} else if ("N".equals(unitType)) {
			// "N": multiply the miles to convert them to nautical miles; MILES keeps statute miles
			dist = dist * 0.8684;
		}
		return dist;
	}


	// Private methods.
	private static double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private static double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}


}
