package brabera.com.brabera.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import brabera.com.brabera.ui.activity.HomeActivity;

/**
 * Tells HomeActivity when connectivity changes. While HomeActivity is still handling the start-up
 * connection (getFirstTimeConnection), a "connected" broadcast is ignored.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final HomeActivity homeActivity;

    public NetworkStateReceiver(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read from ConnectivityManager, not from the intent extras.
        boolean isConnected = Utils.isNetworkAvailable(context);
        // Only "connected" is dropped during start-up; a lost connection always reaches
        // runOfflineMode.
        if (isConnected && homeActivity.getFirstTimeConnection()) {
            return;
        }
        homeActivity.runOfflineMode(isConnected);
    }
}
