/*
 * Hosts the Flutter UI and bridges it to a native library and the Android VPN service. Loading the
 * class loads the "aox" native library. onCreate opens the shared preferences, hands the asset
 * manager to native startManager and initialises the Facebook SDK, and onDestroy calls native
 * stopManager. A method channel answers "getFlavor" for Dart code. Device identifiers are tried
 * through a chain of fallbacks, normalised by formatId, and delivered to native passDeviceId.
 * Starting the VPN goes through the system consent dialog before VpnService is launched, and
 * stopping sends a command through VpnManager.
 */
package com.obvanor.craft

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

class MainActivity: FlutterFragmentActivity() {

    /**
     * Fixed build values exposed as getters; of these, only flavor is read in this class, by the
     * method channel.
     */
    val debugMode: Boolean
        get(){
            return false
        }

    val appId: String
        get(){
            return "com.obvanor.craft"
        }

    val appVersion: String
        get(){
            return "5.4.6"
        }

    val viewVersion: String
        get(){
            return "3.10.0"
        }

    val flavor: String
        get(){
            return "official"
        }

    /**
     * Assigned in onCreate; reading oldUuid before that throws inside its getter, and the getter's
     * catch turns that into an empty string.
     */
    lateinit var prefs: SharedPreferences

    companion object{
        // Used to load the 'aox' library on application startup.
        init {
            Log.i("com.obvanor.craft", "MainActivity.init load aox library")
            System.loadLibrary("aox")
        }
        /**
         * Implemented in the native library; getDeviceIdCustom is its caller in this class.
         */
        external fun passDeviceId(info: String)
    }

    fun setupMethodChannel(){
        try {
            // The !! throws if the activity has no engine attached, and the catch then leaves no
            // handler registered.
            val channel = MethodChannel(flutterEngine?.getDartExecutor()!!.binaryMessenger, "com.obvanor.craft")
            channel.setMethodCallHandler { call, result ->
                if (call.method == "getFlavor") {
                    result.success(flavor)
                } else result.notImplemented()
            }
        }catch (t: Exception){
            println("Error" + t.printStackTrace())
        }

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        Log.i("com.obvanor.craft", "MainActivity.configureFlutterEngine, Called")
        // setupMethodChannel reads the activity's own engine property rather than this parameter,
        // so it relies on that engine being attached by the time this runs.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        super.configureFlutterEngine(flutterEngine)

        setupMethodChannel()
    }
    
