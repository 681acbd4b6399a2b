/*
 * Flutter plugin that bridges Dart calls to the Bravonor ad SDK. Engine attach only stores the
 * binding. Each activity attach then calls initializePlugin, whose first run creates the
 * bravonor_flutter_sdk channel, the AdInstanceManager and the view factory. onMethodCall
 * dispatches by method name to SDK setup, ad loading, showing and release. A handled call that
 * returns normally answers with a null success, and any other name gets notImplemented. Every
 * handled case dereferences instanceManager, so calls need an attached activity first.
 */
package com.pridetra.bravonor_flutter_sdk;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.center.AdCenter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

/** BravonorFlutterSdkPlugin */
public class BravonorFlutterSdkPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
  @Nullable
  public  FlutterPluginBinding pluginBinding;


  public AdCenter adCenter;
  public MethodChannel channel;
  @Nullable
  public AdInstanceManager instanceManager;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // Activity attach reads the messenger and the view registry from this binding, so this must
    // run first.
    pluginBinding = flutterPluginBinding;

    Log.i("Bravonor.FlutterSdkPlugin","onAttachedToEngine start");
  }

  /**
   * Releases the channel's handler and the manager with its ads and activity; the next activity
   * attach sets them up again.
   */
  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
    instanceManager = null;
  }




  /**
   * Runs on each activity attach. The first call creates the manager and channel and registers the
   * view factory, which holds that manager; later calls give the manager the new activity.
   */
  public final void initializePlugin(Activity activity, BinaryMessenger messenger , PlatformViewRegistry viewRegistry) {
    if (instanceManager != null) {
      instanceManager.activity = activity;
      return;
    }

    channel = new MethodChannel(messenger,"bravonor_flutter_sdk");
    channel.setMethodCallHandler(this);

    instanceManager = new AdInstanceManager(activity, messenger, channel );

    viewRegistry.registerViewFactory(
            "BravoNorAdView",
            new BravonorAdViewFactory(instanceManager)
    );
  }


  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

    Log.i("method chanell call",call.method);

    switch (call.method) {
      case "initSdk":

        // Releases ads tracked from any earlier setup before the SDK is initialised again.
        instanceManager.disposeAllAds();

        adCenter = AdCenter.getInstance(instanceManager.activity);
        String appid = call.argument("appId");

        Log.i("Bravonor.FlutterSdkPlugin","method chanell call initSdk,"+"init appid == " + appid);

        // The controller keeps this call and reads each permission flag from its arguments
        // whenever the SDK asks. Each flag must be a Boolean, because a missing key gives null and
        // unboxing it throws NullPointerException.
        adCenter.init(instanceManager.activity,appid, new AdCustomController() {

          @Override
          public boolean isCanUseWifiState() {
            return call.argument("isCanUseWifiState");
          }

          @Override
          public String getDevImei() {
            // Uses the default controller behaviour instead of a Dart argument.
            return super.getDevImei();
          }


          @Override
          public boolean isCanUsePhoneState() {
            return call.argument("isCanUsePhoneState");
          }



          @Override
          public boolean isCanUseWriteExternal() {
            return call.argument("isCanUseWriteExternal");
          }

          @Override
          public boolean isCanUseLocation() {
            return call.argument("isCanUseLocation");
          }

          @Override
          public boolean canUseMacAddress() {
            return call.argument("canUseMacAddress");
          }

          @Override
          public boolean canUseNetworkState() {
          return call.argument("canUseNetworkState");
          }

          @Override
          public boolean isCanUseAndroidId() {
            return call.argument("isCanUseAndroidId");
          }
        });

        result.success(null);

        break;
      case "loadSplashAd":
        // A missing posId makes build throw IllegalStateException before anything is tracked.
        FlutterSplashAd splashAd = new FlutterSplashAd.Builder().setManager(instanceManager).setAdPosId(call.argument("posId")).build();

        // Tracking comes before load because the splash load finds its own id with adIdFor. If
        // adId is already taken, the earlier ad is kept, this one stays untracked, and its events
        // report adId null.
        instanceManager.trackAd(splashAd, call.argument("adId"));

        splashAd.load();

        result.success(null);

        break;

      case "loadIntertitialAd":

        // Same flow as the splash case: the ad is tracked before load so that load callbacks can
        // find its id.
        FlutterInterstitialAd ad = new FlutterInterstitialAd
                .Builder().setManager(instanceManager).setAdPosId(call.argument("posId")).build();

        instanceManager.trackAd(ad, call.argument("adId"));

        ad.load();

        result.success(null);

        break;
      case "showIntertitialAd":
        // An unknown id, or an ad that cannot be shown, is ignored, and the call still reports
        // success.
        FlutterAd adshow = instanceManager.adForId(call.argument("adId"));

        if (adshow instanceof FlutterAd.FlutterOverlayAd) {
          ((FlutterAd.FlutterOverlayAd) adshow).show();
        }
        result.success(null);
        break;
      case "showSplashAd":
        FlutterAd adSplashAdShow = instanceManager.adForId(call.argument("adId"));

        if (adSplashAdShow instanceof FlutterAd.FlutterOverlayAd) {
          ((FlutterAd.FlutterOverlayAd) adSplashAdShow).show();
        }
        result.success(null);
        break;
      case "releaseAd":
        Log.i("kaijiaplugin","onMethodCall releaseAd "+call.argument("adId"));
        // A missing adId throws NullPointerException when it is unboxed.
        instanceManager.disposeAd(call.argument("adId"));
        result.success(null);
        break;
      default:
        result.notImplemented();
        break;
    }


  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    Log.i("Bravonor.FlutterSdkPlugin","onAttachedToActivity start");
    initializePlugin(binding.getActivity(), pluginBinding.getBinaryMessenger(), pluginBinding.getPlatformViewRegistry());
  }

  /**
   * Leaves the manager and its ads in place; reattach only swaps in the new activity.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    initializePlugin(binding.getActivity(), pluginBinding.getBinaryMessenger(), pluginBinding.getPlatformViewRegistry());
  }

  /** The tracked ads belong to the activity that leaves, so they are released. */
  @Override
  public void onDetachedFromActivity() {
    if (instanceManager != null) {
      instanceManager.disposeAllAds();
    }
  }


}
