/*
 * Shows the images from AppRecordDAO in a grid and, on a tap, copies the chosen file into the
 * shared Pictures folder. One list, loaded in onCreate, backs both the adapter and the lookup by
 * position. When the storage permission is missing, the tapped item waits in pending until the
 * permission result finishes the save or explains the refusal.
 */
package others.brandapp.iit.com.brandappothers.view.download;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Download;
import com.tordera.brandapp.helpers.PermissionHelper;
import com.tordera.common.helpers.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;
import others.brandapp.iit.com.brandappothers.view.product.Utils;
import others.brandapp.iit.com.brandappothers.widget.ImageTextAdapter;

/**
 * The images the brand offers. A tap copies the image from the app's files into the device's
 * Pictures folder, asking for the storage permission first when it is not held.
 */
public class DownloadFragment extends ParentFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = DownloadFragment.class.getSimpleName();

    private List<Download> downloads;
    // The image tapped while the permission was asked for, saved once it is granted
    private Download pending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because the adapter built in onCreateView reads this list.
        downloads = AppRecordDAO.getAllDownloads(getActivity());
        for (Download download : downloads) {
            Trace.debug(TAG, download.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_download, container, false);
        GridView gv_download = (GridView) rootView.findViewById(R.id.gv_download);
        // The two strings are in the same order as the two view ids: the image name with the image
        // view, the title with the text view.
        gv_download.setAdapter(new ImageTextAdapter<>(getActivity(), downloads, R.layout.download_item,
                new int[]{R.id.iv_download, R.id.tv_download_title},
                download -> new String[]{download.getDImageName(), download.getDTitle()}));
        gv_download.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early when Utils.mayClick says no, so the tap neither saves nor asks for
        // permission.
        if (!Utils.mayClick()) {
            return;
        }
        Download download = downloads.get(position);
        if (PermissionHelper.isHasOpenStoragePermission(getActivity())) {
            saveToPictures(download);
            return;
        }
        // Only the latest tap is kept; a second tap while the request is open replaces it.
        pending = download;
        PermissionHelper.checkAndRequestStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored and leave pending as it is.
        if (requestCode != PermissionHelper.STORAGE_PERMISSION_REQUEST) {
            return;
        }
        // The permission is checked again instead of reading grantResults, so this works even when
        // the arrays are empty, as they are when a request is interrupted.
        if (PermissionHelper.isHasOpenStoragePermission(getActivity())) {
            saveToPictures(pending);
        } else if (PermissionHelper.canRequestStoragePermission(this)) {
            // Denied this time: the next tap asks again
            Toast.makeText(getActivity(), R.string.download_permission_needed, Toast.LENGTH_LONG).show();
        } else {
            // Denied for good: only the system settings can grant it now
            Toast.makeText(getActivity(), R.string.download_permission_settings, Toast.LENGTH_LONG).show();
        }
        // Cleared on every outcome of this request, so a later grant does not save an old tap.
        pending = null;
    }

    private void saveToPictures(Download download) {
        File source = new File(getActivity().getFilesDir(), download.getDImageName());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The target keeps the source's name, so saving the same image again writes over the
        // earlier copy.
        File target = new File(folder, download.getDImageName());
        folder.mkdirs();
        // Try-with-resources closes both streams, even when the copy stops halfway.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of file, and each pass writes just the bytes read, e.g.
            // a 20000-byte image is copied as 8192, 8192 and 3616.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Trace.info(TAG, "saveToPictures => " + e);
            Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_LONG).show();
            // Returns before the scan and the saved toast, so only the failure toast shows.
            return;
        }
        // Lets the gallery find the new picture
        MediaScannerConnection.scanFile(getActivity(), new String[]{target.getPath()}, null, null);
        Trace.debug(TAG, "saveToPictures => " + target.getPath());
        Toast.makeText(getActivity(), R.string.download_saved, Toast.LENGTH_SHORT).show();
    }
}
