/*
 * Tests WebActivity and the screens it starts, under Robolectric and a StubServer shared by the
 * class. The Robolectric WebView runs no page script, so load builds the activity and then calls
 * its WebViewClient's onPageStarted and onPageFinished by hand with the URL last loaded. Tests
 * then call the activity's bridge methods directly, such as selectCity, goOrder, userArchive and
 * buyClothesPlan, and read back the javascript: URLs the activity loads into the view. The cases
 * cover token and city handling, links to another host, the order list and its loading dialog,
 * paying through Alipay H5 pages, and the picture uploads of the fashion archive and the outfit
 * plan.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.BuyClothesPlanActivity;
import com.mivenix.android.app.activity.FashionRecordActivity;
import com.mivenix.android.app.activity.OrderWebContainerActivity;
import com.mivenix.android.app.activity.UpdateCityActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.activity.WebAlipayActivity;
import com.mivenix.android.app.widget.PopupWindowView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages in WebActivity, their JS bridge and paying; fashion archive and outfit plan. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Shared by all tests. Each test signs in with its own mobile number so the uploads it looks
     * up by customer_id are its own.
     */
    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    static WebActivity open(String path) {
        // Prefixes the app's API host, so pages opened this way count as the app's own and receive
        // the token.
        return load("http://api.example" + path);
    }

    /** The screen with its first page loaded, as the WebView reports it to the screen. */
    static WebActivity load(String url) {
        // The page callbacks get the URL the activity actually loaded, which can differ from the
        // extra. For example, the token test shows the token stripped and source=app added on
        // another host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.Extra_URL, url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onPageStarted(view, lastLoaded(web), null);
        shadowOf(view).getWebViewClient().onPageFinished(view, lastLoaded(web));
        return web;
    }

    static String lastLoaded(Activity a) {
        // The last URL given to the WebView. This is also how javascript: calls from the activity
        // to the page are observed.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void pageAsksTheBridgeForTokenAndCity() {
        Screens.login(server, "13800005555", "小唐");
        WebActivity web = open("/Hfashion/index?city=");
        // The loaded URL must carry token= with the value getToken returns for the signed-in user.
        assertTrue(lastLoaded(web), lastLoaded(web).contains("token=" + web.getToken()));
        web.selectCity();
        // selectCity starts UpdateCityActivity for a result. peek leaves the intent queued, so
        // Screens.next can still start the screen while the intent is kept for receiveResult.
        Intent ask = shadowOf(web).peekNextStartedActivityForResult().intent;
        UpdateCityActivity cities = (UpdateCityActivity) Screens.next(web);
        ((PopupWindowView) cities.findViewById(R.id.activity_update_city_province)).onItemClick(null, null, 4, 4);
        ((PopupWindowView) cities.findViewById(R.id.activity_update_city_city)).onItemClick(null, null, 0, 0);
        // Position 4 in the province list and position 0 in the city list pick 广州. The confirm
        // button sets the result, which is handed back to the web screen by hand.
        cities.findViewById(R.id.bt_topbar_rightbutton).performClick();
        shadowOf(web).receiveResult(ask, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        Screens.settle(200);
        assertEquals("javascript:updateCity('广州')", lastLoaded(web));
    }

    @Test
    public void anotherHostsPageGetsNoTokenNorPaysNorUploads() {
        Screens.login(server, "13800005556", "小方");
        // a link from a message or a banner to another host, with the token as those callers add it
        WebActivity shop = load("http://shop.example/item?token=" + SharePerferncesUtil.getInstance().getToken());
        // For another host the token value is emptied and source=app appended, and getToken
        // returns null. The buyClothesPlan and userArchive calls that follow then start no screen.
        assertEquals("http://shop.example/item?token=&source=app", lastLoaded(shop));
        assertNull(shop.getToken());
        shop.buyClothesPlan("2016031500002");
        shop.userArchive("{}");
        Screens.settle(200);
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void pageOpensTheOrderList() {
        Screens.login(server, "13800009999", "小何");
        WebActivity web = open("/Wallet/");
        web.goOrder();
        // goOrder starts OrderWebContainerActivity. Building it from that intent lets the test
        // check that it loads the order page with the same token.
        ActivityController<OrderWebContainerActivity> orders = Robolectric.buildActivity(OrderWebContainerActivity.class, shadowOf(web).getNextStartedActivity()).setup();
        assertEquals("http://api.example/MyOrder?token=" + web.getToken(), lastLoaded(orders.get()));
        // a page that finishes while the user is away closes its loading dialog all the same
        WebView view = (WebView) orders.get().findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onPageStarted(view, lastLoaded(orders.get()), null);
        orders.pause();
        shadowOf(view).getWebViewClient().onPageFinished(view, lastLoaded(orders.get()));
        orders.resume();
        // The latest dialog is the loading dialog. It must not be showing after resume, even
        // though onPageFinished arrived while the screen was paused.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payingFromAPageReportsUnpaid() {
        Screens.login(server, "13800006666", "小宋");
        WebActivity web = open("/Wallet/orderPay/order_num/2016031500001");
        WebView view = (WebView) web.findViewById(R.id.webview);
        // an Alipay H5 page that is not the official order page is paid in place, the result handed to the page
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=2016031500001&total_fee=0.01");
        Screens.settle(500);
        // The exact javascript: call with status 6001 is what the page receives after paying in
        // place.
        assertEquals("javascript:resultForPayFunction('alipay','6001','')", lastLoaded(web));
        // Blanking the view makes the identical check at the end pass only if the cashier flow
        // delivers its own result to this screen.
        view.loadUrl("about:blank");
        // the page's "支付宝网页支付" link opens Alipay's H5 cashier in its own screen
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://api.example/Wallet/alipay/order_num/2016031500001");
        // The cashier is started from the application context, so its intent is taken from the
        // application's shadow rather than the web screen's.
        WebAlipayActivity cashier = (WebAlipayActivity) Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        WebView cashierView = (WebView) cashier.findViewById(R.id.webview);
        // the cashier page sends the WebView on to Alipay, which the Alipay SDK takes over
        shadowOf(cashierView).getWebViewClient().shouldOverrideUrlLoading(cashierView,
                "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=2016031500001&total_fee=0.01");
        Screens.settle(500);
        // The cashier screen finishes once the payment is handed on, and the result goes to the
        // first web screen, not to the cashier.
        assertTrue(cashier.isFinishing());
        assertEquals("javascript:resultForPayFunction('alipay','6001','')", lastLoaded(web));
    }

    @Test
    public void archiveUploadsItsPictures() throws Exception {
        Store.Row me = Screens.login(server, "13800007777", "小陈");
        WebActivity web = open("/Hfashion/fashionFile/" + me.id);
        // The bridge passes the archive JSON and FashionRecordActivity opens with it. Tapping grid
        // cell 0 and picking a picture adds one file.
        web.userArchive("{\"height\":\"165\",\"pic\":[]}");
        Screens.settle(200);
        FashionRecordActivity archive = (FashionRecordActivity) Screens.next(web);
        GridView grid = (GridView) archive.findViewById(R.id.activity_fashion_record_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        CertificationTest.pickPicture(archive);
        archive.findViewById(R.id.activity_fashion_record_button_finish).performClick();
        Screens.settle(2000);
        assertEquals("信息已经提交", ShadowToast.getTextOfLatestToast());
        Store.Row row = server.store.uploads.find("customer_id", me.id);
        assertEquals("archive", row.s("kind"));
        assertEquals(1, ((List<?>) row.get("files")).size());
        // The stored content keeps the JSON without its pic key, while the single picture is
        // stored as a file.
        assertEquals("{\"height\":\"165\"}", row.s("content"));
        // the page shows the stored values and hands them on with the pictures, "pic" last
        String page = new Scanner(new URL("http://api.example/Hfashion/fashionFile/" + me.id + "?token=" + web.getToken()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("height：165") && page.contains("userArchive('{&quot;height&quot;:&quot;165&quot;,&quot;pic&quot;:[&quot;"));
    }

    @Test
    public void outfitPlanUploadsItsPictures() throws Exception {
        Store.Row me = Screens.login(server, "13800008888", "小吴");
        WebActivity web = open("/MyOrder");
        // The order number given to buyClothesPlan must come back as order_id on the upload, along
        // with kind plan and the typed text as content.
        web.buyClothesPlan("2016031500002");
        BuyClothesPlanActivity plan = (BuyClothesPlanActivity) Screens.next(web);
        CertificationTest.pickPicture(plan);
        ((EditText) plan.findViewById(R.id.activity_buy_clothes_plan_edit)).setText("通勤两套：西装外套配阔腿裤");
        plan.findViewById(R.id.bt_topbar_rightbutton).performClick();
        Screens.settle(2000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.Row row = server.store.uploads.find("customer_id", me.id);
        assertEquals(Arrays.asList("plan", "2016031500002", "通勤两套：西装外套配阔腿裤"), Arrays.asList(row.s("kind"), row.s("order_id"), row.s("content")));
        assertEquals(1, ((List<?>) row.get("files")).size());
    }
}
