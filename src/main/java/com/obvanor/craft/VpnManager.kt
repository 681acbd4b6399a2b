package com.obvanor.craft

import android.content.Context
import android.content.Intent

object VpnManager {
    fun sendIntMsg2UI(ctx: Context, name: String, value: Int) {
        EventManager.SendInt(ctx, Constants.BROADCAST_ACTION_UI, name, value)
    }

    fun sendStringMsg2UI(ctx: Context, name: String, event: String) {
        EventManager.SendString(ctx, Constants.BROADCAST_ACTION_UI, name, event)
    }

    fun sendMapIntMsg2UI(ctx: Context, name: String, event: Map<String, Int>) {
        EventManager.SendMapInt(ctx, Constants.BROADCAST_ACTION_UI, name, event)
    }

    fun sendMsg(action: String?, context: Context, key: Int, value: Int) {
        try {
            val toVpn = Intent()
            // Limits delivery to receivers in this app's package.
            toVpn.setPackage(Constants.AOX_PACKAGE)
            toVpn.setAction(action)
            toVpn.putExtra("key", key)
            toVpn.putExtra("value", value)
            context.sendBroadcast(toVpn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* sendMsg2Service sends a broadcast to the vpn service to control it:
     * - key is the type of operation
     * - value can contain some extra parameter related to the operation
    */
    fun sendMsg2Service(ctx: Context, key: Int, value: Int) {
        sendMsg(Constants.BROADCAST_ACTION_SERVICE, ctx, key, value)
    }
}
