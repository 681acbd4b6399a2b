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
    private int reportsSeen;

    private AdSteps(Session session, PrintStream out) {
        this.session = session;
        this.out = out;
    }

    /**
     * Starts the back end and adds the steps: "ad CLASS {LocalChooseBean fields}" loads through a
     * loader class of com.bravonor.adsdk (for example dispatch.BannerAdLoader); "adcall METHOD" calls
     * a method of that loader (showAd); "click" taps the ad on screen, "skip" its skip button;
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
        session.define("dismiss", arg -> ShadowDialog.getLatestDialog().dismiss());
        session.onSettle = steps::printReports;
        return steps;
    }

    public static LocalChooseBean bean(String json) {
        return BEANS.fromJson(json, LocalChooseBean.class);
    }

    public Object load(String text) {
        String[] parts = text.split("\\s+", 2);
        LocalChooseBean bean = bean(parts.length > 1 ? parts[1] : "{}");
        try {
            Constructor<?> constructor = Class.forName("com.bravonor.adsdk." + parts[0]).getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> argument(type, bean)).toArray();
            loader = constructor.newInstance(args);
            return loader;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object call(String method) {
        try {
            Object result = loader.getClass().getMethod(method).invoke(loader);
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
        View target = root == null ? lastView : clickable(root, skip);
        out.println("[user] click " + target.getClass().getSimpleName());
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

    public Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private Object argument(Class<?> type, LocalChooseBean bean) {
        Activity activity = session.activity();
        if (type == LocalChooseBean.class) {
            return bean;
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
        if (type.isInterface()) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> listened(type, method, args));
        }
        throw new IllegalArgumentException("no argument of type " + type);
    }

    private Object listened(Class<?> type, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? false : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
        }
        StringBuilder call = new StringBuilder(type.getSimpleName()).append('.').append(method.getName()).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] instanceof View) {
                lastView = (View) args[i];
                if (lastView.getParent() == null) {
                    session.activity().addContentView(lastView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
