/*
 * Checks that tapping an image in the download section saves it into the public Pictures folder,
 * with the storage permissions granted up front, granted on request, or denied. tapSecond opens
 * the section through Sections and taps the second of its two grid items. answer hands a result
 * for both requested permissions straight to the activity, the way the system would. assertSaved
 * requires the saved file to match, byte for byte, the file of the same name in the app's private
 * files.
 */
package others.brandapp.iit.com.brandappothers.view.download;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.Sections;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * The second item's file name, used for both the private copy and the saved one.
     */
    private static final String NAME = "download_2_v1.png";
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), NAME);
    private ProdActivity activity;

    private void tapSecond() throws Exception {
        activity = Sections.start();
        // Sections.open returns the fragment in activity_context, and its view holds the grid;
        // position 1 with id 1 is the second item.
        GridView grid = Sections.open(activity, R.id.drawer_dl).getView().findViewById(R.id.gv_download);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
    }

    // Hands the answer to the permission request back as the system does
    private void answer(int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result array has one entry for each of the two storage permissions; the callback is
        // called directly because Robolectric shows no permission dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    private void assertSaved() throws Exception {
        // getFileStreamPath points into the app's private files directory.
        assertArrayEquals(Files.readAllBytes(activity.getFileStreamPath(NAME).toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void tapSavesTheImageIntoPictures() throws Exception {
        // With both permissions granted before the tap, the image is saved at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tapSecond();
        assertSaved();
    }

    @Test
    public void withoutPermissionTheTapAsksAndSavesOnceGranted() throws Exception {
        tapSecond();
        // Without the permissions, the tap only asks for them.
        assertFalse(saved.exists());
        // Both permissions are granted on the application before GRANTED is reported, as the
        // system would do, and the activity's callback then saves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        answer(PERMISSION_GRANTED);
        assertSaved();
    }

    @Test
    public void deniedForGoodPointsToTheSettingsAndSavesNothing() throws Exception {
        tapSecond();
        // A denial saves nothing and shows the toast that points to the settings.
        answer(PERMISSION_DENIED);
        assertFalse(saved.exists());
        assertEquals(activity.getString(R.string.download_permission_settings), ShadowToast.getTextOfLatestToast());
    }
}
