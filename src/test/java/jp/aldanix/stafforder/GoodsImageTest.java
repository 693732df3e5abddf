/*
 * Exercises image registration end to end against the order server. It covers a camera shot for
 * goods or a menu from the menu screen, a menu image picked from the gallery, several images
 * uploaded from GalleryActivity, and a registered image coming back through the master download.
 * loggedIn rebuilds the database and lets MainActivity download the master data, so each test
 * starts with IShop filled and a user set. Two shadows stand in for the camera:
 * ShadowCameraProvider records bound use cases in a static list, and ShadowImageCapture writes the
 * Bitmap the test put in its static photo field, or fails once with a stored exception. Checks
 * look both at files under the server's data directory and at rows in the local IGoods and IGMenu
 * tables.
 */
package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.UseCase;
import androidx.camera.core.VideoCapture;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Goods and menu images (jobs 24-26): the camera and the gallery from the menu screen (modes 9 and
 * 10), the gallery upload screen, and the images coming back with the master download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"androidx.camera.core", "androidx.camera.lifecycle"},
        shadows = {GoodsImageTest.ShadowCameraProvider.class, GoodsImageTest.ShadowImageCapture.class})
public class GoodsImageTest {
    // A new PosServer per test instance; its dataDir is where uploaded files are looked for.
    @Rule
    public PosServer server = new PosServer();

    private Application app;
    private MainActivity main;

