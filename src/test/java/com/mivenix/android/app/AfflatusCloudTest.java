/*
 * Drives the inspiration cloud screens under Robolectric against one stub server started for the
 * class, seeding and reading its store rows directly. Helpers make real PNG bytes and temp files
 * so camera and gallery results carry images the app can measure and upload. Collecting goes
 * through camera capture, drawing on a signature pad with undo and redo, and saving with a title;
 * folders are created, edited and soft-deleted; pictures are added to a folder, renamed and moved;
 * and a picture plus a chosen second one are shared as a feed post. Each flow taps views, settles
 * for server replies, then checks the store rows and toasts.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.activity.AfflatusCloudActivity;
import com.mivenix.android.app.activity.AfflatusCollectionSuccessActivity;
import com.mivenix.android.app.activity.MyProductionActivity;
import com.mivenix.android.app.activity.ShowPictureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inspiration cloud (collect, folders, pictures) and sharing a picture to the feed. */
@RunWith(RobolectricTestRunner.class)
public class AfflatusCloudTest {

    /**
     * Shared by all tests; its store keeps rows across tests, so each test logs in with its own
     * mobile.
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

    /**
     * Encodes a w×h RGB image to PNG bytes; a new BufferedImage starts with all pixels zero, so
     * the picture is plain black and only its size matters.
     */
    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Writes the PNG to a temp file and returns its path, the form a gallery picker hands back.
     */
    static String file(int w, int h) throws IOException {
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), png(w, h));
        return f.getPath();
    }

    /**
     * Settles 600 ms so the cloud screen's server load finishes before the caller reads it.
     */
    static Activity cloud() {
        Activity a = Robolectric.buildActivity(AfflatusCloudActivity.class).setup().get();
        Screens.settle(600);
        return a;
    }

    /**
     * Settles 800 ms after the tap so any request it starts has its reply applied.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(800);
    }

    /** Two fingers down, apart and up again, as a pinch to zoom. */
    static void pinch(View pad, long t) {
        // Pointer 0 sits at (100,100) and pointer 1 at (160,100) when the loop ends.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 100 + 60 * i;
            at[i].y = 100;
        }
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP below
        // name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger goes down alone, as a single-pointer event, before the second joins.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // After each event the second finger moves 60 px right: it goes down at x 160, moves at
        // 220 and lifts at 280, so the gap between the fingers grows from 60 to 180.
        for (int action : new int[] {MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second}) {
            // Two-pointer form of obtain; the zeros and ones are meta state, button state, x and y
            // precision, device, edge flags, source and flags.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            at[1].x += 60;
        }
        // Once the second finger lifts, the first moves and lifts at the point where it went down,
        // so it never travels on its own.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Sets the text straight into the field with no settle, since typing sends no request.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void collectAPictureWithTitleAndSignatureAndSeeItInTheCloud() throws Exception {
        Screens.login(server, "13900000001", "小云");
        Activity cloud = cloud();
        click(cloud, R.id.activity_afflatus_cloud_linear_collect);
        Activity collect = Screens.next(cloud);
        click(collect, R.id.iv_topbar_rightimage);
        Activity sign = Screens.next(collect);
        // the camera writes its picture where the screen asked
        ShadowActivity.IntentForResult camera = shadowOf(sign).getNextStartedActivityForResult();
        // The screen names the camera's output file in EXTRA_OUTPUT; a 600×800 PNG is written
        // there as if the camera had taken it.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), png(600, 800));
        // The result carries no data intent, so the screen must read the picture from the file it
        // named.
        shadowOf(sign).receiveResult(camera.intent, Activity.RESULT_OK, null);
        View pad = sign.findViewById(R.id.activity_afflatus_collection_sign_image_sign);
        pad.getViewTreeObserver().dispatchOnPreDraw(); // the frame drawn on coming back from the camera
        long t = SystemClock.uptimeMillis();
        // One finger stroke from (40,60) through (90,120) to (150,160), each step as {action, x,
        // y}.
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 40, 60}, {MotionEvent.ACTION_MOVE, 90, 120}, {MotionEvent.ACTION_MOVE, 150, 160},
                {MotionEvent.ACTION_UP, 150, 160}};
        // Every event uses the same down and event time t.
        for (int[] e : stroke) pad.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
        // a pinch draws no stroke: one undo takes the stroke away, and a redo puts it back
        pinch(pad, t);
        click(sign, R.id.activity_afflatus_collection_sign_image_backup);
        ImageView undo = (ImageView) sign.findViewById(R.id.activity_afflatus_collection_sign_image_backup);
        assertEquals(R.drawable.nav_icon_revocation_hover, shadowOf(undo.getDrawable()).getCreatedFromResId());
        click(sign, R.id.activity_afflatus_collection_sign_image_repeal);
        type(sign, R.id.activity_afflatus_collection_sign_edit_title, "街角的风衣");
        type(sign, R.id.activity_afflatus_collection_sign_edit_detail, "驼色配白");
        click(sign, R.id.activity_afflatus_collection_sign_button_save);
        // The extra settle covers the upload of the saved picture on top of click's own 800 ms.
        Screens.settle(1500);
        Activity success = Screens.next(sign);
        assertTrue(success instanceof AfflatusCollectionSuccessActivity);
        Store.Row pic = server.store.pictures.find("new_name", "街角的风衣");
        assertEquals("驼色配白", pic.s("detail"));
        // The stored width matches the 600 px picture written at the camera's output.
        assertEquals("600", pic.s("width"));
        // Distinct paths show a separate thumbnail was stored besides the original.
        assertNotEquals(pic.s("orig_path"), pic.s("thumb_path"));

        click(success, R.id.activity_afflatus_collection_success_but_details);
        Activity shown = Screens.next(success);
        Screens.settle(800);
        assertEquals(1, ((GridView) shown.findViewById(R.id.view_afflatus_collect_grid)).getAdapter().getCount());
        // A fresh cloud screen is built to read the used space again; it must no longer read zero,
        // so the upload counted.
        String used = ((TextView) cloud().findViewById(R.id.activity_afflatus_cloud_text_use)).getText().toString();
        assertTrue(used, used.startsWith("已使用：") && !used.equals("已使用：0.00K"));
    }

    @Test
    public void createRenameAndDeleteAFolder() {
        Store.Row me = Screens.login(server, "13900000002", "小夹");
        Activity cloud = cloud();
        click(cloud, R.id.activity_afflatus_cloud_linear_file);
        Activity files = Screens.next(cloud);
        click(files, R.id.bt_topbar_rightbutton);
        Activity create = Screens.next(files);
        click(create, R.id.bt_topbar_rightbutton);
        // Saving with an empty name is refused with a toast and creates no folder.
        assertEquals("请输入文件夹名", ShadowToast.getTextOfLatestToast());
        type(create, R.id.activity_create_folder_edit_name, "通勤灵感");
        click(create, R.id.bt_topbar_rightbutton);
        Store.Row folder = server.store.folders.find("folder_name", "通勤灵感");
        // Owner and table are joined into one string so one assertion checks that the folder
        // belongs to this user under table 5.
        assertEquals(me.id + "/5", folder.s("customer_id") + "/" + folder.s("table"));
        assertTrue(create.isFinishing());

        // The list is relaunched from its own intent so it reloads and shows the folder just
        // created.
        files = Screens.start(files.getIntent());
        Screens.settle(800);
        // The user has only this folder, so the first row's edit button is the one tapped.
        click(files, R.id.item_list_my_file_but_edit);
        Activity edit = Screens.next(files);
        type(edit, R.id.activity_edit_folder_edit_name, "周末灵感");
        type(edit, R.id.activity_eidt_folder_edit_describe, "周末出门穿");
        click(edit, R.id.bt_topbar_rightbutton);
        // The same row object changed, so editing updates the folder in place.
        assertEquals("周末灵感/周末出门穿", folder.s("folder_name") + "/" + folder.s("detail"));

        files = Screens.start(files.getIntent());
        Screens.settle(800);
        assertTrue(Screens.texts(files).contains("周末灵感"));
        click(files, R.id.item_list_my_file_but_delete);
        // Deleting only marks the row with is_del "1"; the row stays in the store.
        assertEquals("1", folder.s("is_del"));
        // The deleted folder's row, and so its delete button, is gone from the list.
        assertNull(files.findViewById(R.id.item_list_my_file_but_delete));
    }

    @Test
    public void addPicturesToAFolderRenameOneAndMoveItToAnother() throws Exception {
        Store.Row me = Screens.login(server, "13900000003", "小图");
        // Two folders for the same user and table; the first row opened below is expected to be
        // this one, as the count at the end of this step checks.
        Store.Row street = server.store.folders.add("customer_id", me.id, "table", "5", "folder_name", "街拍");
        Store.Row retro = server.store.folders.add("customer_id", me.id, "table", "5", "folder_name", "复古");
        // The folder list is opened straight on table 5 through its extra.
        Activity files = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyProductionActivity.class)
                .putExtra(MyProductionActivity.MY_PRODUCTION_TABLE, "5"));
        Screens.settle(800);
        click(files, R.id.item_list_my_file_relative_content);
        Activity pictures = Screens.next(files);
        Screens.settle(800);
        click(pictures, R.id.bt_topbar_rightbutton);
        ShadowActivity.IntentForResult pick = shadowOf(pictures).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file(600, 800));
        chosen.add(file(500, 500));
        // The picker's result is a string list under "data" holding the two temp file paths.
        shadowOf(pictures).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        // A longer settle covers the two picture uploads.
        Screens.settle(2000);
        assertEquals(2, server.store.pictures.where(r -> r.s("folder_id").equals(street.id)).size());

        // The waterfall's first child holds the columns; the first child of the first column is an
        // uploaded picture.
        ViewGroup columns = (ViewGroup) ((ViewGroup) pictures.findViewById(R.id.activity_show_pictures_waterfall)).getChildAt(0);
        ((ViewGroup) columns.getChildAt(0)).getChildAt(0).performClick();
        Activity show = Screens.next(pictures);
        Screens.settle(800);
        click(show, R.id.activity_show_picture_linear_edit);
        Activity edit = Screens.next(show);
        type(edit, R.id.activity_edit_image_edit_name, "白衬衫");
        click(edit, R.id.bt_topbar_rightbutton);
        // The renamed picture is found by its new name; this row is checked after the move.
        Store.Row pic = server.store.pictures.find("new_name", "白衬衫");

        click(show, R.id.activity_show_picture_linear_copy);
        Activity where = Screens.next(show);
        click(where, R.id.activity_move_file_first_linear_file);
        Activity move = Screens.next(where);
        Screens.settle(800);
        ListView list = (ListView) move.findViewById(R.id.activity_copy_file_list);
        // Position 1 of the folder list is expected to be the second folder, as the assertion on
        // folder_id confirms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Screens.settle(600);
        click(move, R.id.bt_topbar_rightbutton);
        // The very row found above now points at the second folder.
        assertEquals(retro.id, pic.s("folder_id"));
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAPictureToTheFeed() throws Exception {
        Store.Row me = Screens.login(server, "13900000004", "小享");
        Store.Row folder = server.store.folders.add("customer_id", me.id, "table", "5", "folder_name", "街拍");
        List<Store.Row> pics = new ArrayList<>();
        // Two pictures of heights 600 and 601, each stored once and used as both thumbnail and
        // original.
        for (int i = 0; i < 2; i++) {
            String url = server.store.saveFile(png(600, 600 + i)).url;
            pics.add(server.store.pictures.add("customer_id", me.id, "folder_id", folder.id, "table", "4", "thumb_path", url,
                    "orig_path", url, "width", "600", "height", String.valueOf(600 + i), "new_name", "图" + i));
        }
        // The picture screen is opened straight on the first picture through its id and table
        // extras.
        Activity show = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ShowPictureActivity.class)
                .putExtra("id", pics.get(0).id).putExtra("table", "4"));
        Screens.settle(800);
        click(show, R.id.activity_show_picture_linear_share);
        Activity share = Screens.next(show);
        Screens.settle(600);
        GridView grid = (GridView) share.findViewById(R.id.activity_share_afflatus_social_grid_show_grid);
        // The tap at position 1 starts the picker for result, read from the shadow on the next
        // line.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult add = shadowOf(share).getNextStartedActivityForResult();
        // The picker intent is started as a real screen so its grid can be driven.
        Activity select = Screens.start(add.intent);
        Screens.settle(800);
        GridView choices = (GridView) select.findViewById(R.id.activity_select_picture_grid);
        ((CheckBox) choices.getChildAt(1).findViewById(R.id.item_select_afflatus_picture_check)).setChecked(true);
        click(select, R.id.bt_topbar_rightbutton);
        // The picker's result code and intent are handed to the share screen by hand through
        // receiveResult.
        shadowOf(share).receiveResult(add.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        type(share, R.id.activity_share_afflatus_social_edit, "今天的灵感");
        click(share, R.id.bt_topbar_rightbutton);

        Store.Row post = server.store.posts.find("content", "今天的灵感");
        // Owner and type are joined so one assertion checks the post is this user's and of type
        // post.
        assertEquals(me.id + "/post", post.s("customer_id") + "/" + post.s("type"));
        // The post keeps its images as a list of maps, each with an imgurl, in the order they were
        // attached.
        List<?> imgs = (List<?>) post.get("pics");
        assertEquals(pics.get(0).s("thumb_path"), ((Map<?, ?>) imgs.get(0)).get("imgurl"));
        assertEquals(pics.get(1).s("thumb_path"), ((Map<?, ?>) imgs.get(1)).get("imgurl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
