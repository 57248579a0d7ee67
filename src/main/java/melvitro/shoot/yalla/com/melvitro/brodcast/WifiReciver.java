/*
 * Listens for a Wi-Fi network state broadcast and starts the match check, with its flag set to
 * false, once the NetworkInfo it carries reports a connection; a missing NetworkInfo or a
 * disconnected state is ignored.
 */
package melvitro.shoot.yalla.com.melvitro.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import melvitro.shoot.yalla.com.melvitro.utility.Methods;

public class WifiReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            Methods.runCheckMatchesForNotificatoin(context,false);
        }
    }
}
