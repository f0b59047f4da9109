/*
 * Covers the start of the app: splash to main, the advert page on main, the first-launch welcome
 * pager and its result sent back to splash, the four main tabs, opening a room from a home column,
 * the game centre from the game column, and the discover task count. Both permissions are granted
 * before each test, and seenWelcome marks version 2.1.6 as launched, so splash goes straight on.
 * Most tests log in and build MainActivity through main(), then look up views in the content
 * fragment and wait for lists that load asynchronously.
 */
package com.vellavik.dwzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.adapter.GameColumnAdapter;
import com.vellavik.dwzb.fragment.DiscoverFragment;
import com.vellavik.dwzb.fragment.FollowFragment;
import com.vellavik.dwzb.fragment.HomeFragment;
import com.vellavik.dwzb.fragment.PersonalFragment;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.view.HeaderGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs A1-A6: the start, the welcome pages, the main tabs, the home lists, the game centre, discover. */
@RunWith(AppRunner.class)
public class StartJobsTest {

    @Before
    public void allowPermissions() {
        // Granted before every test, so each test starts with storage and phone-state permissions
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Marks the first launch of 2.1.6 as done; without this, as in the welcome test, splash starts
     * the welcome pages.
     */
    private static void seenWelcome() {
        DeviceUtil.setFirstLaunch("2.1.6", false, RuntimeEnvironment.getApplication());
    }

    @Test
    public void a1SplashLoadsServerThenOpensMain() {
        seenWelcome();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Env.nextStarted(8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Constant.getServerConfig().getImg_server().startsWith("http://127.0.0.1:"));
        assertTrue(Constant.columnList.size() > 0);
    }

    @Test
    public void a1AdvertOpensOnceAndBackStaysOnMain() {
        Env.login("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShowAd", true)).setup();
        assertEquals(WebActivity.class.getName(), Env.nextStarted(1000).getComponent().getClassName());
        // back from the advert page resumes the main screen, which stays
        main.pause().resume();
        Intent next = Env.nextStarted(500);
        assertTrue(next == null || !WebActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void a2FirstLaunchShowsWelcomeThenContinues() throws Exception {
        // No seenWelcome here, so this is a first launch and splash starts the welcome pager.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent welcome = Env.nextStarted(3000);
        Activity pages = Env.open(welcome);
        ViewPager pager = pages.findViewById(R.id.pager);
        int last = pager.getAdapter().getCount() - 1;
        // Jumps to the last page without the scroll animation.
        pager.setCurrentItem(last, false);
        Env.waitFor(() -> true);
        // The first TextView with a click listener is the one that closes the pages.
        Env.find(pager, TextView.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        assertTrue(pages.isFinishing());
        // The welcome result is fed back to splash by hand through its shadow, after which splash
        // starts main and the first-launch flag is cleared.
        shadowOf(splash).receiveResult(welcome, shadowOf(pages).getResultCode(), null);
        assertEquals(MainActivity.class.getName(), Env.nextStarted(8000).getComponent().getClassName());
        assertTrue(!DeviceUtil.isFirstLaunch("2.1.6", true, splash));
    }

    private static MainActivity main() {
        Env.login("13800000001");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void a3TabsSwitch() {
        MainActivity main = main();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        Class<?>[] shown = {HomeFragment.class, FollowFragment.class, DiscoverFragment.class, PersonalFragment.class};
        for (int i = 0; i < shown.length; i++) {
            // Tab i must show shown[i] in R.id.content, in the order home, follow, discover,
            // personal.
            tabs.setCurrentTab(i);
            Env.waitFor(() -> true);
            assertTrue(shown[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content)));
        }
    }

    @Test
    public void a4ColumnRoomsOpenARoom() {
        MainActivity main = main();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        Env.waitFor(() -> Env.find(home, HeaderGridView.class).stream().anyMatch(g -> g.getCount() > g.getHeaderViewCount()));
        HeaderGridView grid = Env.find(home, HeaderGridView.class).stream().filter(g -> g.getCount() > g.getHeaderViewCount()).findFirst().get();
        // Position 2 is taken as the first room when the grid has headers, otherwise position 0.
        int first = grid.getHeaderViewCount() > 0 ? 2 : 0;
        grid.performItemClick(grid, first, 0);
        Intent room = Env.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void a5GameColumnOpensGameCentre() throws Exception {
        MainActivity main = main();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        ViewPager pager = home.findViewById(R.id.contentViewPager);
        Env.waitFor(() -> pager.getAdapter() != null);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A null title counts as empty and never matches; if several pages are titled "游戏",
            // the last of them is selected.
            if ("游戏".contentEquals(pager.getAdapter().getPageTitle(i) == null ? "" : pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        Env.waitFor(() -> Env.find(home, GridView.class).stream().anyMatch(g -> g.getAdapter() instanceof GameColumnAdapter && g.getChildCount() > 0));
        GridView games = Env.find(home, GridView.class).stream().filter(g -> g.getAdapter() instanceof GameColumnAdapter && g.getChildCount() > 0).findFirst().get();
        games.getChildAt(0).performClick();
        Activity centre = Env.open(Env.nextStarted(1000));
        assertTrue(centre instanceof GameCenterActivity);
        ViewPager tabs = centre.findViewById(R.id.viewpager);
        // The centre has one tab per game in the column's adapter.
        assertEquals(games.getAdapter().getCount(), tabs.getAdapter().getCount());
    }

    @Test
    public void a6DiscoverShowsTaskCount() {
        MainActivity main = main();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Env.waitFor(() -> main.findViewById(R.id.task_unfinish) != null && main.findViewById(R.id.task_unfinish).isShown());
        TextView count = main.findViewById(R.id.task_unfinish);
        // The text must be a positive count with no leading zero followed by the suffix, so
        // "0个任务待完成" fails.
        assertTrue(count.getText().toString().matches("[1-9][0-9]*个任务待完成"));
    }
}
