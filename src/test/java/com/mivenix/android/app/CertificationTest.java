/*
 * Walks the real-name flow (binding a mobile, binding Alipay, uploading the ID card) and the two
 * counsellor steps against a StubServer. The test itself answers pickers and the camera: it peeks
 * at the intent a screen started for a result and calls receiveResult with prepared data.
 * Screens.Gallery is registered as the MediaStore provider. Outcomes are read from
 * server.store.certifications, where the counsellor application is the row whose kind is fashion.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mivenix.android.app.activity.BindingAlipayActivity;
import com.mivenix.android.app.activity.BindingMobileActivity;
import com.mivenix.android.app.activity.CertificateCounselor1Activity;
import com.mivenix.android.app.activity.CertificateCounselor2Activity;
import com.mivenix.android.app.activity.CertificationCardActivity;
import com.mivenix.android.app.activity.CertificationStateActivity;
import com.mivenix.android.app.activity.CounselorAuthResultActivity;
import com.mivenix.android.app.activity.IdentityAuthenticationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name check (bind mobile, bind Alipay, ID upload) and counsellor certification. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** A picture file on the device, as the gallery would hold it. */
    static String picture(int rgb) throws Exception {
        return Screens.picture(server, rgb);
    }

    /** The gallery hands back one picture to the screen that asked for it. */
    static void pickPicture(Activity a) throws Exception {
        // peek leaves the intent queued, and the same intent is passed back as the request being
        // answered.
        Intent gallery = shadowOf(a).peekNextStartedActivityForResult().intent;
        // Answers with result code 1 rather than Activity.RESULT_OK, and a "data" list holding one
        // path.
        shadowOf(a).receiveResult(gallery, 1, new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(picture(0x6080c0)))));
    }

    /**
     * Clicks, settles for 1500, then returns the screen the click started, or null.
     */
    static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(1500);
        return Screens.next(a);
    }

    @Test
    public void realNameGoesFromBindingMobileThroughIdUploadToItsResult() throws Exception {
        Store.Row me = Screens.login(server, "13800001111", "小林");
        // The paths are set before the provider is registered, so the gallery lists this picture.
        Screens.Gallery.paths = new String[] {picture(0xf0e0d0)};
        Robolectric.setupContentProvider(Screens.Gallery.class, MediaStore.AUTHORITY);
        Activity start = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        Activity bind = click(start, R.id.tv_real_name_authentication);
        assertTrue(bind instanceof BindingMobileActivity);
        ((EditText) bind.findViewById(R.id.et_mobilenumber)).setText("13900002222");
        ((EditText) bind.findViewById(R.id.et_mobilecaptchas)).setText(server.store.sendSms("13900002222"));
        BindingAlipayActivity alipay = (BindingAlipayActivity) click(bind, R.id.bt_next);
        Screens.settle(1500);
        // the Alipay page's script hands its answer to the bridge
        String page = shadowOf((WebView) alipay.findViewById(R.id.activity_banner_detail_webview)).getLastLoadData().data;
        // The regex keeps the text inside bindingALiPay('...'), and (?s) lets the match span
        // lines. For a page containing bindingALiPay('x'), the bridge receives x.
        alipay.bindingALiPay(page.replaceAll("(?s).*bindingALiPay\\('(.*?)'\\).*", "$1"));
        Screens.settle(200);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After a successful binding, the flow moves on to the ID card screen.
        Activity card = Screens.next(alipay);
        assertTrue(card instanceof CertificationCardActivity);
        ((EditText) card.findViewById(R.id.realname)).setText("林小雨");
        Activity picker = click(card, R.id.front_card);
        GridView grid = (GridView) picker.findViewById(R.id.activity_select_picture_grid);
        // getView builds a fresh view for position 1, and clicking its image selects that picture.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_select_picture_image).performClick();
        picker.findViewById(R.id.bt_topbar_rightbutton).performClick();
        // The card screen receives exactly the code and intent that the picker set.
        shadowOf(card).receiveResult(shadowOf(card).peekNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the back by camera: the picker hands back the photo it took
        click(card, R.id.opposite_card);
        // The back side is answered with the CAMERA code and a single path under "data", not a
        // list.
        shadowOf(card).receiveResult(shadowOf(card).peekNextStartedActivityForResult().intent, CertificationCardActivity.CAMERA,
                new Intent().putExtra("data", picture(0x405060)));
        ((EditText) card.findViewById(R.id.cardnum)).setText("12345");
        // The bind steps already created the certification row, and its certificate_no stays empty
        // after this refusal.
        assertNull(click(card, R.id.bt_next)); // not an ID number: refused, nothing stored
        assertEquals("", server.store.certifications.find("customer_id", me.id).s("certificate_no"));
        ((EditText) card.findViewById(R.id.cardnum)).setText("110101199001011234");
        Activity state = click(card, R.id.bt_next);
        assertTrue(state instanceof CertificationStateActivity);
        String shown = Screens.texts(state);
        // The ID number is shown masked, keeping only its first three and last four digits.
        assertTrue(shown, shown.contains("认证审核中") && shown.contains("13900002222") && shown.contains("林小雨") && shown.contains("110********1234"));
        Store.Row cert = server.store.certifications.find("customer_id", me.id);
        // After submission the status is "302", and both sides of the card are stored as files.
        assertEquals("302", cert.s("status"));
        assertEquals(2, ((java.util.List<?>) cert.get("files")).size());
    }

    @Test
    public void counsellorCertificationSubmitsThenShowsReviewing() throws Exception {
        Store.Row me = Screens.login(server, "13800003333", "阿梅");
        // staff passed her real-name check
        server.store.certifications.add("customer_id", me.id, "status", "303", "realname", "梅文", "certificate_no", "310101198805052345",
                "mobile", "13800003333", "alipay_account", "13800003333");
        // The seeded status 303 is what lets step one go ahead; the last test shows the refusal
        // when no row exists.
        Activity start = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        Activity step1 = click(start, R.id.tv_fashion_consultant_authentication);
        assertTrue(step1 instanceof CertificateCounselor1Activity);
        Screens.settle(1000);
        ((EditText) step1.findViewById(R.id.activity_certificate_counselor1_edit_job)).setText("形象顾问");
        GridView fields = (GridView) step1.findViewById(R.id.activity_certificate_counselor1_grid_field);
        // Ticks the first service field, using a fresh view built for position 0.
        fields.getAdapter().getView(0, null, fields).findViewById(R.id.item_grid_field_check).performClick();
        ((CheckBox) step1.findViewById(R.id.activity_certificate_counselor1_check_wardrobe)).setChecked(true);
        Activity step2 = click(step1, R.id.activity_certificate_counselor_button_next);
        assertTrue(step2 instanceof CertificateCounselor2Activity);
        GridView pics = (GridView) step2.findViewById(R.id.activity_certificate_counselor_grid);
        // Clicking position 0 of the picture grid starts the picker that pickPicture then answers.
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        pickPicture(step2);
        ((CheckBox) step2.findViewById(R.id.activity_certificate_counselor_check)).setChecked(true);
        Activity result = click(step2, R.id.activity_certificate_counselor_button_finish);
        assertTrue(result instanceof CounselorAuthResultActivity);
        Screens.settle(1500);
        // The result screen shows the review message and the job typed in step one.
        assertEquals("您的认证申请正在审核中", ((TextView) result.findViewById(R.id.tv_result_desc)).getText().toString());
        assertEquals("形象顾问", ((TextView) result.findViewById(R.id.tv_counselor_duty)).getText().toString());
        Store.Row fashion = server.store.certifications.where(r -> r.s("kind").equals("fashion")).get(0);
        // Checked fields are stored as a comma-terminated list, here holding a single name. With
        // the wardrobe box ticked, the test expects status 50000 and service_type 1.
        assertEquals(Arrays.asList("50000", "1", "职场通勤,"), Arrays.asList(fashion.s("status"), fashion.s("service_type"), fashion.s("special")));
    }

    @Test
    public void counsellorStepOneRefusesBeforeRealNameCheckPassed() {
        // This user has no certification row, so step one refuses with a toast and opens nothing.
        Screens.login(server, "13800004444", "小周");
        Activity step1 = Robolectric.buildActivity(CertificateCounselor1Activity.class).setup().get();
        Screens.settle(1000);
        step1.findViewById(R.id.activity_certificate_counselor_button_next).performClick();
        assertEquals("您还没通过实名认证呢", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(step1));
    }
}
