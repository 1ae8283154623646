/*
 * Drives screens about people against a stub server: another user's page with its counts and tabs,
 * the user's own posts, profile edits including the avatar, work and school entries, fans, and
 * suggestions of people to follow. Each test signs a user in, seeds the store, then starts a
 * screen directly or from the main screen's "me" tab. It moves on with the click helpers, which
 * wait for loads and return whichever screen was started. Where a screen is opened for a result,
 * result() hands that result back by hand. Asserts then read both the shown texts and the store's
 * rows.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.activity.EducationInformationActivity;
import com.mivenix.android.app.activity.JobInformationActivity;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.MyFansActivity;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.widget.PopupWindowView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.Users;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page, my posts, profile, work and education, fans and people to follow. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /**
     * Starts the screen with the given user id under PersionPage's extra key, then waits for the
     * first load. The tests pass null for screens that show the signed-in user's own data.
     */
    static Activity open(Class<? extends Activity> screen, String userId) {
        Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(PersionPage.PERSON_PAGE_USER_ID, userId));
        Screens.settle(1500);
        return a;
    }

    /** Clicks the view of that id under v and follows the screen that a then starts, letting it load. */
    static Activity click(View v, int id, Activity a) {
        v.findViewById(id).performClick();
        Screens.settle(1500);
        Activity next = Screens.next(a);
        // When no screen was started, next is null and the second wait is skipped. Callers that
        // only need the click's effect ignore the null return.
        Screens.settle(next == null ? 0 : 1000);
        return next;
    }

    static Activity click(Activity a, int id) {
        // Searches the whole window, so the id may sit anywhere on the screen.
        return click(a.getWindow().getDecorView(), id, a);
    }

    static Activity row(Activity a, int list, int button) {
        // Only the first list row is used: its child view with the button id is clicked, and any
        // screen that starts is returned.
        return click(((ListView) a.findViewById(list)).getChildAt(0), button, a);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The called screen's result goes back to the screen that asked for it. */
    static void result(Activity caller, Activity called) {
        // Takes the intent the caller queued with startActivityForResult and feeds it back with
        // the called screen's code and data. The queued intent is taken off the queue, so this
        // must follow each such start exactly once, in order.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        Screens.settle(1000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void pickDate(Activity a, int button, int year, int month) {
        a.findViewById(button).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // the year column stays whatever the locale's order of the columns
        assertEquals(View.VISIBLE, d.getDatePicker().findViewById(a.getResources().getIdentifier("year", "id", "android")).getVisibility());
        // The month is zero-based, so (2016, 2) shows as 2016-03. The day is fixed to 1 because
        // only the year and month are checked.
        d.updateDate(year, month, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(0);
    }

    /** Picks the first sub-industry of the first industry. */
    static void pickTrade(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.activity_select_trade_list);
        // The sub-industry list lives inside the first row of the industry list. The row view is
        // therefore built from the adapter, and its inner list is clicked at position 0.
        ListView subs = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_select_trade_list);
        subs.performItemClick(subs.getAdapter().getView(0, null, subs), 0, 0);
    }

    /** The screen an entry of the main screen's "me" tab opens. */
    static Activity mine(int entry) {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.settle(1000);
        // Switches to the "me" tab first, so its entries are on screen before one is clicked.
        click(main, R.id.rb_main_mine);
        return click(main, entry);
    }

    @Test
    public void anotherUsersPageShowsPostsFansAndFollowsAndFollowingChangesTheCounts() {
        Store.Row me = Screens.login(server, "13800000021", "小白");
        Store.Row her = Users.add(server.store, "nickname", "阿May", "signature", "爱穿搭");
        // Seeds one post, one fan, one followed user and one job for her, so each count on her
        // page starts at 1.
        server.store.posts.add("customer_id", her.id, "content", "周末的街拍");
        server.store.follows.add(Users.add(server.store, "nickname", "粉丝小林").id, her.id);
        server.store.follows.add(her.id, Users.add(server.store, "nickname", "Coco").id);
        server.store.jobs.add("customer_id", her.id, "company", "潮流杂志社", "position", "编辑", "start_time", "1420070400");
        Activity page = open(PersionPage.class, her.id);
        // The nickname and the signature show on consecutive lines.
        assertTrue(Screens.texts(page), Screens.texts(page).contains("阿May\n爱穿搭") && Screens.texts(page).contains("周末的街拍"));
        assertEquals("1", text(page, R.id.layout_persion_page_top_view_fansnumber));
        // The fans and follows tabs swap lists within the same page, so the texts are read from
        // page again.
        click(page, R.id.layout_persion_page_top_linear_fans);
        assertTrue(Screens.texts(page).contains("粉丝小林"));
        click(page, R.id.layout_persion_page_top_linear_attention);
        assertTrue(Screens.texts(page).contains("Coco"));

        // Following her makes the signed-in user her second fan. The page is opened anew to read
        // the count, which must go from 1 to 2.
        click(page, R.id.layout_persion_page_top_button_attention);
        assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.follows.has(me.id, her.id));
        page = open(PersionPage.class, her.id);
        assertEquals("2", text(page, R.id.layout_persion_page_top_view_fansnumber));
        // The avatar opens her profile, and other_work opens her work list from there. The
        // start_time of 1420070400 seconds shows as 2015-01, and the missing end shows as 至今.
        Activity work = click(click(page, R.id.layout_persion_page_top_image_head), R.id.other_work);
        assertTrue(Screens.texts(work), Screens.texts(work).contains("潮流杂志社\n编辑\n2015-01 至 至今"));
    }

    @Test
    public void myPostsListWhatIPublished() {
        Store.Row me = Screens.login(server, "13800000022", "小米");
        server.store.posts.add("customer_id", me.id, "content", "第一条动态");
        server.store.posts.add("customer_id", me.id, "content", "第二条动态");
        // A post by another user is seeded to show that the list holds only the signed-in user's
        // posts.
        server.store.posts.add("customer_id", Users.add(server.store).id, "content", "别人的动态");
        Activity mine = mine(R.id.tv_mine_dynamic);
        assertTrue(Screens.texts(mine), Screens.texts(mine).contains("小米\n刚刚\n第二条动态"));
        assertEquals(3, ((ListView) mine.findViewById(R.id.activity_my_dynamic_listview)).getCount()); // the header and my two posts
    }

    @Test
    public void changingAvatarNicknameCityAndIndustryIsStored() throws Exception {
        Store.Row me = Screens.login(server, "13800000024", "小唐");
        Activity profile = mine(R.id.iv_mine_head);
        // Each edit screen is opened for a result. The top right button saves, and result()
        // returns the outcome to the profile before the next edit starts.
        Activity nick = click(profile, R.id.rl_userinfo_nickname);
        type(nick, R.id.et_changetuerinfo_nickname, "唐唐");
        click(nick, R.id.bt_topbar_rightbutton);
        result(profile, nick);
        Activity city = click(profile, R.id.rl_userinfo_adress);
        ((PopupWindowView) city.findViewById(R.id.activity_update_city_province)).onItemClick(null, null, 4, 4);
        ((PopupWindowView) city.findViewById(R.id.activity_update_city_city)).onItemClick(null, null, 0, 0);
        // Province position 4 and its first city are what the store later holds as 广东-广州.
        click(city, R.id.bt_topbar_rightbutton);
        result(profile, city);
        Activity trade = click(profile, R.id.industry);
        pickTrade(trade);
        click(trade, R.id.bt_topbar_rightbutton);
        result(profile, trade);
        // The user's store row shows all three changes. The industry is stored as id 11, while the
        // profile shows it by name.
        assertEquals("唐唐 广东-广州 11", me.s("nickname") + " " + me.s("district_id") + " " + me.s("vocation_id"));
        assertEquals("唐唐 广东-广州 服装设计师", text(profile, R.id.tv_userinfo_nickname) + " " + text(profile, R.id.tv_userinfo_adress)
                + " " + text(profile, R.id.industry_tv));

        // the gallery hands a picture over, the cropper writes it where the screen asked
        profile.findViewById(R.id.rl_userinfo_head).performClick();
        // This first result stands in for the gallery: a list of picked paths under "data".
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("/picked.png"))));
        // The profile then asks a cropper for a result and names an output file in EXTRA_OUTPUT.
        // The test writes the PNG bytes there itself before returning RESULT_OK.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        byte[] png = server.store.file(server.store.picture(0xd96b8c, 40, 40)).data;
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        Screens.settle(1500);
        // The uploaded avatar in the store must equal the written bytes exactly.
        assertArrayEquals(png, server.store.file(me.s("head_pic")).data);
    }

    @Test
    public void addingEditingAndDeletingAJob() {
        Store.Row me = Screens.login(server, "13800000025", "小周");
        Activity jobs = open(JobInformationActivity.class, null);
        Activity add = click(jobs, R.id.footer_add_edu_job_relative_add_job);
        type(add, R.id.activity_add_job_information_edit_position, "买手");
        // Saving with only a position filled in stays on the screen and shows the missing-company
        // toast.
        click(add, R.id.bt_topbar_rightbutton);
        assertEquals("您没有填写公司名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.activity_add_job_information_edit_company, "衣品店");
        pickDate(add, R.id.activity_add_job_information_but_entry, 2016, 2);
        click(add, R.id.bt_topbar_rightbutton);
        result(jobs, add);
        assertTrue(Screens.texts(jobs), Screens.texts(jobs).contains("衣品店\n买手\n2016-03 至 至今"));

        // The edit screen is opened from the first row's button. After saving, both the list and
        // the store's job row show the new company.
        Activity edit = row(jobs, R.id.activity_job_information_list, R.id.item_job_information_but_edit);
        type(edit, R.id.activity_add_job_information_edit_company, "新衣品店");
        click(edit, R.id.bt_topbar_rightbutton);
        assertTrue(Screens.texts(jobs), Screens.texts(jobs).contains("新衣品店\n买手"));
        assertEquals("新衣品店", server.store.jobs.find("customer_id", me.id).s("company"));
        // Deleting the only row leaves the user with no job row in the store.
        row(jobs, R.id.activity_job_information_list, R.id.item_job_information_but_delete);
        assertNull(server.store.jobs.find("customer_id", me.id));
    }

    @Test
    public void addingEditingAndDeletingASchool() {
        Store.Row me = Screens.login(server, "13800000026", "小吴");
        Activity schools = open(EducationInformationActivity.class, null);
        Activity add = click(schools, R.id.footer_add_edu_job_relative_add_job);
        type(add, R.id.activity_add_education_information_edit_school, "东华大学");
        // Month 0 is January. The list shows only the year, as 2012级.
        pickDate(add, R.id.activity_add_education_information_but_entry, 2012, 0);
        click(add, R.id.bt_topbar_rightbutton);
        result(schools, add);
        assertTrue(Screens.texts(schools), Screens.texts(schools).contains("东华大学\n2012级"));

        Activity edit = row(schools, R.id.activity_education_information_list, R.id.item_education_information_but_edit);
        // The edit screen starts with the stored entry year.
        assertEquals("2012", text(edit, R.id.activity_edit_education_information_but_entry));
        type(edit, R.id.activity_edit_education_information_edit_school, "东华大学服装学院");
        click(edit, R.id.bt_topbar_rightbutton);
        assertTrue(Screens.texts(schools), Screens.texts(schools).contains("东华大学服装学院\n2012级"));
        row(schools, R.id.activity_education_information_list, R.id.item_education_information_but_delete);
        assertNull(server.store.educations.find("customer_id", me.id));
    }

    @Test
    public void fansListAndFindingPeopleToFollowByIndustryAndInterest() {
        // Her hobby is set so that the same-interest list can match another user whose hobby list
        // contains it.
        Store.Row me = Screens.login(server, "13800000027", "小郑").set("hobby", "街拍");
        server.store.follows.add(Users.add(server.store, "nickname", "粉丝阿青").id, me.id);
        Store.Row designer = Users.add(server.store, "nickname", "设计师阿杰", "vocation_id", "11");
        Store.Row snapper = Users.add(server.store, "nickname", "街拍达人", "hobby", "复古,街拍");
        Activity fans = open(MyFansActivity.class, null);
        assertTrue(Screens.texts(fans), Screens.texts(fans).contains("粉丝阿青"));

        Activity add = click(fans, R.id.bt_topbar_rightbutton);
        Activity trade = click(add, R.id.activity_addatt_text_same_trade); // no industry followed yet: pick one
        pickTrade(trade);
        // Confirming the picked industry opens the same-industry list. The designer seeded with
        // vocation_id 11 shows there under that industry's name.
        Activity same = click(trade, R.id.bt_topbar_rightbutton);
        assertTrue(Screens.texts(same), Screens.texts(same).contains("设计师阿杰\n服装设计师"));
        assertEquals("服装设计师", text(same, R.id.activity_same_trade_text));
        // Follows the first listed user.
        click(same, R.id.item_same_insterest_text_add);
        assertTrue(server.store.follows.has(me.id, designer.id));

        // The add screen is the one that started the industry picker, so its interest entry is
        // clicked on it. The match shows the shared hobby.
        Activity interest = click(add, R.id.activity_addatt_text_same_interest);
        assertTrue(Screens.texts(interest), Screens.texts(interest).contains("街拍达人\n共同兴趣:街拍"));
        click(interest, R.id.item_same_insterest_text_add);
        assertTrue(server.store.follows.has(me.id, snapper.id));
    }
}
