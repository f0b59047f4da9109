package com.vellavik.dwzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;

import com.common.util.Constant;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.LoginServerResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: waits on the backend replacement while the main looper runs, follows started activities. */
public final class Env {

    private Env() {
    }

    /** Runs the main looper (100 ms of its clock a turn) at least once and until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean());
    }

    /** The next activity that the app starts, waited for; null when none comes within the wait. */
    public static Intent nextStarted(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the seed account in through the app's own calls, as its login screen does. */
    public static void login(String phone) {
        boolean[] done = new boolean[2];
        HttpApi.loginServer("LONGINSERVER", new ApiCallback<LoginServerResult>() {
            @Override
            public void onSuccess(LoginServerResult result) {
                HttpApi.login("LOGIN", phone, "123456", new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                        done[1] = true;
                    }
                });
            }
        });
        waitFor(() -> done[1]);
    }

    /** Signs a new KZ game account in through the app's own calls (its generated name is kz_<id>); its user on the server. */
    public static State.User freshUser() {
        boolean[] done = {false};
        HttpApi.loginServer("LONGINSERVER", new ApiCallback<LoginServerResult>() {
            @Override
            public void onSuccess(LoginServerResult result) {
                HttpApi.loginFromKz("LOGINFROMKZ", "kz-" + System.nanoTime(), "", new ApiCallback<IdentityResult>() {
                    @Override
                    public void onSuccess(IdentityResult result) {
                        done[0] = true;
                    }
                });
            }
        });
        waitFor(() -> done[0]);
        State state = Backend.start().state;
        synchronized (state) {
            return state.users.get(state.tokens.get(Constant.getIdentity()));
        }
    }

    /** The views of the type under the view, depth first. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView text : find(view, TextView.class)) {
            if (text.isShown() && text.getText().length() > 0) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }
}
