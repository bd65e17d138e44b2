/*
 * A stand-in for the Chromecast plugin app (luci.sixsixsix.powerampache2.chromecastplugin), for development and
 * tests: its launcher activity takes what a cast button hands it, the queue (JSON, extra "json") and the current
 * song's id (extra "id"), and keeps them as what it casts; there is no Chromecast to send them to.
 */
package stubs;

import android.app.Activity;
import android.os.Bundle;

public class ChromecastPluginStub extends Activity {
    public static String castQueueJson, castSongId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        castQueueJson = getIntent().getStringExtra("json");
        castSongId = getIntent().getStringExtra("id");
    }
}
