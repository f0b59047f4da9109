package com.vellavik.dwzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.State;

import com.jalbetec.live.R;
import com.jalbetec.live.widget.LiveRoomOverlay;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.fragment.LiveFragment;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.dwzb.view.HeaderGridView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the live-room job tests share: the app's start, opening and leaving the rooms, reading their state. */
public abstract class LiveRooms {

    protected final Backend backend = Backend.start();
    protected final State state = backend.state;

    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Each room is left at the end, as Back leaves it: its socket and timers stop before the next test. */
    @After
    public void leaveRooms() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Frames only as the looper's clock runs: the room's days-long sun animator would else be played out in one wait. */
    @Before
    public void framesFollowClock() {
        ShadowChoreographer.setPaused(true);
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The app's start as it runs before any room: the splash stores the server's settings (gift list, ...), then the account logs in. */
    static void start(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        DeviceUtil.setFirstLaunch("2.1.6", false, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next;
        do {
            next = Env.nextStarted(8000);
        } while (!next.getComponent().getClassName().equals(MainActivity.class.getName()));
        Env.login(phone);
    }

    /** Opens the new room as the room lists do (startRoomList from an activity), waits for its enteranchorroom. */
    static LiveActivity openRoom(String room, String... list) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.startRoomList(from, room, new ArrayList<>(Arrays.asList(list)));
        LiveActivity live = open(shadowOf(from).getNextStartedActivity(), LiveActivity.class);
        Env.waitFor(() -> get(live, "anchorRoom") != null && !(Boolean) ReflectionHelpers.callInstanceMethod(live, "isLoadingShown"));
        return live;
    }

    /** Opens the old room by its id alone, as the fly-screen banner and the group card do. */
    static LiveFragment openOldRoomById(String roomId) {
        return enterOldRoom(new Intent(RuntimeEnvironment.getApplication(), LiveGroupActivity.class)
                .putExtra("list", new ArrayList<>(Arrays.asList(roomId))));
    }

    /** Opens the old room's screen as the intent starts it, waits for its room entry. */
    static LiveFragment enterOldRoom(Intent intent) {
        LiveGroupActivity group = open(intent, LiveGroupActivity.class);
        Env.waitFor(() -> group.currentFragment != null && group.currentFragment.enterRoomInfo != null);
        return group.currentFragment;
    }

    /** Opens the old room from the home columns, as the stored live setting 1 makes them do; the setting is put back, as the store outlives the test. */
    static LiveFragment openOldRoomFromHome(String roomId) {
        PrefStore prefs = PrefStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.putInt("live", 1);
        try {
            MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), MainActivity.class);
            Env.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) != null);
            View home = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
            Env.waitFor(() -> Env.find(home, HeaderGridView.class).stream().anyMatch(g -> g.getCount() > g.getHeaderViewCount()));
            HeaderGridView grid = Env.find(home, HeaderGridView.class).stream().filter(g -> g.getCount() > g.getHeaderViewCount()).findFirst().get();
            List<Room> rooms = get(grid.getOnItemClickListener(), "rooms");
            int at = 0;
            while (!rooms.get(at).getId().equals(roomId)) {
                at++;
            }
            grid.performItemClick(grid, at + grid.getHeaderViewCount() * grid.getNumColumns(), 0);
        } finally {
            prefs.putInt("live", 2);
        }
        return enterOldRoom(Env.nextStarted(2000));
    }

    static <T> T get(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    static LiveRoomOverlay header(LiveActivity live) {
        return get(live, "headerView");
    }

    State.User user(String id) {
        return state.users.get(id);
    }

    /** Whether a socket of the user is logged into the room on the server. */
    boolean inRoom(String userId, String roomId) {
        synchronized (state) {
            for (Object c : state.sockets.getConnections()) {
                backend.Sockets.Session s = ReflectionHelpers.callInstanceMethod(c, "getAttachment");
                if (s != null && userId.equals(s.userId) && roomId.equals(s.roomId)) return true;
            }
        }
        return false;
    }

    static Dialog waitDialog(Class<? extends Dialog> type) {
        Env.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** A button of the room's side menu, by its name (btn1..btn6). */
    static View menuButton(LiveActivity live, String name) {
        View menu = get(live, "leftMenu");
        return menu.findViewById(live.getResources().getIdentifier(name, "id", live.getPackageName()));
    }
}
