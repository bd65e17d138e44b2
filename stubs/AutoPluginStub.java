/*
 * A stand-in for the Android Auto plugin app (luci.sixsixsix.powerampache2.autoplugin), for development and tests:
 * it asks the app for data with the REQUEST broadcast and keeps the DATA the app sends back, the JSON of the items
 * by their type (and the id asked for); there is no car to show them in.
 */
package stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static luci.sixsixsix.powerampache2.domain.common.PluginConstants.*;

public class AutoPluginStub extends BroadcastReceiver {
    public final Map<String, String> received = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra(AUTO_EXTRA_ID), type = intent.getStringExtra(AUTO_EXTRA_DATA_TYPE);
        received.put(id == null ? type : type + ":" + id, intent.getStringExtra(AUTO_EXTRA_JSON));
    }

    public void request(Context context, String request, String id) {
        context.sendBroadcast(new Intent(AUTO_ACTION_REQUEST).putExtra(AUTO_EXTRA_REQUEST, request).putExtra(AUTO_EXTRA_ID, id));
    }
}