    /**
     * Normalises an identifier to UUID form. It lowercases the input, drops dashes and keeps the
     * last 32 hex digits. The final 16 digits become the low 64 bits and any digits before them
     * the high bits. For example, "abcdef0123456789" gives UUID(0, 0xabcdef0123456789) =
     * "00000000-0000-0000-abcd-ef0123456789". It returns an empty string for null, empty input,
     * fewer than 16 digits, an all-zero low half, or non-hex text, where toULong throws and the
     * catch absorbs it.
     */
    fun formatId(id: String?): String {
        try {
            Log.d("com.obvanor.craft", "MainActivity.formatId: id=${id}")
            if (id == null || TextUtils.isEmpty(id)) {
                return ""
            }
            var idStr = id.lowercase(Locale.getDefault())
            idStr = idStr.replace("-", "")
            Log.d("com.obvanor.craft", "MainActivity.formatId: idStr=${idStr}")
            if (idStr.length > 32) {
                idStr = idStr.substring(idStr.length - 32, idStr.length)
            }
            if (idStr.length > 16) {
                // The high part can be 1 to 16 digits; converting through ULong keeps values above
                // Long.MAX_VALUE as their two's-complement bit pattern instead of failing.
                val mostSignificantBits = idStr.substring(0, idStr.length - 16).toULong(16).toLong()

                val lowHex = idStr.substring(idStr.length - 16, idStr.length).toULong(16)
                // An all-zero low half counts as no identifier, even when the high half is
                // non-zero.
                if (lowHex == 0uL) {
                    return ""
                }
                return UUID(mostSignificantBits, lowHex.toLong()).toString().lowercase(Locale.getDefault())
            } else if (idStr.length == 16) {
                val lowHex = idStr.toULong(16)
                if (lowHex == 0uL) {
                    return ""
                }
                return UUID(0L, lowHex.toLong()).toString().lowercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            Log.d("com.obvanor.craft", "MainActivity.formatId error: ${e}")
        }
        return ""
    }
    
    /**
     * Gets an identifier from getDeviceIdV2, whose callback may fire later, and passes it to
     * native code with its first character overwritten by 'd', e.g. "3f2a…" becomes "df2a…". An
     * empty result is first replaced by a random UUID, so replaceRange never sees an empty string.
     */
    fun getDeviceIdCustom() {
        getDeviceIdV2 { tmpDevId ->
            var devId = tmpDevId;
            if( devId.isEmpty() ){
                devId = UUID.randomUUID().toString().lowercase()
                Log.w("com.obvanor.craft", "MainActivity.getDeviceIdCustom, devid can not be empty")
            }
            // replace the first character with 'd'
            val devIdNew = devId.replaceRange(0, 1, "d")
            passDeviceId(devIdNew)
        }
    }
    
    fun md5(input:String): String {
        return hashString("MD5", input)
    }
    
    fun sha1(input: String): String {
        return hashString("SHA-1", input)
    }

    /**
     * Digests the UTF-8 bytes of input and renders each byte as two lowercase hex digits, so MD5
     * yields 32 characters and SHA-1 yields 40.
     */
    fun hashString(type: String, input: String): String {
        return MessageDigest.getInstance(type).digest(input.toByteArray())
            .joinToString(""){ "%02x".format(it) }
    }

    /**
     * Tries identifier sources in order and calls callback with the first usable one: the
     * library's unique ID, then the OAID, then Widevine and Android IDs, and finally a random
     * UUID. Every source except the random one passes through formatId, and an empty formatted
     * value moves on to the next source.
     */
    fun getDeviceIdV2(callback: (String) -> Unit) {
        try {
            // Exceptions here are swallowed so that the OAID path still runs.
            val devId = formatId(DeviceID.getUniqueID(this))
            if (!TextUtils.isEmpty(devId)) {
                Log.d("com.obvanor.craft", "MainActivity.getDeviceIdV2: type=imei, id=${devId}")
                callback(devId)
                return
            }
        } catch (_: Exception) {
        }
        try {
            val context = this
            // The OAID arrives through this listener, so the callback can fire after getDeviceIdV2
            // has returned.
            DeviceID.getOAID(this, object : IGetter {
                override fun onOAIDGetComplete(result: String) {
                    val devId = formatId(result)
                    if (!TextUtils.isEmpty(devId)) {
                        Log.d("com.obvanor.craft", "MainActivity.getDeviceIdV2: type=oaid, id=${devId}")
                        callback(devId)
                    } else {
                        tryOtherIds()
                    }
                }

                override fun onOAIDGetError(error: Exception) {
                    tryOtherIds()
                }

                // Helper on the listener, shared by the empty-result path and the error path.
                fun tryOtherIds() {
                    val widevine = formatId(DeviceID.getWidevineID())
                    val androidId = formatId(DeviceID.getAndroidID(context))
                    if (!TextUtils.isEmpty(widevine) && !TextUtils.isEmpty(androidId)) {
                        // When both IDs are present, their concatenation is SHA-1 hashed to 40 hex
                        // digits, and formatId keeps the last 32 as a UUID.
                        val devId = formatId(sha1(widevine + androidId))
                        Log.d("com.obvanor.craft", "MainActivity.getDeviceIdV2: type=widevine+android, id=${devId}")
                        callback(devId)
                    } else if (!TextUtils.isEmpty(widevine)) {
                        Log.d("com.obvanor.craft", "MainActivity.getDeviceIdV2: type=widevine, id=${widevine}")
                        callback(widevine)
                    } else if (!TextUtils.isEmpty(androidId)) {
                        Log.d("com.obvanor.craft", "MainActivity.getDeviceIdV2: type=android, id=${androidId}")
                        callback(androidId)
                    } else {
                        val random = UUID.randomUUID().toString().lowercase()
                        Log.d("com.obvanor.craft", "MainActivity.getDeviceIdV2: type=random, id=${random}")
                        callback(random)
                    }
                }
            })
        } catch (_: Exception) {
            // Reached if getOAID itself throws; the callback then gets a random UUID.
            val random = UUID.randomUUID().toString().lowercase()
            Log.d("com.obvanor.craft", "MainActivity.getDeviceIdV2: type=random, id=${random}")
            callback(random)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("com.obvanor.craft","MainActivity.onCreate, Called")

        super.onCreate(savedInstanceState)
        // prefs is assigned here, before anything can read oldUuid.
        prefs = applicationContext.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, 0)
    
        startManager(assets)
        val facebookAppId =  getString(R.string.facebook_app_id )
        // The application ID is set before sdkInitialize so the SDK starts with it.
        FacebookSdk.setApplicationId(facebookAppId)
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(getApplication())

        // Create an Events Logger
        val logger: AppEventsLogger = AppEventsLogger.newLogger(this)
        logger.logEvent("App Launched")
    }

    override fun onDestroy() {
        Log.i("com.obvanor.craft","MainActivity::onDestroy, called")
        try {
            // Errors from native teardown are ignored so that super.onDestroy still runs.
            stopManager()
        }catch (t:Exception){
        }
        super.onDestroy()
    }

    external fun startManager(assetManager: AssetManager)
    external fun stopManager( ): Int

    // start vpn with permission check
    @RequiresApi(Build.VERSION_CODES.O)
    fun startTunnel(): Boolean {
        Log.i("com.obvanor.craft", "MainActivity.startTunnel, called")
        // Returns true only when permission was already granted and the service was started now.
        // False means the consent dialog was shown with request code 0, and onActivityResult
        // starts the service if the user approves.
        var vpnRequested = false
        val intent = android.net.VpnService.prepare(this )
        if (intent != null) {
            Log.d("com.obvanor.craft", "MainActivity.startTunnel, vpn prepare")
            startActivityForResult(intent, 0)
        }else{
            vpnRequested = true
            Log.d("com.obvanor.craft", "MainActivity.startTunnel, vpn start")
            start()
        }
        return vpnRequested
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 0 with RESULT_OK starts the service; a declined dialog leaves the tunnel
        // stopped.
        if( requestCode == 0 && resultCode == RESULT_OK) {
            start()
        }
    }

    fun start(){
        val si = Intent(applicationContext, VpnService::class.java)
        // From API 26 (SDK_INT above N_MR1) startForegroundService is used, which requires the
        // started service to call startForeground shortly afterwards.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
            val rv = startForegroundService( si );
            Log.d("com.obvanor.craft", "MainActivity.start::startForegroundService = $rv")
        }else{
            val rv = startService( si )
            Log.d("com.obvanor.craft", "MainActivity.start::startForegroundService = $rv");
        }
    }

