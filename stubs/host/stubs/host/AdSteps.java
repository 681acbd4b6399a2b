/*
 * Part of the program's start (stubs/): steps that drive the ad SDK as a library, with listeners
 * that print each callback, and the back-end stand-in's reports printed as they arrive.
 */
package stubs.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravonor.adsdk.bean.LocalChooseBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.AdBackendServer;

public class AdSteps {
    private static final Gson BEANS = new GsonBuilder()
            .registerTypeAdapter(LocalChooseBean.class, (InstanceCreator<LocalChooseBean>) type -> new LocalChooseBean("", "", "", "", "", 0))
            .create();

    /** Listener callbacks, as "Interface.method(args)". */
    public final List<String> calls = new ArrayList<>();
    private final Session session;
    private final PrintStream out;
    private Object loader;
    private View lastView;
    private List<?> lastAds;
    private int reportsSeen;

    private AdSteps(Session session, PrintStream out) {
        this.session = session;
        this.out = out;
    }

    /**
     * Starts the back end and adds the steps: "ad CLASS {LocalChooseBean fields} [| VALUE...]"
     * loads through a loader class of com.bravonor.adsdk (for example dispatch.BannerAdLoader), the
     * values filling its String and int parameters in order; "adcall [FIELD.]METHOD" calls
     * a method of that loader or of one of its fields (showAd); "register N" shows native ad N of
     * the last list a listener received; "click" taps the ad on screen, "skip" its skip button;
     * "dismiss" closes the open dialog. A view handed to a listener is put on screen, as the host app does.
     */
    public static AdSteps install(Session session, PrintStream out) throws IOException {
        AdBackendServer.start(AdBackendServer.PORT);
        AdBackendServer.clearReports();
        AdSteps steps = new AdSteps(session, out);
        session.define("ad", steps::load);
        session.define("adcall", steps::call);
        session.define("click", arg -> steps.click(false));
        session.define("skip", arg -> steps.click(true));
        session.define("register", steps::register);
        session.define("dismiss", arg -> ShadowDialog.getLatestDialog().dismiss());
        session.onSettle = steps::printReports;
        return steps;
    }

    public static LocalChooseBean bean(String json) {
        return BEANS.fromJson(json, LocalChooseBean.class);
    }

    public Object load(String text) {
        String[] parts = text.split("\\s+", 2);
        String[] beanAndValues = (parts.length > 1 ? parts[1] : "{}").split("\\s+\\|\\s*", 2);
        LocalChooseBean bean = bean(beanAndValues[0]);
        java.util.Iterator<String> values = Arrays.asList(beanAndValues.length > 1 ? beanAndValues[1].split("\\s+") : new String[0]).iterator();
        try {
            Constructor<?> constructor = Class.forName("com.bravonor.adsdk." + parts[0]).getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> argument(type, bean, values)).toArray();
            loader = constructor.newInstance(args);
            return loader;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a method of the loader, or of one of its fields: "METHOD" or "FIELD.METHOD". */
    public Object call(String method) {
        try {
            Object target = loader;
            String[] path = method.split("\\.");
            if (path.length > 1) {
                target = loader.getClass().getField(path[0]).get(loader);
            }
            Object result = target.getClass().getMethod(path[path.length - 1]).invoke(target);
            out.println("< " + method + " = " + result);
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user taps the ad: in the open dialog, else in the activity on top, the first view that
     * takes clicks (the skip button only when skip is true); else the last ad view of a listener.
     */
    public void click(boolean skip) {
        Dialog dialog = dialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : session.top() != session.activity() ? session.top().getWindow().getDecorView() : null;
        View target = clickable(root == null ? lastView : root, skip);
        target = target == null ? lastView : target;
        out.println("[user] click " + target.getClass().getSimpleName());
        // The tap calls performClick directly, so no MotionEvent is sent and touch listeners do
        // not run, unlike a tap on a device, which goes through touch dispatch first.
        target.performClick();
    }

    private static View clickable(View view, boolean skip) {
        if (view.hasOnClickListeners() && view.isShown() && (view instanceof com.bravonor.adsdk.view.roundView) == skip) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The host shows native ad N of the last list a listener received in a view of its own. */
    public void register(String index) {
        android.widget.TextView title = new android.widget.TextView(session.activity());
        com.bravonor.adsdk.bean.NativeAdResponse2 ad = (com.bravonor.adsdk.bean.NativeAdResponse2) lastAds.get(Integer.parseInt(index));
        title.setText(String.valueOf(ad.getTitle()));
        FrameLayout container = new FrameLayout(session.activity());
        container.addView(title);
        session.activity().addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ad.registerViewForInteraction(container, new ArrayList<>(List.of(title)));
        lastView = title;
        out.println("[host] shows " + ad.getTitle());
    }

    public Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private Object argument(Class<?> type, LocalChooseBean bean, java.util.Iterator<String> values) {
        Activity activity = session.activity();
        if (type == LocalChooseBean.class) {
            return bean;
        }
        if (type == String.class) {
            return values.next();
        }
        if (type == int.class) {
            return Integer.parseInt(values.next());
        }
        if (type == com.bravonor.adsdk.bean.DrawSlot.class) {
            return new com.bravonor.adsdk.bean.DrawSlot.Builder().setAdZoneId(bean.getAdZoneId()).build();
        }
        if (type.isAssignableFrom(Activity.class)) {
            return activity;
        }
        if (type == ViewGroup.class) {
            FrameLayout container = new FrameLayout(activity);
            activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return container;
        }
        if (View.class.isAssignableFrom(type)) {
            try {
                lastView = (View) type.getConstructor(Context.class).newInstance(activity);
                return lastView;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (type == com.bravonor.adsdk.Interface.BaseAppListener.class) {
            // the reward loader that takes any app listener is handed a reward listener
            type = com.bravonor.adsdk.Interface.RewardVideoADListener.class;
        }
        if (type.isInterface()) {
            Class<?> listener = type;
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> listened(listener, method, args));
        }
        throw new IllegalArgumentException("no argument of type " + type);
    }

    private Object listened(Class<?> type, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            // Unlike Object's methods, equals here answers false even when given the same proxy,
            // and every proxy's hashCode is 0.
            return method.getName().equals("equals") ? false : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
        }
        StringBuilder call = new StringBuilder(type.getSimpleName()).append('.').append(method.getName()).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] instanceof List) {
                lastAds = (List<?>) args[i];
            }
            if (args[i] instanceof View) {
                lastView = (View) args[i];
                if (lastView.getParent() == null) {
                    android.widget.RelativeLayout holder = new android.widget.RelativeLayout(session.activity());
                    holder.addView(lastView);
                    session.activity().addContentView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            call.append(i > 0 ? ", " : "").append(args[i] instanceof LocalChooseBean ? "bean " + ((LocalChooseBean) args[i]).getSource() : args[i] instanceof View ? args[i].getClass().getSimpleName() : args[i]);
        }
        calls.add(call.append(')').toString());
        out.println("[listener] " + call);
        if (method.getReturnType() == boolean.class) {
            return false;
        }
        return method.getReturnType() == int.class ? (Object) 0 : null;
    }

    private void printReports() {
        List<String> reports = AdBackendServer.reports();
        for (; reportsSeen < reports.size(); reportsSeen++) {
            out.println("[backend] " + reports.get(reportsSeen));
        }
    }
}
