/*
 * Opens the interact section through Sections and checks the URL its WebView last loaded, as
 * recorded by Robolectric's WebView shadow.
 */
package others.brandapp.iit.com.brandappothers.view.interact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.Sections;

@RunWith(RobolectricTestRunner.class)
public class InteractFragmentTest {

    @Test
    public void showsTheInteractivePage() throws Exception {
        // getView is the fragment's root view, and wv_interact is found inside it.
        WebView webView = Sections.open(Sections.start(), R.id.drawer_interact).getView().findViewById(R.id.wv_interact);
        assertEquals("https://brand.example/interact/", shadowOf(webView).getLastLoadedUrl());
    }
}
