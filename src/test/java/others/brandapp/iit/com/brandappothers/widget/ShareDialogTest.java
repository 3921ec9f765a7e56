/*
 * Robolectric tests of the share dialog on the product screen. open registers fake packages,
 * copies in the bundled brand data and starts TargetDetailActivity for product 101, running its
 * AsyncTask inline and idling the looper so the product is loaded before any tap. choose opens the
 * dialog from a view, taps the row with a given label and returns the next intent the activity
 * started, which each test compares with the expected package, action and text. The tests vary the
 * installed apps, the mail handler, the SIM state, the storage permission and the Facebook login,
 * and logOut clears the token one test sets.
 */
package others.brandapp.iit.com.brandappothers.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.tordera.brandapp.controllers.data.BrandData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.product.TargetDetailActivity;
import others.brandapp.iit.com.brandappothers.view.product.Utils;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * Expected share text for product 101 in the bundled content.
     */
    private static final String TEXT = "Estate Red\nDeep red with blackcurrant and cedar.";
    private final Application app = RuntimeEnvironment.getApplication();
    private TargetDetailActivity activity;

    /** Installs the packages and opens product 101 with the bundled content. */
    private void open(String... packages) throws Exception {
        // Installing a bare PackageInfo makes the package manager report that app as present; the
        // options test shows the dialog lists only apps found this way.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            pm.installPackage(info);
        }
        BrandData.checkLocalBrandData(app);
        // The product loads in an AsyncTask: run it at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(app, TargetDetailActivity.class).putExtra("pid", 101).putExtra("min_id", "mp101");
        // Robolectric's clock starts anew in each test, so a tap of the last test may lie ahead.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", Long.MIN_VALUE / 2);
        // setup() takes the activity through create, start and resume before the product load is
        // idled.
        activity = Robolectric.buildActivity(TargetDetailActivity.class, intent).setup().get();
        // Runs the delayed product load
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Every app, a mail app, a ready SIM and the storage permission. */
    private void openWithEverything() throws Exception {
        open("com.tencent.mm", "jp.naver.line.android", "com.sina.weibo", "com.facebook.katana",
                "com.twitter.android", "com.android.mms");
        // Registers an activity answering ACTION_SENDTO with a mailto scheme, so a mail handler
        // can be resolved and "Mail" is offered.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // A ready SIM goes with the installed messaging app; the options test drops "Message" when
        // the SIM is absent.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        // With storage granted, a share goes ahead at once; the permission test shows it otherwise
        // waits for a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the view that opens the share dialog; the dialog's option rows. */
    private ViewGroup options(View shareView) {
        shareView.performClick();
        // The latest dialog is the one just opened; names assumes every child of share_options is
        // a TextView.
        return ShadowDialog.getLatestDialog().findViewById(R.id.share_options);
    }

    private List<String> names(ViewGroup options) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            names.add(((TextView) options.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Shares through the option of that name; the activity started, if any. */
    private Intent choose(View shareView, String name) {
        ViewGroup options = options(shareView);
        // A label that is not listed gives index -1, getChildAt returns null for it and the click
        // throws.
        options.getChildAt(names(options).indexOf(name)).performClick();
        // Lets work posted by the click run before the started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The SDK's token outlives the test. */
    @After
    public void logOut() {
        // The token is cleared only when the SDK was initialized during the test.
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void eachOptionSharesTheProductToItsApp() throws Exception {
        openWithEverything();
        // Logged in: Facebook shares at once
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "user",
                null, null, null, null, null, null, null));
        View share = activity.findViewById(R.id.btn_share);
        // With everything available, all eight options appear in this order.
        assertEquals(List.of("WeChat friend", "WeChat moments", "LINE", "Sina Weibo", "Facebook", "Twitter",
                "Mail", "Message"), names(options(share)));
        // The dialog opened just to read the labels is closed, because choose opens a new one for
        // each share.
        ShadowDialog.getLatestDialog().dismiss();

        // Each row holds a label, the expected package and the expected activity class, or null
        // where the intent names only a package.
        String[][] apps = {{"WeChat friend", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},
                {"WeChat moments", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"},
                {"LINE", "jp.naver.line.android", null}, {"Sina Weibo", "com.sina.weibo", null},
                {"Facebook", "com.facebook.katana", null}, {"Twitter", "com.twitter.android", null}};
        for (String[] app : apps) {
            Intent intent = choose(share, app[0]);
            // The label is the assert message, so a failure names the option.
            assertEquals(app[0], Intent.ACTION_SEND, intent.getAction());
            assertEquals(app[1], intent.getPackage());
            // A null component means the intent was addressed by package alone.
            assertEquals(app[2], intent.getComponent() == null ? null : intent.getComponent().getClassName());
            assertEquals(TEXT, intent.getStringExtra(Intent.EXTRA_TEXT));
            // Every app share also carries a stream extra besides the text.
            assertNotNull(app[0], intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        Intent mail = choose(share, "Mail");
        // Mail goes through a mailto: data URI and Message through smsto:, which puts the text in
        // "sms_body" instead of EXTRA_TEXT.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));
        Intent message = choose(share, "Message");
        assertEquals("smsto:", message.getDataString());
        assertEquals(TEXT, message.getStringExtra("sms_body"));
    }

    @Test
    public void aVideoRowSharesTheVideoUrl() throws Exception {
        openWithEverything();
        ListView videos = activity.findViewById(R.id.lv_video);
        // The row is built by the adapter directly, and its share_imageview opens the same dialog
        // as the product button.
        View row = videos.getAdapter().getView(0, null, videos);

        Intent intent = choose(row.findViewById(R.id.share_imageview), "LINE");

        // A video row shares its URL as the text instead of the product text.
        assertEquals("https://video.example/youtube/vineyard", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onlyTheOptionsTheDeviceCanUseAreListed() throws Exception {
        // No mail app, no SIM for the installed messaging app
        open("jp.naver.line.android", "com.android.mms");
        // Without a SIM, the installed messaging app is not offered, and since no mail handler is
        // registered, "Mail" is not offered either.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(List.of("LINE"), names(options(activity.findViewById(R.id.btn_share))));
    }

    @Test
    public void facebookWithoutTokenLogsInAndTheCancelSharesNothing() throws Exception {
        openWithEverything();
        // Without a token, choosing Facebook starts the SDK's FacebookActivity to log in.
        Intent login = choose(activity.findViewById(R.id.btn_share), "Facebook");
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());

        // Feeding back a cancelled login result must not start a share.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theShareWaitsForTheStoragePermission() throws Exception {
        openWithEverything();
        // Withdraws the grant made by openWithEverything, so choosing an app triggers a permission
        // request.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(activity.findViewById(R.id.btn_share), "LINE");
        // The share asks with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants the permission and then delivers code 1 with grant result 0, which is
        // PackageManager.PERMISSION_GRANTED, after which the pending share to that app is started.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("jp.naver.line.android", intent.getPackage());
        assertEquals(TEXT, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void miniProgramWithoutWeChatLaunchesNothing() throws Exception {
        // No packages are installed, so com.tencent.mm is absent.
        open();
        activity.findViewById(R.id.target_imageView2).performClick();
        // The tap starts nothing and shows a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("WeChat is not installed on this device.", ShadowToast.getTextOfLatestToast());
    }
}
