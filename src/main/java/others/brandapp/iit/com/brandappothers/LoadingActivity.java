/*
 * Loading screen that prepares brand data, then opens the product page. onCreate binds the layout,
 * resets the progress ring and starts BrandData.init with a listener that runs
 * checkAndUpdateBrandData. Offline, it alerts and goes straight to completeLoading with local
 * data. Online, it asks once about push messages, then synchronizes under a wake lock while the
 * ExecuteStateListener drives the ring, dialogs and data_version. Every path that gets past the
 * errors ends in completeLoading. That method logs the stored records and opens ProdActivity,
 * possibly after a suggestions dialog, but only if at least one series group exists.
 */
package others.brandapp.iit.com.brandappothers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.tordera.brandapp.controllers.data.BrandData;
import com.tordera.brandapp.controllers.data.ExecuteStateListener;
import com.tordera.brandapp.controllers.data.Progress;
import com.tordera.brandapp.controllers.data.Response;
import com.tordera.brandapp.controllers.data.Result;
import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Product;
import com.tordera.brandapp.data.models.ProductSeriesGroup;
import com.tordera.brandapp.data.models.ProductVideo;
import com.tordera.brandapp.data.models.Story;
import com.tordera.brandapp.helpers.PushMessageHelper;
import com.tordera.brandapp.helpers.ScreenHelper;
import com.tordera.brandapp.helpers.Utility;
import com.tordera.common.Setting;
import com.tordera.common.helpers.LocaleHelper;
import com.tordera.common.helpers.NetworkHelper;
import com.tordera.common.helpers.PreferenceUtility;
import com.tordera.common.helpers.Trace;

import java.util.List;
import java.util.Locale;

import others.brandapp.iit.com.brandappothers.databinding.ActivityLoadingBinding;
import others.brandapp.iit.com.brandappothers.helpers.DialogHelper;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;
import others.brandapp.iit.com.brandappothers.view.HoloCircularProgressBar;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;
import others.brandapp.iit.com.brandappothers.widget.SuggestionsDialog;

public class LoadingActivity extends AppCompatActivity {
    private static final String TAG = LoadingActivity.class.getSimpleName();

    private ImageView iv_bg;
    /**
     * Stays true until the first progress update arrives; onComplete reads it to decide whether to
     * animate the ring to full before moving on, so a sync that reports no progress still shows a
     * filled ring.
     */
    private boolean needLoad = true;

    private SuggestionsDialog sd;
    private ObjectAnimator mProgressBarAnimator;
    /**
     * Set only by onReturnData for reason 7 and forwarded to ProdActivity as the "data_version"
     * extra; it stays null if that result never arrives.
     */
    private String data_version;
    /**
     * Holds the most recent alert or confirm dialog so dismissDialog can close it before another
     * replaces it; the push-message confirm is not stored here.
     */
    private Dialog dialog;

