/*
 * Checks the list screens against the backend replacement: search with its recommendations and
 * history, the follow tab's live and offline lists, visit history with follow, live-notice
 * switches and the rank web page's bridge into a room. Each test logs the seeded account in or
 * creates a fresh user, adds its own visits or follows to the shared State under its lock, opens a
 * screen, acts on its views and checks the started intent and the server state.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

import com.jalbetec.live.R;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.util.PrefStore;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs C1-C6: search, the follow tab, visit history with follow, live-notice subscriptions, the rank page. */
@RunWith(AppRunner.class)
public class ListJobsTest {

    /**
     * The one State of the JVM's backend; data added here stays for later tests.
     */
    private final State state = Backend.start().state;

    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown rows of the screen's list, waited for. */
    private static ListView rows(View root, int min) {
        Env.waitFor(() -> Env.find(root, ListView.class).stream().anyMatch(l -> l.getChildCount() >= min && l.isShown()));
        return Env.find(root, ListView.class).stream().filter(l -> l.getChildCount() >= min && l.isShown()).findFirst().get();
    }

    /** The first row (after the pull list's header), once both loads of the page have landed: its refresh calls the listener, so it loads twice. */
    private static View settledRow(Activity page) {
        // Waits for a header plus one row, lets a wall-clock second of looper turns pass so the
        // second load has landed, then looks the list up again so the row comes from the latest
        // load.
        rows(root(page), 2);
        long settled = System.currentTimeMillis() + 1000;
        Env.waitFor(() -> System.currentTimeMillis() > settled);
        return rows(root(page), 2).getChildAt(1);
    }

    @Test
    public void c1SearchShowsRecommendAndHistoryThenOpensResult() throws Exception {
        Env.login("13800000001");
        // Seeds the stored search history with one entry, which the page must show.
        PrefStore.getInstance(RuntimeEnvironment.getApplication()).putString("search_list", "户外");
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        Activity page = search.get();
        RecyclerView recommend = page.findViewById(R.id.recyleview);
        Env.waitFor(() -> recommend.getAdapter().getItemCount() > 1);
        assertTrue(Env.texts(root(page)).contains("户外"));

        EditText edit = page.findViewById(R.id.edittext);
        // An empty search is refused with a toast, checked at once with no wait.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ShadowToast.showedToast("请输入搜索关键字"));
        edit.setText("主播小美");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = page.findViewById(R.id.search_recyleview);
        Env.waitFor(() -> results.isShown() && results.getChildCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(Env.texts(root(page)).contains("主播小美"));
        edit.setText("无此主播");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match only toasts; the previous single result stays in the list.
        Env.waitFor(() -> ShadowToast.showedToast("没有搜到房间"));
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).performClick();
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20001", room.getStringExtra("room_id"));

        search.pause().stop().destroy();
        // On destroy the history is stored newest first joined by <split>: the two searches made
        // here come before the seeded 户外.
        assertEquals("无此主播<split>主播小美<split>户外", PrefStore.getInstance(page).getString("search_list"));
    }

    private static MainActivity mainTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        Env.waitFor(() -> true);
        return main;
    }

    @Test
    public void c2FollowTabSplitsLiveFromOfflineAndOpensRoom() {
        Env.login("13800000001");
        MainActivity main = mainTab(1);
        AdapterView<?> live = main.findViewById(R.id.view_gridview_top);
        AdapterView<?> offline = main.findViewById(R.id.view_listview_bottom);
        Env.waitFor(() -> live.getCount() > 0 && offline.getCount() > 0);
        Env.waitFor(() -> Env.texts(live).contains("主播小美") && Env.texts(offline).contains("徒步山野"));
        // Each anchor must show only on its own side: 户外老王 not among the live ones, 唱跳一整晚 not
        // among the offline ones.
        assertFalse(Env.texts(live).contains("户外老王") || Env.texts(offline).contains("唱跳一整晚"));
        live.performItemClick(live, 0, 0);
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        // Position 0 of the live grid is 主播小美's room 20001.
        assertEquals("20001", room.getStringExtra("room_id"));
    }

    @Test
    public void c4HistoryListsVisitsFollowsAnchorAndOpensOldRoom() throws Exception {
        State.User u = Env.freshUser();
        synchronized (state) {
            // A visit to room 20002 stamped now gives the history page its one row.
            u.visits.add("20002");
            u.visit_times.put("20002", System.currentTimeMillis());
        }
        Activity page = Env.open(screen(HistoryActivity.class));
        View row = settledRow(page);
        assertTrue(Env.texts(row).contains("歌手阿杰"));

        Button follow = row.findViewById(R.id.adapter_btn);
        follow.performClick();
        Env.waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertFalse(follow.isEnabled());
        // Following from history must be recorded on the server under id 100102.
        assertTrue(u.follows.containsKey("100102"));

        row.findViewById(R.id.tpye_icon).performClick();
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveGroupActivity.class.getName(), room.getComponent().getClassName());
        // A history row opens the group room screen with the visited room first in its list.
        assertEquals("20002", ((List<?>) room.getSerializableExtra("list")).get(0));
    }

    @Test
    public void c5NoticeSwitchSubscribesAndIconOpensRoom() throws Exception {
        State.User u = Env.freshUser();
        synchronized (state) {
            // A follow of 100104 with notices off (0); the switch must set it to 1 and back to 0
            // on the server.
            u.follows.put("100104", 0);
        }
        Activity page = Env.open(screen(NoticeSettingActivity.class));
        View row = settledRow(page);
        CheckBox tip = row.findViewById(R.id.isTip);
        assertFalse(tip.isChecked());
        tip.performClick();
        Env.waitFor(() -> u.follows.get("100104") == 1);
        tip.performClick();
        Env.waitFor(() -> u.follows.get("100104") == 0);
        row.findViewById(R.id.head).performClick();
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20004", room.getStringExtra("room_id"));
    }

    @Test
    public void c6RankPageEntersRoomThroughBridge() throws Exception {
        Env.login("13800000001");
        Activity page = Env.open(screen(WebRankActivity.class).putExtra("title", "排行榜").putExtra("url", "http://" + Backend.start().hostPort() + "/page/rank"));
        BridgeWebView web = Env.find(root(page), BridgeWebView.class).get(0);
        // Calls the page's enter_room handler directly: ids 20001 and 20005 with position 2 open
        // 20005, so position counts from 1, and both ids go along as roomid_list.
        web.dispatch("enter_room", "{\"ids\":[\"20001\",\"20005\"],\"position\":2}", null);
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20005", room.getStringExtra("room_id"));
        assertEquals(2, ((ArrayList<?>) room.getSerializableExtra("roomid_list")).size());
    }
}
