/*
 * Integer codes and string keys shared across the app: command and service-state codes, broadcast
 * action bases, event type and name tags, the package that broadcasts are limited to, and the
 * preferences file name.
 */
package com.obvanor.craft

object Constants {
    const val COMMAND_STOP = 1
    const val COMMAND_RELOAD = 2

    const val STATE_STOPPED  = 0
    const val STATE_STARTING = 1
    const val STATE_STARTED  = 2
    const val STATE_STOPPING = 3
    const val STATE_RESTARTING = 4

    const val BROADCAST_ACTION_UI = "com.obvanor.craft.action.ui"
    const val BROADCAST_ACTION_SERVICE = "com.obvanor.craft.action.service"

    const val EVENT_TYPE_INT = 1
    const val EVENT_TYPE_STRING = 2
    const val EVENT_TYPE_MAP_INT = 3

    const val EVENT_STATES = "event_states"
    const val EVENT_STATS = "event_stats"
    const val EVENT_ACTIVE = "event_active"

    const val AOX_PACKAGE= "com.obvanor.craft"
    const val MSG_COMMAND = 2

    /**
     * MainActivity opens this preferences file and reads keys stored under a "flutter." prefix
     * from it.
     */
    const val SHARED_PREFERENCE_NAME = "FlutterSharedPreferences"
}
