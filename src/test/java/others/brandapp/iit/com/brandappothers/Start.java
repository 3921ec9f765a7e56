package others.brandapp.iit.com.brandappothers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The host's part under Robolectric: starts the app as Android would (MyApplication, then the
 * manifest's launcher activity and every activity the app starts), runs the main looper and the
 * app's background work until they settle, and prints the texts of the screen and of any dialog,
 * with a PNG of the screen in target/start-N.png. -Dstart.taps="OK,Skip,..." taps, one after the
 * other, the view showing each text, or described so ("back" presses back, "allow" grants the
 * permissions last asked for, "home" leaves the app as the Home key does); -Dstart.apps="com.tencent.mm,..."
 * installs those packages on the device; -Dstart.qualifiers="zh-rHK" sets the device's configuration
 * (Robolectric's qualifiers). Activities of other apps are only printed. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int step = 0;
    private ShadowActivity.PermissionsRequest lastRequest;
    private Toast lastToast;
    private boolean away;

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("start.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Application app = RuntimeEnvironment.getApplication();
        for (String installed : System.getProperty("start.apps", "").split(",")) {
            if (installed.isEmpty()) continue;
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settleAndShow();
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            if (screens.isEmpty() || away) break;
            System.out.println("=== tap: " + tap);
            if (tap.equals("back")) {
                screens.peek().get().onBackPressed();
            } else if (tap.equals("home")) {
                screens.peek().userLeaving().pause().stop();
                away = true;
            } else if (tap.equals("allow")) {
                allowRequestedPermissions(screens.peek().get());
            } else if (!tapText(tap)) {
                System.out.println("(nothing shows \"" + tap + "\")");
            }
            settleAndShow();
        }
    }

    /**
     * The user's yes to the last permission request.
     */
    private static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /**
     * In Android's order: the current activity gets the leave hint (unless the intent says it is
     * no user action) and pauses, the new one is created, started and resumed, then the old one stops.
     */
    private void launch(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = screens.peek();
        if (previous != null) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) == 0) previous.userLeaving();
            previous.pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) previous.stop();
    }

    /**
     * Bounded: at most about 60 s; settled once nothing new happened for about 1 s.
     */
    private void settleAndShow() throws Exception {
        int quiet = 0;
        for (int round = 0; round < 1200 && quiet < 20; round++) {
            boolean busy = !shadowOf(getMainLooper()).isIdle();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().startsWith(Start.class.getPackage().getName())) {
                System.out.println("--- started " + started.getComponent().getShortClassName() + " " + started.getExtras());
                launch(started);
                busy = true;
            } else if (started != null) {
                System.out.println("--- not run here: " + started + " " + started.getExtras());
            }
            busy |= closeFinished();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
        show();
    }

    /**
     * A finished top activity pauses, the one below comes back, then the finished one stops; the
     * finished ones below it (already stopped) are destroyed.
     */
    private boolean closeFinished() {
        ActivityController<? extends Activity> top = screens.peek();
        boolean topFinished = !away && top != null && top.get().isFinishing();
        if (topFinished) screens.pop().pause();
        boolean any = screens.removeIf(screen -> screen.get().isFinishing() && screen.destroy() != null);
        if (topFinished) {
            if (!screens.isEmpty()) screens.peek().restart().resume();
            top.stop().destroy();
        }
        return topFinished || any;
    }

    private void show() throws Exception {
        if (screens.isEmpty()) {
            System.out.println("=== the app has closed");
            return;
        }
        if (away) {
            List<String> open = new ArrayList<>();
            screens.forEach(screen -> open.add(screen.get().getClass().getSimpleName()));
            System.out.println("=== left the app; still open: " + open);
            return;
        }
        Activity activity = screens.peek().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != lastRequest) {
            System.out.println("--- asks for " + Arrays.toString(request.requestedPermissions) + " (tap allow)");
        }
        lastRequest = request;
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + ++step + ": " + activity.getClass().getSimpleName());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Drawing runs the views' pending scrolls (such as the drawer's), so the texts follow it.
        root.draw(canvas);
        printTexts(root, "  ");
        for (Dialog dialog : dialogsOf(activity)) {
            View decor = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
            System.out.println("  --- dialog");
            printTexts(decor, "    ");
        }
        try (FileOutputStream out = new FileOutputStream("target/start-" + step + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The dialogs that show over that activity.
     */
    private static List<Dialog> dialogsOf(Activity activity) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity) dialogs.add(dialog);
        }
        return dialogs;
    }

    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return view.getVisibility() == View.VISIBLE && at[0] < window.getWidth() && at[0] + view.getWidth() > 0
                && at[1] < window.getHeight() && at[1] + view.getHeight() > 0;
    }

    private void printTexts(View view, String indent) {
        if (!onScreen(view)) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * Taps the first shown view with that text, or its nearest clickable parent: dialogs first.
     */
    private boolean tapText(String text) {
        Activity activity = screens.peek().get();
        for (Dialog dialog : dialogsOf(activity)) {
            if (tapText(dialog.getWindow().getDecorView(), text)) return true;
        }
        return tapText(activity.getWindow().getDecorView(), text);
    }

    private boolean tapText(View view, String text) {
        if (!onScreen(view)) return false;
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && text.contentEquals(shown)) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    return list.performItemClick(target, position, list.getItemIdAtPosition(position));
                }
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
