/*
 * Stand-in for the Flutter host's Dart side and for Android around the app (stubs/): starts the
 * launcher activity, runs the steps of a steps file and prints what the app does.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class Session {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> dartReceived = new ArrayList<>();
    public final List<String> aoxCalls = new ArrayList<>();
    /** Runs after the main looper and Android have settled. */
    public Runnable onSettle = () -> { };
    private final PrintStream out;
    private final Map<String, Consumer<String>> steps = new HashMap<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private ActivityController<? extends Activity> launcher;
    private ServiceController<com.obvanor.craft.TileService> tile;
    private final Map<Class<?>, ActivityController<? extends Activity>> activities = new java.util.LinkedHashMap<>();
    private int broadcastsSeen;
    private Intent lastStarted;
    private Object lastReply;

    public Session(PrintStream out) {
        this.out = out;
        steps.put("dart", this::dart);
        steps.put("native", this::nativeCall);
        steps.put("consent", arg -> consent("ok".equals(arg)));
        steps.put("tile", this::tile);
        steps.put("wait", arg -> waitFor(Long.parseLong(arg)));
        steps.put("destroy", arg -> launcher.destroy());
        steps.put("back", arg -> top().onBackPressed());
        steps.put("file", this::file);
        steps.put("ui", this::ui);
        steps.put("sink", arg -> sink());
        steps.put("view", this::view);
        steps.put("android", this::android);
    }

    /** Android starts the launcher activity of the app. */
    @SuppressWarnings("unchecked")
    public Activity start() throws ClassNotFoundException {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
        out.println("[android] start " + type.getName());
        launcher = Robolectric.buildActivity(type, main).setup();
        engine().getDartExecutor().setDartSide((channel, call) -> {
            String line = channel + "." + call.method + " " + GSON.toJson(call.arguments);
            dartReceived.add(line);
            out.println("<< " + line);
        });
        settle();
        return launcher.get();
    }

    public Activity activity() {
        return launcher.get();
    }

    /** The activity on top: the last one Android started that still runs, else the launcher. */
    public Activity top() {
        Activity top = launcher.get();
        for (ActivityController<? extends Activity> controller : activities.values()) {
            top = controller.get();
        }
        return top;
    }

    public FlutterEngine engine() {
        try {
            Method getter = FlutterFragmentActivity.class.getDeclaredMethod("getFlutterEngine");
            getter.setAccessible(true);
            return (FlutterEngine) getter.invoke(launcher.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs one line of a steps file: a step name and its argument text; # starts a comment. */
    public void step(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        out.println("> " + line);
        String[] parts = line.split("\\s+", 2);
        Consumer<String> step = steps.get(parts[0]);
        if (step == null) {
            throw new IllegalArgumentException("unknown step: " + line);
        }
        step.accept(parts.length > 1 ? parts[1] : "");
        settle();
    }

    /** Adds a step kind. */
    public void define(String name, Consumer<String> step) {
        steps.put(name, step);
    }

    /** A Dart call: "CHANNEL METHOD [JSON arguments]"; prints and returns the reply. */
    public Object dart(String text) {
        String[] parts = text.split("\\s+", 3);
        Object args = parts.length > 2 ? intsOf(GSON.fromJson(parts[2], Object.class)) : null;
        lastReply = "no reply";
        engine().getDartExecutor().callFromDart(parts[0], new MethodCall(parts[1], args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                lastReply = result;
                out.println("< success " + GSON.toJson(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                lastReply = "error " + code;
                out.println("< error " + code + ": " + message);
            }

            @Override
            public void notImplemented() {
                lastReply = "notImplemented";
                out.println("< notImplemented");
            }
        });
        return lastReply;
    }

    /**
     * A call that the native engine makes on the activity: "NAME [ARG...]", a method or a property,
     * or on the running VpnService: "service NAME [ARG...]"; $files in an argument stands for the
     * app's files folder.
     */
    public Object nativeCall(String text) {
        String[] parts = text.replace("$files", app.getFilesDir().getPath()).split("\\s+");
        Object target = launcher.get();
        if (parts[0].equals("service")) {
            ServiceController<? extends Service> running = services.get(com.obvanor.craft.VpnService.class);
            if (running == null) {
                throw new IllegalStateException("the VpnService is not running: " + text);
            }
            target = running.get();
            parts = java.util.Arrays.copyOfRange(parts, 1, parts.length);
        }
        for (Method method : target.getClass().getMethods()) {
            String name = method.getName();
            boolean property = name.equals("get" + Character.toUpperCase(parts[0].charAt(0)) + parts[0].substring(1));
            if ((name.equals(parts[0]) || property) && method.getParameterCount() == parts.length - 1) {
                try {
                    Object result = method.invoke(target, (Object[]) java.util.Arrays.copyOfRange(parts, 1, parts.length));
                    out.println("< " + parts[0] + " = " + result);
                    return result;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no such call: " + text);
    }

    /**
     * The device state that Android keeps for the app: "secure NAME VALUE" (a Settings.Secure
     * value), "installer PACKAGE" (the package that installed the app) or "pref KEY VALUE" (a key
     * in the app's shared preferences, as the Dart side's shared_preferences plugin writes it).
     */
    public void android(String text) {
        String[] parts = text.split("\\s+", 3);
        switch (parts[0]) {
            case "secure" -> android.provider.Settings.Secure.putString(app.getContentResolver(), parts[1], parts[2]);
            case "installer" -> app.getPackageManager().setInstallerPackageName(app.getPackageName(), parts[1]);
            case "pref" -> app.getSharedPreferences(com.obvanor.craft.Constants.SHARED_PREFERENCE_NAME, 0).edit()
                    .putString(parts[1], parts[2]).commit();
            default -> throw new IllegalArgumentException("android " + text);
        }
        out.println("< " + parts[0] + " " + (parts.length > 2 ? parts[1] + " = " + parts[2] : "= " + parts[1]));
    }

    /** The user answers the VPN consent screen. */
    public void consent(boolean granted) {
        if (granted) {
            ShadowVpnService.setPrepareResult(null);
        }
        shadowOf(launcher.get()).receiveResult(lastStarted, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** The system's quick-settings panel: "listen", "click" or "stop" on the app's tile. */
    public void tile(String event) {
        if (tile == null) {
            tile = Robolectric.buildService(com.obvanor.craft.TileService.class).create();
        }
        android.service.quicksettings.TileService service = tile.get();
        switch (event) {
            case "listen" -> service.onStartListening();
            case "click" -> service.onClick();
            case "stop" -> service.onStopListening();
            default -> throw new IllegalArgumentException("tile " + event);
        }
        settle();
        out.println("[tile] state=" + service.getQsTile().getState() + " label=" + service.getQsTile().getLabel());
    }

    /** Waits ms of real time for work of other threads, running the main looper and its clock. */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A file in the app's files folder, as the engine downloads one: "NAME"; prints its path. */
    public void file(String name) {
        java.io.File file = new java.io.File(app.getFilesDir(), name);
        try {
            java.nio.file.Files.write(file.toPath(), new byte[] {'P', 'K'});
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        out.println("< " + file.getPath());
    }

    /**
     * The Dart side creates a platform view: "TYPE ID [JSON creation arguments]"; a factory that
     * throws gives the Dart side an error, as the engine does.
     */
    public io.flutter.plugin.platform.PlatformView view(String text) {
        String[] parts = text.split("\\s+", 3);
        try {
            io.flutter.plugin.platform.PlatformView view = engine().getPlatformViewFactory(parts[0])
                    .create(launcher.get(), Integer.parseInt(parts[1]), parts.length > 2 ? intsOf(GSON.fromJson(parts[2], Object.class)) : null);
            out.println("< view " + view.getView().getClass().getName());
            return view;
        } catch (RuntimeException e) {
            out.println("< error " + e);
            return null;
        }
    }

    /** The engine's events for the UI: "int NAME N", "string NAME TEXT" or "map NAME {JSON}". */
    @SuppressWarnings("unchecked")
    public void ui(String text) {
        String[] parts = text.split("\\s+", 3);
        switch (parts[0]) {
            case "int" -> com.obvanor.craft.VpnManager.INSTANCE.sendIntMsg2UI(app, parts[1], Integer.parseInt(parts[2]));
            case "string" -> com.obvanor.craft.VpnManager.INSTANCE.sendStringMsg2UI(app, parts[1], parts[2]);
            case "map" -> com.obvanor.craft.VpnManager.INSTANCE.sendMapIntMsg2UI(app, parts[1], (Map<String, Integer>) intsOf(GSON.fromJson(parts[2], Object.class)));
            default -> throw new IllegalArgumentException("ui " + text);
        }
    }

    /** Events sent from another thread through MainThreadEventSink reach a printing sink. */
    public void sink() {
        EventChannel.EventSink printing = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                out.println("[sink] success " + event + " on " + Thread.currentThread().getName());
            }

            @Override
            public void error(String code, String message, Object details) {
                out.println("[sink] error " + code + " " + message);
            }

            @Override
            public void endOfStream() {
                out.println("[sink] endOfStream");
            }
        };
        EventChannel.EventSink sink = new br.com.galrelio.flutter_branch_sdk.MainThreadEventSink(printing);
        Thread sender = new Thread(() -> {
            sink.success("connected");
            sink.error("E1", "lost", null);
            sink.endOfStream();
        });
        sender.start();
        try {
            sender.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper and plays Android: starts and stops services, prints what happened. */
    public void settle() {
        // Android itself places no limit on this loop, but here it stops after at most 20 rounds,
        // even if activities, services or broadcasts are still pending; whatever is left is
        // handled on the next settle.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean more = false;
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                lastStarted = started;
                out.println("[android] activity " + describe(started));
                launch(started);
            }
            for (Map.Entry<Class<?>, ActivityController<? extends Activity>> entry : new ArrayList<>(activities.entrySet())) {
                if (entry.getValue().get().isFinishing()) {
                    activities.remove(entry.getKey());
                    entry.getValue().pause().stop().destroy();
                    out.println("[android] finished " + entry.getKey().getSimpleName());
                    more = true;
                }
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                more = true;
                try {
                    ServiceController<? extends Service> controller = service(Class.forName(service.getComponent().getClassName()), service);
                    // Every start passes flags 0 and start id 1. Android gives each start request
                    // of a service a new start id, so a service here cannot tell its starts apart
                    // by that id.
                    controller.startCommand(0, 1);
                    Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
                    if (notification != null) {
                        out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (Map.Entry<Class<?>, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
                // Only a service that called stopSelf is destroyed here. A service stopped from
                // outside with Context.stopService keeps running, whereas Android would destroy it
                // once nothing is bound to it.
                if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                    services.remove(entry.getKey());
                    entry.getValue().destroy();
                    out.println("[android] destroyed " + entry.getKey().getSimpleName());
                    more = true;
                }
            }
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
                out.println("[broadcast] " + describe(broadcasts.get(broadcastsSeen)));
                more = true;
            }
            for (String call : Aox.takeRecord().split("\n")) {
                if (!call.isEmpty()) {
                    aoxCalls.add(call);
                    out.println("[aox] " + call);
                }
            }
            onSettle.run();
            if (!more) {
                return;
            }
        }
    }

    /** Android starts an activity of this app that is not running yet. */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        // An intent with no component, or one for another package, is only printed and starts
        // nothing. Android would instead start the activity that the intent resolves to.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (type != launcher.get().getClass() && !activities.containsKey(type)) {
                activities.put(type, Robolectric.buildActivity(type, intent).setup());
                out.println("[android] created " + type.getSimpleName());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running service of this class, created (with the intent) when it is not running. */
    public ServiceController<? extends Service> service(Class<?> type, Intent intent) {
        return services.computeIfAbsent(type, t -> {
            @SuppressWarnings("unchecked")
            ServiceController<? extends Service> controller = Robolectric.buildService((Class<? extends Service>) t, intent).create();
            out.println("[android] created " + t.getSimpleName());
            return controller;
        });
    }

    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getComponent() != null) {
            text.append(" ").append(intent.getComponent().getShortClassName());
        }
        if (intent.getData() != null) {
            text.append(" ").append(intent.getData()).append(" ").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Map<String, Object> sorted = new TreeMap<>();
            for (String key : extras.keySet()) {
                sorted.put(key, extras.get(key));
            }
            text.append(" ").append(sorted);
        }
        return text.toString();
    }

    /** JSON numbers that are whole become Integer, as Dart's ints arrive on the Android side. */
    @SuppressWarnings("unchecked")
    static Object intsOf(Object value) {
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        if (value instanceof Map) {
            ((Map<String, Object>) value).replaceAll((k, v) -> intsOf(v));
        }
        if (value instanceof List) {
            ((List<Object>) value).replaceAll(Session::intsOf);
        }
        return value;
    }
}