    //
    // stop vpn
    //
    fun stopTunnnel(): Boolean{
        Log.i("com.obvanor.craft", "MainActivity.stopTunnel, send stop command to vpn service")
        // Returns true as soon as the message is sent, without waiting for the service to actually
        // stop.
        VpnManager.sendMsg2Service(this, Constants.MSG_COMMAND, Constants.COMMAND_STOP)
        Log.i("com.obvanor.craft", "MainActivity.stopTunnel, send stop command to vpn service ok")
        return true;
    }

    //
    // install the apk at the given location
    //
    fun update(location: String): Boolean{
        return installApk(location);
    }

    fun uriFromFile(context: Context, file: File): Uri {
        // The authority must match a FileProvider declared for the app; otherwise getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, "com.obvanor.craft.provider", file);
    }

    /**
     * Returns false when the file is missing or no activity can handle the install intent.
     */
    fun installApk(path: String): Boolean {
        val file = File(path)
        if( file.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(
                uriFromFile(applicationContext, file),
                "application/vnd.android.package-archive"
            )
            // NEW_TASK is needed because the activity is started from the application context, and
            // the read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                applicationContext.startActivity(intent)
                return true;
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Log.e("TAG", "Error in opening the file!");
            }
        }
        return false;
    }
    
    val deviceName: String
        // Read the system setting 'bluetooth_name'
       get(){
        try {
            var result = Settings.Secure.getString(contentResolver, "bluetooth_name")
            // A null, empty or failed read all yield an empty string.
            if (result != null && result != "") {
                return result
            }
        }catch (t: Exception){
        }
        return ""
    }

    val manufacturer: String
        get(){
           return Build.MANUFACTURER
        }

    val sdk: String
        get(){
            return Build.VERSION.SDK
        }

    val version: String
        get(){
            return Build.VERSION.RELEASE
        }

    val model: String
        get(){
           return Build.MODEL
        }

    val osVersion: String
        get(){
            // Packs manufacturer, model, release and SDK level into one string, e.g.
            // "M:<manufacturer>,m:<model>,v:13,s:33".
            return "M:" + Build.MANUFACTURER + ",m:" + Build.MODEL + ",v:" + Build.VERSION.RELEASE + ",s:" + Build.VERSION.SDK_INT
        }

    val installer: String
        get(){
            try{
                // A null result, meaning no installer is recorded, and any exception both produce
                // an empty string.
                var installer: String? = packageManager.getInstallerPackageName(packageName)
                if(installer != null ){
                    Log.i("com.obvanor.craft", "MainActivity.getInstaller, installer package name $installer")
                    return installer
                }
            }catch (t:Exception){
            }

            Log.i("com.obvanor.craft", "MainActivity.getInstaller, installer package name is empty")
            return ""
        }

    val oldUuid: String
        get(){
            try {
                // Reads a value written by Flutter's shared_preferences plugin, which prefixes its
                // keys with "flutter."; a missing value, an empty value or a failed read returns
                // an empty string.
                var result=prefs.getString("flutter.uuid_v2", "")
                if (result != null && result != "") {
                    return result
                }
            }catch (t: Exception){
            }
            return ""
        }

}
