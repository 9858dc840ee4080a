package com.nordevex.ysproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * desc   : Shared part of the app's tests: the stub server in-process on a free port (the "ys.host" setting points
 *          the app at it), starting activities as the system would, and waiting for the app's background work.
 */
public abstract class AppTestCase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start("stubs/server/seed.json", 0);
        System.setProperty("ys.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ys.host");
    }

    /**
     * Requests still on their way when a test ends would answer into the next test (the host keeps one main looper):
     * they are cancelled, and what they post is run while this test's screens are still there.
     */
    @After
    public void cancelPendingRequests() {
        OkHttpClient client = EasyConfig.getInstance().getClient();
        client.dispatcher().cancelAll();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    /** Runs the main looper, letting background threads (HTTP, timers) post to it, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                // the main looper's clock is the host's: move it on so that postDelayed work runs too
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app until no request is on its way and what the answers posted has run (and been laid out). */
    public static void answered() {
        OkHttpClient client = EasyConfig.getInstance().getClient();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        waitFor(() -> true);
    }

    /** Runs the action with the server out of reach, as when the network drops: the requests it makes fail. */
    public static void offline(Runnable action) {
        System.setProperty("ys.host", "http://127.0.0.1:1/");
        try {
            action.run();
            answered();
        } finally {
            System.setProperty("ys.host", server.url());
        }
    }

    /** A pull on the list, as a finger would: down starts it again, up loads more. */
    public static void pull(SmartRefreshLayout layout, boolean up) {
        try {
            Field field = SmartRefreshLayout.class.getDeclaredField(up ? "mLoadMoreListener" : "mRefreshListener");
            field.setAccessible(true);
            if (up) {
                ((OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
            } else {
                ((OnRefreshListener) field.get(layout)).onRefresh(layout);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A list screen that asks for pages of that size from now on (the seed holds too few rows for its own). */
    public static void pageSize(Activity screen, int size) {
        try {
            Field field = screen.getClass().getDeclaredField("pageSize");
            field.setAccessible(true);
            field.set(screen, size);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the list again, now in pages of that size (no load-more on its own). */
    public static void firstPage(Activity screen, SmartRefreshLayout layout, int size) {
        layout.setEnableAutoLoadMore(false);
        pageSize(screen, size);
        pull(layout, false);
        answered();
    }

    /** A load-more that fails as when the network drops, then the next one. */
    public static void loadMoreAfterAFailedOne(SmartRefreshLayout layout) {
        offline(() -> pull(layout, true));
        pull(layout, true);
        answered();
    }

    /** From now on the app's requests to a path ending so fail as on a lost connection. */
    public static void lostConnection(String path) {
        EasyConfig config = EasyConfig.getInstance();
        EasyConfig.with(config.getClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) {
                throw new IOException("connection lost");
            }
            return chain.proceed(chain.request());
        }).build()).setServer(config.getServer()).setHandler(config.getHandler()).into();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of that class, and creates it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = nextStarted()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Logs in on LoginActivity1 as the user of that phone, as a person would: role, phone, the SMS code the server
     * sent, consent, login. Returns the login screen; the home it opens is then followed with follow(..).
     */
    public static LoginActivity1 login(String phone, boolean centre) {
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        login.findViewById(centre ? R.id.ll_zxg : R.id.ll_sj).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        String before = server.smsCode(phone);
        login.findViewById(R.id.tv_login_yzm).performClick();
        waitFor(() -> server.smsCode(phone) != null && !server.smsCode(phone).equals(before));
        ((EditText) login.findViewById(R.id.et_login_yzm)).setText(server.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.btn_login_commit).performClick();
        return login;
    }

    /** The visible view showing exactly that text, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown in the view tree (visible views only). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog shown last, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return new ArrayList<>();
        }
        return texts(dialog.getWindow().getDecorView());
    }
}
