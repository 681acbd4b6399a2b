/*
 * Runs the device-wide VPN: onStartCommand builds a TUN interface that routes all IPv4 traffic and
 * hands its file descriptor to native code from the "aox" library, which carries the tunnel.
 * startVpn and stopVpn both check the native tunnelIsRunning flag first, so a repeated start or
 * stop does nothing. Both report state changes through VpnManager. onCreate registers a broadcast
 * Receiver that turns a stop command into stopVpn, and onDestroy unregisters it. The class also
 * holds helpers for device identity, device and build facts, hashing and APK installation. prefs
 * can only be read after onCreate has run.
 */
package com.obvanor.craft

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.content.res.AssetManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

class VpnService : android.net.VpnService() {

    /**
     * Members here can be called without a service instance. The init block loads the native
     * library when the companion is first used, so the external functions are bound before any
     * call.
     */
    companion object {
        /**
         * Native flag that startVpn, stopVpn and onStartCommand check, so a second start or stop
         * is skipped.
         */
        external fun tunnelIsRunning(): Boolean

        init {
            System.loadLibrary("aox")
        }

        /**
         * Hands the final device id, after getDeviceIdCustom has adjusted it, to native code.
         */
        external fun passDeviceId(id: String)
    }

    /**
     * Assigned in onCreate. Reading it earlier throws, and oldUuid catches that and returns "".
     */
    lateinit var prefs: SharedPreferences

    /**
     * Handles the service's own command broadcast and the screen on and off broadcasts. Both
     * checks below always run, so one intent could match the command branch and the action branch
     * at once.
     */
    class Receiver(var service: VpnService) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d(BuildConfig.APPLICATION_ID, "VpnService.Receiver.onReceive")

            // A missing "key" extra gives 0, and a null intent gives null, which skips the command
            // branch.
            val msgType = intent?.getIntExtra("key", 0)
            if (msgType != null) {
                when (msgType) {
                    Constants.MSG_COMMAND -> {
                        // A missing "value" extra gives 0, which matches neither command, so
                        // nothing happens.
                        val command = intent!!.getIntExtra("value", 0)

                        when (command) {
                            Constants.COMMAND_STOP -> {
                                Log.i(
                                    BuildConfig.APPLICATION_ID,
                                    "VpnService.Receiver.onReceive, recv stop vpn command"
                                )
                                service.stopVpn()
                            }

                            // A reload command is accepted but only logged. The tunnel is left as
                            // it is.
                            Constants.COMMAND_RELOAD -> {
                                Log.i(
                                    BuildConfig.APPLICATION_ID,
                                    "VpnService.Receiver.onReceive, unexpected reload command"
                                )
                            }
                        }
                    }
                }
            }

            // The screen branches only log. They do not start or stop anything.
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> {
                    Log.d(BuildConfig.APPLICATION_ID, "SCREEN_ON, start querying stats")
                }

