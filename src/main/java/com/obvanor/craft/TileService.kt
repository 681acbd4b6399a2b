/*
 * Keeps a Quick Settings tile in step with the VPN tunnel and lets a tap start or stop it. When
 * the tile becomes visible, onStartListening sets the tile state from VpnService.tunnelIsRunning()
 * and registers a Receiver for the UI states broadcast. onStopListening unregisters it, so the
 * receiver field is non-null only between those two calls. The Receiver turns STATE_STOPPED and
 * STATE_STARTED broadcasts into inactive and active tile states through setState. A tap on an
 * inactive tile opens MainActivity, and a tap on an active one broadcasts a stop command to the
 * service through VpnManager.
 */
package com.obvanor.craft

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.os.Build
import android.service.quicksettings.Tile
import android.util.Log

@TargetApi(Build.VERSION_CODES.N)
class TileService : android.service.quicksettings.TileService() {
    @JvmField
    var receiver: Receiver? = null

    override fun onClick() {
        Log.d("com.obvanor.craft","TileService.onClick")
        super.onClick()
        // If qsTile is null, or the state is neither inactive nor active (for example
        // unavailable), no branch matches and the tap does nothing.
        when (qsTile?.state) {
            Tile.STATE_INACTIVE -> {
                Log.i("com.obvanor.craft", "TileService.onClick, ready to start ui for enable vpn")
                val start = Intent(applicationContext, MainActivity::class.java)
                // NEW_TASK is needed because the activity is started from a service context rather
                // than from an activity.
                start.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivityAndCollapse(start)
            }
            Tile.STATE_ACTIVE -> {
                Log.i("com.obvanor.craft","TileService.onClick, stop vpn")
                VpnManager.sendMsg2Service(this, Constants.MSG_COMMAND, Constants.COMMAND_STOP)
            }
        }
    }

    override fun onStartListening() {
        Log.d("com.obvanor.craft","TileService.onStartListening")
        if (! VpnService.tunnelIsRunning()) {
            Log.i("com.obvanor.craft","TileService.onStartListening, vpn not running and set state to inactive")
            setState(Tile.STATE_INACTIVE)
        }
        else {
            Log.i("com.obvanor.craft","TileService.onStartListening, vpn is running and set state to active")
            setState(Tile.STATE_ACTIVE)
        }
        super.onStartListening()
        // Register broadcast receiver for messages from VPN service
        receiver = Receiver(this)
        // RECEIVER_NOT_EXPORTED, available from Android 13, keeps other apps from delivering this
        // broadcast to the tile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver, IntentFilter(Constants.BROADCAST_ACTION_UI + "." + Constants.EVENT_STATES),
                Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(
                receiver, IntentFilter(Constants.BROADCAST_ACTION_UI + "." + Constants.EVENT_STATES))
        }
    }

    override fun onStopListening() {
        Log.d("com.obvanor.craft","TileService.onStopListening")
        // Expects the receiver registered in onStartListening, so these two callbacks must arrive
        // in pairs.
        unregisterReceiver(receiver)
        receiver = null
        super.onStopListening()
    }

    /**
     * Label and icon are set again on each call, and none of these changes appear until updateTile
     * runs.
     */
    fun setState(state: Int) {
        qsTile?.state = state
        qsTile?.label = resources.getString(R.string.title)
        qsTile?.icon = Icon.createWithResource(applicationContext, R.drawable.ic_notify)
        qsTile?.updateTile()
        Log.d("com.obvanor.craft","TileService.setState = $state")
    }

    class Receiver(val service : TileService) : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d("com.obvanor.craft","TileService.Receiver.onReceive")
            if (intent != null) {
                // A missing "key" extra reads as -1, and any value other than the two states
                // leaves the tile unchanged.
                when (intent.getIntExtra("key", -1)) {
                    Constants.STATE_STOPPED -> {
                        Log.d("com.obvanor.craft","TileService.Receiver.onReceive STOPPED")
                        service.setState(Tile.STATE_INACTIVE)
                    }
                    Constants.STATE_STARTED -> {
                        Log.d("com.obvanor.craft","TileService.Receiver.onReceive STARTED")
                        service.setState(Tile.STATE_ACTIVE)
                    }
                }

            }
        }
    }
}
