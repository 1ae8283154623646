package com.mivenix.android.app;

import android.app.Activity;

import com.mivenix.android.app.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
        System.setProperty("amap.lat", "22.54");
        System.setProperty("amap.lng", "114.05");
        System.setProperty("amap.city", "深圳市");
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    static Store.Row post(Store.Row author, String content, int rgb) {
        List<Object> pics = new ArrayList<>();
        pics.add(Json.obj("imgurl", server.store.picture(rgb, 300, 400), "width", "300", "height", "400", "tag", new ArrayList<>()));
        return server.store.posts.add("customer_id", author.id, "content", content, "pics", pics);
    }

    @Test
    public void explore() {
        Store.Row me = Screens.login(server, "13800000001", "小白");
        Store.Row other = server.store.users.add("mobile", "13800000002", "nickname", "阿May");
        server.store.follows.add(me.id, other.id);
        post(other, "今天的通勤穿搭", 0xd96b8c);
        Screens.settle(500);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(3000);
        System.out.println("TEXTS\n" + Screens.texts(main));
        android.widget.ListView lv = ((com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView) main.findViewById(R.id.lv_homepage_attention_list)).getRefreshableView();
        System.out.println("LV count=" + lv.getAdapter().getCount() + " children=" + lv.getChildCount() + " h=" + lv.getHeight() + " vis=" + lv.isShown());
        android.view.View p = lv; while (p != null) { System.out.println("  " + p.getClass().getSimpleName() + " " + p.getWidth() + "x" + p.getHeight() + " v=" + p.getVisibility()); p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null; }
    }
}
