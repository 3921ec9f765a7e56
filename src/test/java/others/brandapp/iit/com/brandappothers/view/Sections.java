package others.brandapp.iit.com.brandappothers.view;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.tordera.brandapp.controllers.data.BrandData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;
import others.brandapp.iit.com.brandappothers.view.product.Utils;

/**
 * Opens a drawer section as the app does: bundled content seeded, ProdActivity started as
 * LoadingActivity starts it, the item picked in the NavigationView.
 */
public class Sections {

    public static ProdActivity start() throws Exception {
        BrandData.checkLocalBrandData(RuntimeEnvironment.getApplication());
        // Robolectric's clock starts anew in each test, so a tap of the last test may lie ahead.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", Long.MIN_VALUE / 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdActivity.class)
                .putExtra("data_version", "1");
        return Robolectric.buildActivity(ProdActivity.class, intent).setup().get();
    }

    public static Fragment open(ProdActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.navigation_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_context);
    }
}