    /** What the login does: master data downloaded by the start screen, start processing run, a user set. */
    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        Global.dbHelper = new DBHelper(app);   // the start screen makes it on the process's first run only
        DBInMemory.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();   // no master data yet: it downloads
        // A row count of 1 in IShop is taken as the sign that the downloaded master data has been
        // stored; one() returns it as text.
        PosServer.idleUntil("the master download", () -> "1".equals(one("Select Count(*) From IShop")));
        Global.Self.LangIndex = 0;
        new Background_StartProcessing(app).execute();
        Global.G_UserId = 1;
        // The list is static and outlives a test, so it is emptied here; otherwise the
        // bound-use-case count in the camera test would include earlier bindings.
        ShadowCameraProvider.bound.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An image file as the device's picker would hand it over. */
    private Uri imageFile(String name) throws Exception {
        // A 40 × 30 red PNG in the cache directory. The gallery test reads back the full-size
        // width and expects the shown copy at a quarter of it.
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            photo(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** The menu screen in a mode, as the table screen's menu starts it, with its top menus shown. */
    private MenuActivity menuScreen(int mode) {
        // The intent carries the Mode and StartMenu extras; the controller is taken through setup
        // and a window focus change before the screen is returned.
        return Robolectric.buildActivity(MenuActivity.class,
                new Intent(app, MenuActivity.class).putExtra("Mode", mode).putExtra("StartMenu", 0))
                .setup().windowFocusChanged(true).get();
    }

    /** Answers the image picker that the screen has just opened. */
    private static void answerPicker(FragmentActivity host, int resultCode, Intent data) {
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(host).receiveResult(picker.intent, resultCode, data);
        // Lets the host handle the result before the caller inspects its fragment.
        idle();
    }

    /** Long-presses the first top menu ("フード") of the menu screen: its image registration. */
    private static GalleryFragment galleryOfFirstMenu(MenuActivity menu) {
        GridView grid = menu.findViewById(R.id.gridview);
        // The long press must be consumed; the fragment lookup by tag Gallery gives null if
        // nothing was added under that tag.
        assertTrue(grid.getChildAt(0).performLongClick());
        idle();
        return (GalleryFragment) menu.getSupportFragmentManager().findFragmentByTag("Gallery");
    }

    private static String one(String sql) {
        // The first column of the first row, or null when the query yields no row;
        // try-with-resources closes the cursor.
        try (Cursor c = Global.dbHelper.getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String menuImage() {
        // The top menu row has group 1, lower groups and goods at 0, for Global.G_TimeKbn; its
        // image name is kept in FillerX2.
        return one("Select FillerX2 From IGMenu Where TimeKbn=" + Global.G_TimeKbn
                + " And GGroup1=1 And GGroup2=0 And GGroup3=0 And Goods=0");
    }

    private static void saveAs(Fragment fragment, int orientationBox) {
        View view = fragment.getView();
        // An orientation box is ticked first; the assert stops the test if Save is still disabled
        // after that.
        view.findViewById(orientationBox).performClick();
        assertTrue(view.findViewById(R.id.buttonSave).isEnabled());
        view.findViewById(R.id.buttonSave).performClick();
    }

    /** The server holds the image under the name of the app's own copy, with the same bytes. */
    private void assertSentAndKept(String name) throws Exception {
        // The server keeps the file under images/ with the same name as the local copy under
        // Images/. Comparing every byte shows the upload arrived unchanged.
        File onServer = new File(server.dataDir, "images/" + name);
        assertTrue(onServer.length() > 0);
        assertArrayEquals(Files.readAllBytes(new File(app.getFilesDir(), "Images/" + name).toPath()),
                Files.readAllBytes(onServer.toPath()));
    }

    private static Bitmap shown(View view, int id) {
        // The drawable on the ImageView, which the tests expect to be the reduced preview.
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Bitmap full(View view, int id) {
        // The full-size bitmap the fragment keeps in the view's tag, separate from the shown one.
        return (Bitmap) view.findViewById(id).getTag();
    }

    @Test
    public void cameraPhotoOfGoodsIsUploadedAndNamedInMasterData() throws Exception {
        MenuActivity menu = menuScreen(9);
        GridView grid = menu.findViewById(R.id.gridview);
        // Robolectric does not launch started activities, so GoodsActivity is built from the
        // intent the menu screen started.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        GridView goodsGrid = goods.findViewById(R.id.gridview);
        // Goods rows arrive from the server after start, so the grid is waited on before its first
        // child is used.
        PosServer.idleUntil("goods of the menu", () -> goodsGrid.getChildCount() > 0);
        goodsGrid.getChildAt(0).findViewById(R.id.buttonSelect).performClick();    // 鶏の唐揚げ (101)
        idle();

        Fragment camera = goods.getSupportFragmentManager().findFragmentByTag("Camera");
        View view = camera.getView();
        // Since loggedIn cleared the list, these three entries come only from this fragment's
        // binding.
        assertEquals(3, ShadowCameraProvider.bound.size());   // preview, still image and video bound
        assertTrue(ShadowCameraProvider.bound.get(2) instanceof VideoCapture);
        assertEquals("鶏の唐揚げ", ((EditText) view.findViewById(R.id.editFileName)).getText().toString());

        // The shadow writes this 200 × 160 bitmap as the shot.
        ShadowImageCapture.photo = photo(200, 160);
        view.findViewById(R.id.buttonCapture).performClick();
        idle();
        // 200 / 4 = 50 for the preview, while the tag keeps the 200-wide original.
        assertEquals(50, shown(view, R.id.ivPortrait).getWidth());   // a quarter for choosing
        assertEquals(200, full(view, R.id.ivPortrait).getWidth());   // the photo itself for sending
        // cbLandscape90 turns the image a quarter turn, so the file on the server is 160 wide and
        // 200 high: width and height swap.
        saveAs(camera, R.id.cbLandscape90);
        // The fragment removes itself once the upload is answered, which is when the server side
        // can be checked.
        PosServer.idleUntil("the upload's answer", () -> !camera.isAdded());

        // On disk the name carries the LGoods_M~ prefix, while the IGoods Image column holds only
        // the plain goods name with .jpg.
        assertSentAndKept("LGoods_M~鶏の唐揚げ.jpg");
        Bitmap sent = BitmapFactory.decodeFile(new File(server.dataDir, "images/LGoods_M~鶏の唐揚げ.jpg").getPath());
        assertEquals(160, sent.getWidth());                                  // turned as chosen
        assertEquals(200, sent.getHeight());
        assertEquals("鶏の唐揚げ.jpg", one("Select Image From IGoods Where Goods=101"));
        // With the fragment gone, the container that held it is hidden again.
        assertEquals(View.INVISIBLE, goods.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void failedShotCanBeRetakenAndTheLastOrientationTappedWins() throws Exception {
        MenuActivity menu = menuScreen(9);
        GridView grid = menu.findViewById(R.id.gridview);
        assertTrue(grid.getChildAt(0).performLongClick());            // a photo of the menu
        idle();
        View view = menu.getSupportFragmentManager().findFragmentByTag("Camera").getView();

        // The shadow clears the failure before reporting it, so only this shot fails and the next
        // one succeeds.
        ShadowImageCapture.failure = new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "write failed", null);
        view.findViewById(R.id.buttonCapture).performClick();
        idle();
        // After the failure the capture button must be usable again for a retake.
        assertTrue(view.findViewById(R.id.buttonCapture).isEnabled());
        ShadowImageCapture.photo = photo(200, 160);
        view.findViewById(R.id.buttonCapture).performClick();
        idle();

        CheckBox portrait = view.findViewById(R.id.cbPortrait);
        CheckBox landscape = view.findViewById(R.id.cbLandscape90);
        // Ticking two boxes in turn leaves only the last checked, so the orientation boxes behave
        // as one choice and Save stays enabled.
        portrait.performClick();
        landscape.performClick();                                     // the user changes her mind
        assertTrue(landscape.isChecked());
        assertFalse(portrait.isChecked());
        assertTrue(view.findViewById(R.id.buttonSave).isEnabled());
    }

    @Test
    public void galleryImageOfMenuIsUploadedAndNamedInMasterData() throws Exception {
        MenuActivity menu = menuScreen(10);
        GalleryFragment gallery = galleryOfFirstMenu(menu);
        // A single picked image comes as the intent's data, not as ClipData.
        answerPicker(menu, Activity.RESULT_OK, new Intent().setData(imageFile("menu.png")));
        View view = gallery.getView();

        int picked = full(view, R.id.ivPortrait).getWidth();
        // The picked PNG's width is whatever the decoder gives, so the quarter is checked against
        // that width rather than a fixed number.
        assertEquals(picked / 4, shown(view, R.id.ivPortrait).getWidth());
        assertEquals("フード", ((EditText) view.findViewById(R.id.editFileName)).getText().toString());
        saveAs(gallery, R.id.cbPortrait);
        PosServer.idleUntil("the upload's answer", () -> !gallery.isAdded());

        assertSentAndKept("LGMenu_M~フード.jpg");
        assertEquals("フード.jpg", menuImage());
        GridView grid = menu.findViewById(R.id.gridview);
        // The menu screen's own list entry carries the new name as well, with no reload done by
        // the test.
        assertEquals("フード.jpg", ((MenuInfo) grid.getItemAtPosition(0)).iGMenu.ImageFile);
    }

    @Test
    public void galleryScreenUploadsTheChosenImages() throws Exception {
        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Intent picked = new Intent();
        // Several picked images come as ClipData items; two items make two grid cells.
        picked.setClipData(new ClipData("images", new String[]{"image/png"},
                new ClipData.Item(imageFile("one.png"))));
        picked.getClipData().addItem(new ClipData.Item(imageFile("two.png")));
        answerPicker(screen, Activity.RESULT_OK, picked);

        GridView grid = screen.findViewById(R.id.gridview);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.cbSelect).performClick();    // two.png is not sent
        screen.findViewById(R.id.buttonUpdate).performClick();
        // The screen finishes once the server answers. It then starts TableActivity with the
        // success text in the Message extra, and the server keeps the file with .jpg appended to
        // the picked name.
        PosServer.idleUntil("the upload's answer", screen::isFinishing);

        File uploaded = new File(server.dataDir, "uploads/gallery");
        assertEquals(Arrays.asList("one.png.jpg"), Arrays.asList(uploaded.list()));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("画像は正常にPOSへ送信されました", next.getStringExtra("Message"));
    }

    @Test
    public void registeredImageComesBackWithTheMasterDownload() throws Exception {
        // Registers image bytes on the server directly, as another device would. Mode 11 and Key1
        // 102 are the same pair that the IGoods query for goods 102 and the call with 11 use
        // below.
        ApiFormat.Base64UploadRequest up = new ApiFormat().new Base64UploadRequest();
        up.Mode = 11;
        up.Key1 = 102;
        up.FileName = "枝豆.jpg";
        up.Base64Data = android.util.Base64.encodeToString(new byte[]{1, 2, 3, 4}, android.util.Base64.DEFAULT);
        up.FillerX1 = "0";
        // A reply starting with 0 and a tab is the success answer.
        assertTrue(post("Base64Upload2", up.toText()).startsWith("0\t"));

        ((Global) app).setDataStore("UsingSelfOrder", 1);   // this device shows self-order images
        Global.G_UsingSelfOrder = 1;
        main.findViewById(R.id.buttonDownload).performClick();
        File local = new File(app.getFilesDir(), "Images/LGoods_M~枝豆.jpg");
        // Four bytes were uploaded, so a local file of length 4 under Images/ with the LGoods_M~
        // prefix means the download has unpacked it in full.
        PosServer.idleUntil("Image_Android.zip", () -> local.length() == 4);

        assertEquals("枝豆.jpg", one("Select Image From IGoods Where Goods=102"));
        Bf.imagefileToBitmap(11, "枝豆.jpg");
        assertTrue(Bf.imagefileToBitmapResult);
    }

    @Test
    public void noImageChosenLeavesEverythingAsItWas() throws Exception {
        MenuActivity menu = menuScreen(10);
        GalleryFragment gallery = galleryOfFirstMenu(menu);
        // Cancelling the picker removes the fragment without any upload, hides its container and
        // shows the bottom toolbar again.
        answerPicker(menu, Activity.RESULT_CANCELED, null);
        assertFalse(gallery.isAdded());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.toolbarBottom).getVisibility());

        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // On the gallery screen a cancel finishes it and moves on to TableActivity.
        answerPicker(screen, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(TableActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Neither server folder exists, so no file was sent by either screen, and the menu image
        // column is unchanged.
        assertFalse(new File(server.dataDir, "images").exists());
        assertFalse(new File(server.dataDir, "uploads").exists());
        assertEquals("", menuImage());
    }

    @Test
    public void refusedUploadKeepsTheOldName() throws Exception {
        MenuActivity menu = menuScreen(10);
        GalleryFragment gallery = galleryOfFirstMenu(menu);
        View view = gallery.getView();
        answerPicker(menu, Activity.RESULT_OK, new Intent().setData(imageFile("menu.png")));
        ((EditText) view.findViewById(R.id.editFileName)).setText("フード:昼");   // no file can have ':'
        saveAs(gallery, R.id.cbPortrait);
        View progress = view.findViewById(R.id.progressbar);
        // The upload of the refused name ends with the progress bar hidden. The fragment stays
        // open, nothing lands under images and the menu row keeps its old name.
        PosServer.idleUntil("the upload's answer", () -> progress.getVisibility() == View.INVISIBLE);

        assertTrue(gallery.isAdded());
        assertFalse(new File(server.dataDir, "images").exists());
        assertEquals("", menuImage());
    }

    /**
     * The camera device, which the host has not: CameraX hands out a provider that binds the use
     * cases to nothing, and a shot writes the photo the test holds to the file it is asked for.
     */
    @Implements(value = ProcessCameraProvider.class, isInAndroidSdk = false)
    public static class ShadowCameraProvider {
        /**
         * Static so that tests can read what the fragment bound: bindToLifecycle appends to it and
         * unbindAll empties it.
         */
        static final List<UseCase> bound = new ArrayList<>();

        @Implementation
        protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            // Returns the provider already held in the static sAppInstance field, read by
            // reflection, as a future that is complete at once.
            return Futures.immediateFuture(
                    ReflectionHelpers.getStaticField(ProcessCameraProvider.class, "sAppInstance"));
        }

        @Implementation
        protected void unbindAll() {
            bound.clear();
        }

        @Implementation
        protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            bound.addAll(Arrays.asList(useCases));
            // No Camera object is made; callers receive null.
            return null;
        }
    }

    @Implements(value = ImageCapture.class, isInAndroidSdk = false)
    public static class ShadowImageCapture {
        static Bitmap photo;
        static ImageCaptureException failure;   // the next shot fails with it

        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                                   ImageCapture.OnImageSavedCallback callback) throws Exception {
            // The stored failure is taken and cleared first, so each one affects exactly one shot.
            ImageCaptureException error = failure;
            failure = null;
            if (error != null) {
                executor.execute(() -> callback.onError(error));
                return;
            }
            // The photo is written as JPEG at quality 90 to the file the options name, and the
            // saved callback then runs on the executor the caller passed.
            try (OutputStream out = new FileOutputStream(options.getFile())) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            executor.execute(() -> callback.onImageSaved(
                    new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
        }
    }
}