    private ActivityLoadingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_loading);

        TypefaceTool.initTypeface(this);

        // Runs before BrandData.init so the ring already sits at 0 before any progress callback
        // can touch it.
        initView();


        Trace.debug(TAG, "onCreate => getFilesDir:" + getFilesDir().getPath());
        Trace.debug(TAG, "onCreate => getFilesDir:" + getDatabasePath("local.sqlite").getAbsolutePath());
        BrandData.init(this, buildSettingListener());
    }

    private Setting.SettingListener buildSettingListener() {
        return () -> checkAndUpdateBrandData();
    }

    /**
     * Runs when the setting listener fires; every path either ends the app, completes loading
     * offline, or starts a synchronization.
     */
    private void checkAndUpdateBrandData() {
        try {
            // A failure here shows the exit dialog, and the return keeps the network check and
            // sync from running on bad local data.
            BrandData.checkLocalBrandData(this);
        } catch (Exception e) {
            e.printStackTrace();
            exitApp(R.string.error_message);
            return;
        }

        // With no network, no wake lock is taken and no sync runs; loading finishes at once from
        // local data while the alert stays on screen.
        if (NetworkHelper.isNetworkNotWork(this)) {
            dialog = DialogHelper.showAlertDialog(this, R.string.alert_no_network);

            completeLoading();

            return;
        }

        // Once a push decision is stored, the prompt is skipped; both buttons save their answer
        // and then synchronize, so sync starts whatever the user chooses.
        if (PushMessageHelper.isExistPushMessageDecision(this)) {
            startSynchronize();
        } else {
            DialogHelper.showConfirmDialog(this, getPushMessageRequestMessage(), buildSubmitRunnable(), buildCancelRunnable());
        }

        Log.e("Dana", "currentCountry = " + LocaleHelper.getInstance(getApplicationContext()).getCountry());
    }


    private void initView() {
        TypefaceTool.setTypefaceOfTextView(binding.tvDl1, TypefaceTool.ENGLISH_TYPEFACE_INDEX_BOLD);
        TypefaceTool.setTypefaceOfTextView(binding.tvDl2, TypefaceTool.ENGLISH_TYPEFACE_INDEX_BOLD);

        // Only the holo ring shows progress; this bar stays hidden.
        binding.roundProgressBar.setVisibility(View.INVISIBLE);

        binding.holoCircularProgressBar.setProgressColor(getResources().getColor(R.color.colorLoadingRing));
        binding.holoCircularProgressBar.setProgressBackgroundColor(getResources().getColor(R.color.colorLoadingRing_bg));
        binding.holoCircularProgressBar.setMarkerEnabled(false);
        binding.holoCircularProgressBar.setThumbEnabled(false);
        binding.holoCircularProgressBar.setProgress(0f);

    }

    /**
     * Resets the percent label and takes the wake lock that onComplete releases.
     */
    private void startSynchronize() {
        binding.tvDl2.setText("0 %");
        ScreenHelper.acquireWakeLock(this);
        BrandData.synchronize(this, buildExecuteStateListener());
    }

    private String getPushMessageRequestMessage() {
        String currentLanguage = LocaleHelper.getInstance(this).getCurrentLanguage();
        Log.v("ACME-TW", currentLanguage);
        // For language "en" the placeholder is "us"; any other language, such as "zh", gets the
        // app name.
        return getString(R.string.push_message_request, "en".equals(currentLanguage)?"us":getString(R.string.app_name));
    }

    private Runnable buildSubmitRunnable() {
        return () -> {
            PushMessageHelper.savePushMessageDecision(this, true);

            startSynchronize();
        };
    }

    private Runnable buildCancelRunnable() {
        return () -> {
            PushMessageHelper.savePushMessageDecision(this, false);

            startSynchronize();
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the current dialog first, so only the exit alert remains; confirming it finishes the
     * activity and ends the process.
     */
    private void exitApp(int messageId) {
        dismissDialog();
        dialog = DialogHelper.showAlertDialog(this, messageId, buildExitAppSubmitRunnable());
    }

    private Runnable buildExitAppSubmitRunnable() {
        return () -> {
            finish();
            System.exit(android.os.Process.myPid());
        };
    }


    private ExecuteStateListener buildExecuteStateListener() {
        return new ExecuteStateListener() {
            @Override
            public void onProgressUpdate(Progress p) {
                needLoad = false;
                // Percent maps to ring fraction and label, e.g. 37 gives progress 0.37 and text
                // "37 %"; "%%" prints a literal percent sign.
                binding.holoCircularProgressBar.setProgress(((float) p.getPercent()) / 100);
                binding.tvDl2.setText(String.format(Locale.getDefault(), "%d %%", p.getPercent()));
            }

            @Override
            public void onConfirm(Result result, Response response) {
                dismissDialog();
                // Reasons 3 and 5 show the update-database message; every other reason shows the
                // generic confirm message, and both hand the response to the dialog.
                if (result.getReason() == 3 || result.getReason() == 5) {
                    dialog = DialogHelper.showConfirmDialog(LoadingActivity.this, R.string.confirm_update_sqlite, response);
                } else {
                    dialog = DialogHelper.showConfirmDialog(LoadingActivity.this, R.string.confirm_message, response);
                }
            }

            @Override
            public void onFail(Result result, Response response) {
                dismissDialog();
                if (result.getReason() == 4 || result.getReason() == 6) {
                    dialog = DialogHelper.showConfirmDialog(LoadingActivity.this, R.string.confirm_message, response);
                } else {
                    dialog = DialogHelper.showConfirmDialog(LoadingActivity.this, R.string.confirm_message, response);
                }
            }

            @Override
            public void onError(Result result) {
                dismissDialog();
                // Reason 2 leads to the store prompt, and any unlisted reason shows a plain error
                // alert with no runnable from this class.
                switch (result.getReason()) {
                    case 2:
                        showAppWillBeUpdateDialog();
                        break;
                    // A download failure still goes on with local data: confirming the alert plays
                    // the ring fill, which ends in completeLoading.
                    case 1:
                        dialog = DialogHelper.showAlertDialog(LoadingActivity.this, R.string.can_not_download_data, canNotDownloadSubmitRunnable());
                        break;
                    default:
                        dialog = DialogHelper.showAlertDialog(LoadingActivity.this, R.string.error_message);
                        break;
                }
            }

            @Override
            public void onReturnData(Result result) {
                // Only reason 7 is kept; getData() must be non-null here or toString throws.
                if (result.getReason() == 7) {
                    data_version = result.getData().toString();
                }
            }

            @Override
            public void onComplete() {
                ScreenHelper.releaseWakeLock(LoadingActivity.this);

                // needLoad is still true when no progress update came, so the ring fills to 1 over
                // 800 ms and the animation's end calls completeLoading; otherwise loading finishes
                // right away.
                if (needLoad) {
                    animate(binding.holoCircularProgressBar, null, 1f, 800);
                } else {
                    completeLoading();
                }
            }
        };
    }

    private void showAppWillBeUpdateDialog() {
        dialog = DialogHelper.showAlertDialog(LoadingActivity.this, R.string.app_will_be_update, buildAppWillBeUpdateSubmitRunnable());
    }

    private Runnable canNotDownloadSubmitRunnable() {
        return () -> {
            animate(binding.holoCircularProgressBar, null, 1f, 800);
        };
    }

    private Runnable buildAppWillBeUpdateSubmitRunnable() {
        return () -> {
            // If opening the store throws, the app shows the error alert and exits instead of
            // staying on this screen.
            try {
                Utility.gotoMarket(LoadingActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                exitApp(R.string.error_message);
            }
        };
    }

    /**
     * Reached from the offline path, from onComplete, and from the end of every ring animation.
     * The LocaleHelper instance is fetched and discarded.
     */
    private void completeLoading() {
        LocaleHelper.getInstance(getApplicationContext());
        displayBrandData(this);
    }


    // Logs the loaded brand data, then moves on to the main page if any series exist
    private void displayBrandData(LoadingActivity loadingActivity) {
        List<Story> stories = AppRecordDAO.getAllStories(loadingActivity);
        for (Story story : stories) {
            Trace.debug(TAG, story.toString());
        }

        List<ProductSeriesGroup> groups = AppRecordDAO.getAllSerial(loadingActivity);
        for (ProductSeriesGroup gp : groups) {
            Trace.debug(TAG, gp.toString());
        }

        // Walks every group, its detail, its products and each product's detail and videos only to
        // log them; nothing read here is kept.
        for (ProductSeriesGroup group : groups) {
            ProductSeriesGroup groupDetail = AppRecordDAO.getSerialDetailBySerialID(loadingActivity, group.getGID());
            Trace.debug(TAG, groupDetail.toString());

            List<Product> products = AppRecordDAO.getProductBySerialID(loadingActivity, groupDetail.getGID());
            for (Product product : products) {
                Trace.debug(TAG, product.toString());
            }

            for (Product product : products) {
                Product productDetail = AppRecordDAO.getProductDetailByProductID(loadingActivity, product.getPID());
                Trace.debug(TAG, productDetail.toString());

                List<ProductVideo> videos = AppRecordDAO.getProductVideoByProductID(loadingActivity,
                        productDetail.getPID());

                for (ProductVideo video : videos) {
                    Trace.debug(TAG, video.toString());
                }
            }
        }

        // With no groups, nothing further happens and the screen stays here, since back is
        // disabled.
        if (groups.size() > 0) {
            // The default is "yes", so the suggestions dialog appears unless "openQuestion" was
            // stored as "no"; dismissing it opens the main page.
            if (PreferenceUtility.getSettingString(this, "openQuestion", "yes").equals("no")) {
                goMainPage();
            } else {
                sd = new SuggestionsDialog(this);
                sd.show();

                sd.setOnDismissListener(dialogInterface -> {
                    goMainPage();
                });
            }
        }
    }

    private void goMainPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data_version", data_version);
        intent.putExtras(bundle);
        intent.setClass(LoadingActivity.this, ProdActivity.class);
        startActivity(intent);
        // Finishing keeps back navigation from returning to the loading screen.
        finish();
    }

    /**
     * Animates the bar's "progress" property from its current value to the target. The built-in
     * end listener always sets the exact target and calls completeLoading, so every call here ends
     * loading; listener is an optional extra.
     */
    private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener, final float progress, int duration) {
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressBarAnimator.setDuration(duration);

        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                progressBar.setProgress(progress);
                completeLoading();
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
            }
        });
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        // Each animated frame is pushed to the bar so the ring redraws during the fill.
        mProgressBarAnimator.addUpdateListener(animation -> progressBar.setProgress((Float) animation.getAnimatedValue()));
        progressBar.setMarkerProgress(progress);
        mProgressBarAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled while loading
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void dismissDialog() {
        // Nothing to close before the first dialog exists; the field is not cleared after
        // dismissing.
        if (dialog == null) {
            return;
        }

        dialog.dismiss();
    }

}
