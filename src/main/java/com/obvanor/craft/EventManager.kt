/*
 * Sends broadcasts that each carry one event. Each helper builds an Intent limited to
 * Constants.AOX_PACKAGE and sets its action to the given base action, a dot and the event name. It
 * then attaches the payload as extras and broadcasts from the supplied context. The helpers live
 * on the companion, so no instance is needed, and this class never uses the constructor's context
 * and engine. Any exception while building or sending is printed and swallowed, so callers get no
 * failure signal.
 */
package com.obvanor.craft

import android.content.Context
import android.content.Intent
import io.flutter.embedding.engine.FlutterEngine

class EventManager(val context: Context, val flutterEngine: FlutterEngine ) {

    companion object{
        fun SendInt(context: Context, action: String, name: String, value: Int){
            try {
                val intent = Intent()

                intent.setPackage(Constants.AOX_PACKAGE)
                // Receivers must match the full joined action, e.g.
                // "com.obvanor.craft.action.ui.event_states", not the base action alone.
                intent.setAction(action + "." + name)
                // A single int goes under the fixed extra name "key", where receivers read it.
                intent.putExtra("key", value)
                context.sendBroadcast(intent)
            }catch (t:Exception){
                t.printStackTrace()
            }
        }

        fun SendMapInt(context: Context, action: String, name: String, event: Map<String, Int>){
            try {
                val intent = Intent()
                intent.setPackage( Constants.AOX_PACKAGE )
                intent.setAction(action + "." + name)
                // Each map entry becomes its own int extra named by its key; an empty map still
                // sends the broadcast, just with no extras.
                for (entry  in event.entries) {
                    intent.putExtra(entry.key, entry.value)
                }
                context.sendBroadcast( intent )
            }catch (t:Exception){
                t.printStackTrace()
            }
        }

        fun SendString(context: Context, action: String, name: String, event: String){
            try {
                val intent = Intent()
                intent.setPackage( Constants.AOX_PACKAGE )
                intent.setAction(action + "." + name)
                // Uses the same "key" extra as SendInt but holds a String, so a receiver must know
                // the event's type to read it correctly.
                intent.putExtra("key", event)
                context.sendBroadcast(intent)
            }catch (t:Exception){
                t.printStackTrace()
            }
        }
    }
}