                Intent.ACTION_SCREEN_OFF -> {
                    Log.d(BuildConfig.APPLICATION_ID, "SCREEN_OFF, stop querying stats")
                }
            }
        }
    }

    /**
     * Built lazily, and only reached in onCreate behind a check for API level P or higher, which
     * the RequiresApi annotation on the delegate declares. It asks for a network that has internet
     * access and is not restricted.
     */
    @delegate:RequiresApi(Build.VERSION_CODES.P)
    private val defaultNetworkRequest by lazy {
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build()
    }

    /**
     * Resolved on first use, which happens in onCreate after the service has a context.
     */
    private val connectivity by lazy {
        getSystemService(CONNECTIVITY_SERVICE)
                as ConnectivityManager
    }

    /**
     * Returns the digest as 32 lowercase hex characters.
     */
    fun md5(input: String): String {
        return hashString("MD5", input)
    }

    /**
     * Returns the digest as 40 lowercase hex characters. formatId later keeps only the last 32 of
     * them.
     */
    fun sha1(input: String): String {
        return hashString("SHA-1", input)
    }

    /**
     * Callbacks passed with defaultNetworkRequest to requestNetwork in onCreate and unregistered
     * in onDestroy. Each one only logs.
     */
    @delegate:RequiresApi(Build.VERSION_CODES.P)
    private val defaultNetworkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Log.d(BuildConfig.APPLICATION_ID, "NetworkCallback.onAvailable $network")
            }

            override fun onLost(network: Network) {
                Log.d(BuildConfig.APPLICATION_ID, "NetworkCallback.onLost")
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                Log.d(
                    BuildConfig.APPLICATION_ID,
                    "NetworkCallback.onLinkPropertiesChanged $network }"
                )
            }
        }
    }

    /**
     * Registers the channel, which is needed before a notification can be posted on API level O or
     * higher, and returns its id for NotificationCompat.Builder. Creating a channel that already
     * exists is allowed, so calling this on every start is fine.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "AOX_CHANNEL"
        val channelName = "Aox Background Service"
        val channel = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_HIGH
        )
        channel.lightColor = Color.DKGRAY
        channel.importance = NotificationManager.IMPORTANCE_NONE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Turns any hex id into a lowercase UUID string, or "" when that is not possible. Dashes are
     * removed, only the last 32 characters are kept, the last 16 become the low half and the rest
     * become the high half. For example, 32 hex characters "0123456789abcdef" twice give
     * "01234567-89ab-cdef-0123-456789abcdef". Exactly 16 characters give a UUID with a zero high
     * half. Fewer than 16 characters, non-hex text, or a zero low half all give "".
     */
    fun formatId(id: String?): String {
        try {
            Log.d(
                BuildConfig.APPLICATION_ID,
                "MainActivity.formatId: id=${id}"
            )

            if (id == null || TextUtils.isEmpty(id)) {
                return ""
            }

            // Lowercasing and removing dashes let an id that is already a UUID pass through with
            // the same value.
            val idStr = id.lowercase().replace("-", "")

            Log.d(
                BuildConfig.APPLICATION_ID,
                "MainActivity.formatId: idStr=${idStr}"
            )

            val idHexStr = if (idStr.length > 32) {
                idStr.substring(idStr.length - 32, idStr.length)
            } else {
                idStr
            }

            if (idHexStr.length > 16) {
                // Parsing as ULong lets 16 hex digits above Long.MAX_VALUE convert. toLong then
                // keeps the same 64 bits as a signed value, so "ffffffffffffffff" becomes -1.
                val high = idHexStr.substring(0, idHexStr.length - 16).toULong(16).toLong()
                val low = idHexStr.substring(
                    idHexStr.length - 16, idHexStr.length
                ).toULong(16).toLong()

                if (low == 0L) {
                    return ""
                }

                return UUID(high, low).toString().lowercase()
            } else if (idHexStr.length == 16) {
                val low = idHexStr.toULong(16).toLong()

                if (low == 0L) {
                    return ""
                }

                return UUID(0, low).toString().lowercase()
            }
        } catch (e: Exception) {
            Log.d(BuildConfig.APPLICATION_ID, "MainActivity.formatId error: $e")
        }

        return ""
    }

    /**
     * The authority must match a FileProvider declared for this app. A file outside that
     * provider's configured paths makes getUriForFile throw IllegalArgumentException.
     */
    fun uriFromFile(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            "$appId.provider", file
        )
    }

    /**
     * Returns false when the file is missing or no activity can handle the install intent. Other
     * exceptions, such as one from uriFromFile, reach the caller.
     */
    fun installApk(path: String): Boolean {
        val file = File(path)
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uriFromFile(context = applicationContext, file),
                "application/vnd.android.package-archive")
            // The flag is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the installer that receives the intent read the content URI that FileProvider
            // created.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                applicationContext.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Log.e("TAG", "Error in opening the file!")
                return false
            }
        }
        return false
    }

    fun hashString(type: String, input: String): String {
        // toByteArray encodes as UTF-8. Each digest byte becomes two lowercase hex digits, so
        // signed bytes such as -1 come out as "ff".
        val bytes = MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
        return bytes.joinToString("") {
            "%02x".format(it)
        }
    }

    val appId: String
        get() = BuildConfig.APPLICATION_ID

    /**
     * A fixed string, not taken from BuildConfig.
     */
    val appVersion: String
        get() = "5.4.6"

    val debugMode: Boolean
        get() = BuildConfig.DEBUG

    val flavor: String
        get() = BuildConfig.FLAVOR

    @SuppressLint("HardwareIds")
    fun getDeviceIdCustom(): Unit {
        // The callback can run on the calling thread or later from the OAID lookup. The id is
        // passed to native code only inside the callback.
        getDeviceIdV2 {
            var id = it

            if (id.isEmpty()) {
                // Fallback so native code never receives an empty id. getDeviceIdV2 only passes
                // nonempty ids in the paths shown.
                id = UUID.randomUUID().toString()

                Log.w(BuildConfig.APPLICATION_ID,
                    "MainActivity.getDeviceIdCustom, devid can not be empty")
            }

            // Replaces the first character with "d". For example "01234567-89ab-..." becomes
            // "d1234567-89ab-...".
            val devid = id.replaceRange(0, 1, "d")
            passDeviceId(devid)
        }
    }

    /**
     * Tries id sources in order: DeviceID.getUniqueID, then the OAID getter, then the Widevine and
     * Android ids, then a random UUID. Each source's result goes through formatId, and an empty
     * result moves on to the next source.
     */
    fun getDeviceIdV2(cb: (devid: String)->Unit) {
        try {
            val id = formatId(DeviceID.getUniqueID(this))
            if (!TextUtils.isEmpty(id)) {
                Log.d(BuildConfig.APPLICATION_ID,
                    "MainActivity.getDeviceIdV2: type=imei, id=${id}")

                cb(id)
                return
            }
        } catch (e: Exception) { }

        val ctx = this

        try {
            // The result may arrive asynchronously through IGetter. If getOAID itself throws, the
            // catch below supplies a random id instead.
            DeviceID.getOAID(this, object : IGetter {
                override fun onOAIDGetComplete(result: String) {
                    val id = formatId(result)

                    if (!TextUtils.isEmpty(id)) {
                        Log.d(BuildConfig.APPLICATION_ID,
                            "MainActivity.getDeviceIdV2: type=oaid, id=${id}")

                        cb(id)
                        return
                    }

                    tryOtherIds()
                }

                override fun onOAIDGetError(error: Exception) {
                    tryOtherIds()
                }

                // Both ids present: they are concatenated, hashed with SHA-1, and the last 32 hex
                // characters are formatted. Only one present: that one is used. Neither present: a
                // random UUID is used.
                private fun tryOtherIds() {
                    val widevineId = formatId(DeviceID.getWidevineID())
                    val androidId = formatId(DeviceID.getAndroidID(ctx))

                    if (!TextUtils.isEmpty(widevineId) && !TextUtils.isEmpty(androidId)) {
                        val id = formatId(sha1(widevineId + androidId))

                        Log.d(BuildConfig.APPLICATION_ID,
                            "MainActivity.getDeviceIdV2: type=widevine+android, id=${id}")

                        cb(id)
                    } else if (!TextUtils.isEmpty(widevineId)) {
                        Log.d(BuildConfig.APPLICATION_ID,
                            "MainActivity.getDeviceIdV2: type=widevine, id=${widevineId}")

                        cb(widevineId)
                    } else if (!TextUtils.isEmpty(androidId)) {
                        Log.d(BuildConfig.APPLICATION_ID,
                            "MainActivity.getDeviceIdV2: type=android, id=${androidId}")

                        cb(androidId)
                    } else {
                        val id = UUID.randomUUID().toString().lowercase(Locale.ROOT)
                        Log.d(BuildConfig.APPLICATION_ID,
                            "MainActivity.getDeviceIdV2: type=random, id=${id}")

                        cb(id)
                    }
                }
            })
        } catch (e: Exception) {
            val id = UUID.randomUUID().toString().lowercase(Locale.ROOT)
            Log.d(BuildConfig.APPLICATION_ID,
                "MainActivity.getDeviceIdV2: type=random, id=${id}")

            cb(id)
        }
    }

    /**
     * Reads the "bluetooth_name" secure setting. A null value, an empty value or any exception all
     * give "".
     */
    val deviceName: String
        get(): String {
            try {
                @SuppressLint("HardwareIds")
                val result = Settings.Secure.getString(contentResolver, "bluetooth_name")
                if (result != null && result != "") {
                    return result
                }
            } catch (e: Exception) { }

            return ""
        }

    val installer: String
        get(): String  {
            try {
                // A null result, meaning no installer is recorded for this package, and any
                // exception both give "".
                val packName = packageManager.getInstallerPackageName(packageName)
                if (packName != null) {
                    Log.i(BuildConfig.APPLICATION_ID,
                        "MainActivity.getInstaller, installer package name ${packName}")
                    return packName
                }
            } catch (e: Exception) { }

            Log.i(BuildConfig.APPLICATION_ID,
                "MainActivity.getInstaller, installer package name is empty")
            return ""
        }

    val manufacturer: String
        get(): String = Build.MANUFACTURER

    val model: String
        get(): String = Build.MODEL

    val oldUuid: String
        get(): String {
            try {
                // Also returns "" when the key is missing or when prefs is not yet set.
                return prefs.getString("flutter.uuid_v2", "") ?: ""
            } catch (e: Exception) { }

            return ""
        }

    /**
     * For example, manufacturer X, model Y, release 14 and SDK 34 give "M:X,m:Y,v:14,s:34".
     */
    val osVersion: String
        get(): String = "M:${Build.MANUFACTURER}," +
                "m:${Build.MODEL},v:${Build.VERSION.RELEASE}," +
                "s:${Build.VERSION.SDK_INT}"

    val sdk: String
        get(): String = Build.VERSION.SDK

    val sdkInt: Int
        get(): Int = Build.VERSION.SDK_INT

    val version: String
        get(): String = Build.VERSION.RELEASE

    /**
     * A fixed string, separate from appVersion.
     */
    val viewVersion: String
        get(): String = "3.10.0"

    /**
     * Same result as installApk.
     */
    fun update(path: String): Boolean {
        return installApk(path)
    }

    override fun onCreate() {
        Log.i(BuildConfig.APPLICATION_ID, "VpnService.onCreate, called")

        super.onCreate()

        // The lazy request and callback are only touched on API level P or higher, as their
        // annotations require. A failure is printed and does not stop the service from being
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                connectivity.requestNetwork(
                    defaultNetworkRequest,
                    defaultNetworkCallback
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Set before the receiver is registered, so code running from the receiver or later calls
        // can read prefs.
        prefs = applicationContext.getSharedPreferences(
            Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

        Log.i(BuildConfig.APPLICATION_ID, "VpnService.onCreate, register receiver")
        receiver = Receiver(this)
        val filters = IntentFilter()
        filters.addAction(Constants.BROADCAST_ACTION_SERVICE)
        filters.addAction(Intent.ACTION_SCREEN_ON)
        filters.addAction(Intent.ACTION_SCREEN_OFF)
        // Registered, but Receiver has no branch for this action.
        filters.addAction(Intent.ACTION_USER_PRESENT)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Before Android 13 the flag does not exist: ContextCompat has the receiver require the
            // app's own signature permission (declared in the manifest), so other apps cannot stop it.
            ContextCompat.registerReceiver(this, receiver, filters, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filters, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Undoes onCreate in reverse: the receiver, then the network callback, then the tunnel.
     * Unregistering throws if registration never happened, so each step is guarded.
     */
    override fun onDestroy() {
        Log.i(BuildConfig.APPLICATION_ID, "VpnService.onDestory")

        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            Log.d(BuildConfig.APPLICATION_ID, e.toString())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                connectivity.unregisterNetworkCallback(defaultNetworkCallback)
            } catch (e: Exception) { }
        }

        // Does nothing when the tunnel is not running. Otherwise the tunnel is stopped and the
        // stopped state is reported before super.onDestroy.
        stopVpn()

        super.onDestroy()
    }

    override fun onLowMemory() {
        Log.d(BuildConfig.APPLICATION_ID, "VpnService.onLowMemory")
        super.onLowMemory()
    }

    /**
     * Called when the user or system takes back VPN permission. Here it only logs and then runs
     * the base behaviour.
     */
    override fun onRevoke() {
        Log.d(BuildConfig.APPLICATION_ID, "VpnService.onRevoke")
        super.onRevoke()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(BuildConfig.APPLICATION_ID, "VpnService.onStartCommand")

        // Checking the native flag prevents a second TUN interface when the service is started
        // again, including a restart under START_STICKY with a null intent.
        if (!tunnelIsRunning()) {
            val tun = Builder()
                .setSession("pridetra")
                .setMtu(1500)
                .addAddress("10.255.0.1", 30)
                .addDnsServer("1.1.1.1")
                .addRoute("0.0.0.0", 0)
                .establish()

            if (tun != null) {
                Log.i(BuildConfig.APPLICATION_ID, "aox create tun device success and call startTunnel")
                // detachFd hands the descriptor to native code. The ParcelFileDescriptor no longer
                // owns it and will not close it.
                startVpn(tun.detachFd())
            } else {
                Log.i(BuildConfig.APPLICATION_ID, "aox create tun device failed")
            }
        } else {
            Log.i(BuildConfig.APPLICATION_ID,
                "VpnService.onStartCommand, tun device has already been created")
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * protect keeps a socket's traffic out of the tunnel, so traffic the tunnel sends out does not
     * loop back into it. Returns false and logs when the system refuses.
     */
    fun protectFd(fd: Int): Boolean {
        if (!this.protect(fd)) {
            Log.i(BuildConfig.APPLICATION_ID,
                "VpnService.protectFd, protect fd failed")
            return false
        }

        return true
    }

    /**
     * Moves the service to the foreground with notification id 1. Tapping the notification opens
     * MainActivity.
     */
    private fun showNotification() {
        val openApp = Intent(this, MainActivity::class.java)

        val currVersion = Build.VERSION.SDK_INT
        // FLAG_IMMUTABLE is required for PendingIntents from API level 31. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing intent with request code 1.
        val intentFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(this,
            1, openApp, intentFlags)

        // The empty id is only used below API level O, where NotificationCompat ignores channels.
        var channelId: String = ""

        if (currVersion >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel()
        }
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(getString(R.string.title) + ": " + getString(R.string.notify))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)

        // From API level 34 a foreground service must give its type, here special use.
        if (currVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, notificationBuilder.build())
        } else {
            startForeground(1, notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        }
    }

    /**
     * Starts the native tunnel on the TUN descriptor with access to the app's assets. It returns 0
     * on success.
     */
    private external fun startTunnel(assets: AssetManager, fd: Int): Int

    /**
     * On success it posts the foreground notification first and then reports STATE_STARTED. On a
     * nonzero result it only logs, so no notification is shown and no state is sent.
     */
    private fun startVpn(fd: Int) {
        Log.i(BuildConfig.APPLICATION_ID, "VpnService.startVpn, enter")

        if (tunnelIsRunning()) {
            Log.i(BuildConfig.APPLICATION_ID, "VpnService.startVpn,  vpn repeat start")
            return
        }

        if (startTunnel(assets, fd) != 0) {
            Log.e(BuildConfig.APPLICATION_ID, "VpnService.startVpn, vpn start failed")
            return
        }

        showNotification()

        Log.i(BuildConfig.APPLICATION_ID,
            "VpnService.startVpn, send start state to tile service")
        VpnManager.sendIntMsg2UI(this,
            Constants.EVENT_STATES, Constants.STATE_STARTED)
    }

    /**
     * Does not stop anything itself. It sends MSG_COMMAND with COMMAND_STOP through VpnManager,
     * which is the pair Receiver maps to stopVpn. It always returns true.
     */
    fun stopTunnnel(): Boolean {
        Log.i(BuildConfig.APPLICATION_ID,
            "MainActivity.stopTunnel, send stop command to vpn service")

        VpnManager.sendMsg2Service(this,
            Constants.MSG_COMMAND, Constants.COMMAND_STOP)

        Log.i(BuildConfig.APPLICATION_ID,
            "MainActivity.stopTunnel, send stop command to vpn service ok")

        return true
    }

    private external fun stopTunnel(): Int

    /**
     * The order is native stop, then report STATE_STOPPED, then stopSelf. An exception from
     * stopTunnel is printed, and the stopped state is still reported.
     */
    fun stopVpn() {
        Log.i(BuildConfig.APPLICATION_ID, "VpnService.stopVpn, called")

        if (!tunnelIsRunning()) {
            Log.i(BuildConfig.APPLICATION_ID, "VpnService.stopVpn, vpn repeat stop")
            return
        }

        try {
            stopTunnel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.i(BuildConfig.APPLICATION_ID,
            "VpnService.stopVpn, send stopped state to tile service")

        VpnManager.sendIntMsg2UI(this,
            Constants.EVENT_STATES, Constants.STATE_STOPPED)

        stopSelf()
    }

    /**
     * Assigned in onCreate and read in onDestroy to unregister it.
     */
    private lateinit var receiver: Receiver
}
