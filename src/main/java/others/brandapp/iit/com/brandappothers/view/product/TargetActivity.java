/*
 * Lists the products of the series whose id comes in the "gid" extra. The screen enters and leaves
 * through TransitionCompat2. The listener registered in onCreate hides the series image in
 * SeriesListFrag while this screen enters and shows it again near the end of the way back. A
 * product tap opens TargetDetailActivity with the product image as the shared element, and the
 * static handler hides and shows that image on messages 31 and 32. Back presses, including the
 * toolbar arrow and a sort chosen in the detail screen, go through finishAfterTransition.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Product;
import com.tordera.brandapp.data.models.ProductSeriesGroup;

import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.ActivityCompatICS;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.ActivityOptionsCompatICS;
import others.brandapp.iit.com.brandappothers.view.product.anim.ViewAnimationListenerAdapter2;
import others.brandapp.iit.com.brandappothers.view.product.transition.TransitionCompat2;

/**
 * The products of one series (extra "gid"), entered from the series grid through the shared-element
 * transition. A product opens TargetDetailActivity the same way.
 */
public class TargetActivity extends Activity implements RecyclerViewAdapter.OnItemClickListener {
    private static final String TAG = TargetActivity.class.getSimpleName();

    private ProductSeriesGroup serial;
    private View originalImageView;

    public static MyHandler handler;
    public static boolean isSceneAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the list holds this activity only while it
        // exists.
        Constants.mActs.add(this);
        setContentView(R.layout.activity_target);
        // Like TargetDetailActivity: ProdActivity's onStop, which follows this, closes nothing.
        Constants.isGo_video = true;
        // Each new TargetActivity replaces the static handler, so messages 31 and 32 reach the
        // latest instance.
        handler = new MyHandler();

        // A missing extra gives 0.
        int gid = getIntent().getIntExtra("gid", 0);
        serial = AppRecordDAO.getSerialDetailBySerialID(this, gid);
        List<Product> products = AppRecordDAO.getProductBySerialID(this, gid);

        ((TextView) findViewById(R.id.tv_bartitle)).setText(serial.getGName());
        // The arrow goes through onBackPressed so it plays the shrinking transition instead of
        // finishing at once.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rv_product = findViewById(R.id.rv_product);
        rv_product.setLayoutManager(new GridLayoutManager(this, 1));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, products);
        adapter.setOnItemClickListener(this);
        rv_product.setAdapter(adapter);

        // The series image hides in the grid while it moves here, and shows there again once the
        // way back has nearly ended.
        TransitionCompat2.addViewAnimListener(new ViewAnimationListenerAdapter2() {
            // One flag per listener, so the series image is shown only once per exit. With the 300
            // ms duration, the update at about 270 ms, where the fraction reaches 0.9, sends the
            // message and the end callback then skips it.
            boolean isShowed = false;

            @Override
            public void onViewAnimationStart(View view, Animator animation) {
                // Fires only while entering and only when SeriesListFrag started the transition.
                if (SeriesListFrag.isSceneAnim && TransitionCompat2.isEnter) {
                    SeriesListFrag.hideOriginalImage();
                }
            }

            @Override
            public void onViewAnimationUpdate(View view, ValueAnimator animator, float fraction) {
                if (SeriesListFrag.isSceneAnim && !TransitionCompat2.isEnter && fraction >= 0.9f && !isShowed) {
                    SeriesListFrag.showOriginalImage();
                    isShowed = true;
                }
            }

            @Override
            public void onViewAnimationEnd(View view, Animator animation) {
                // Fallback for an exit in which no update reached 0.9 or
                // SeriesListFrag.isSceneAnim was false. It doesn't check isSceneAnim.
                if (!TransitionCompat2.isEnter && !isShowed) {
                    SeriesListFrag.showOriginalImage();
                    isShowed = true;
                }
            }
        });
        // Must follow addViewAnimListener, because startTransition binds the pending listener to
        // this activity and then resets it. It must also follow setContentView, because it looks
        // up the target view.
        TransitionCompat2.startTransition(this, R.layout.activity_target);
    }

    /**
     * A sort chosen in TargetDetailActivity closes this screen too, so the grid shows the choice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before going back, so only one resumed screen acts on it.
        if (Constants.isSortBack) {
            Constants.isSortBack = false;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // target_imageView shrinks back to the series image's place, and then the activity
        // finishes without a system animation.
        TransitionCompat2.finishAfterTransition(this, R.layout.activity_target, R.id.target_imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.mActs.remove(this);
    }

    @Override
    public void onItemClick(View view, Product product) {
        // A tap within 500 ms of the last accepted one does nothing.
        if (Utils.mayClick()) {
            Constants.ImageSrc = product.getPImgName();
            Intent intent = new Intent(this, TargetDetailActivity.class);
            intent.putExtra("pid", product.getPID());
            intent.putExtra("gname", serial.getGName());
            intent.putExtra("min_id", product.getMiniProgramId());
            // Kept for messages 31 and 32.
            originalImageView = view.findViewById(R.id.image);
            // Stays true until message 32 shows the product image again.
            isSceneAnim = true;
            ActivityOptionsCompatICS options = ActivityOptionsCompatICS.makeSceneTransitionAnimation(
                    this, Pair.create(originalImageView, R.id.target_imageView2));
            ActivityCompatICS.startActivity(this, intent, options.toBundle());
        }
    }

    public static void hideOriginalImage() {
        handler.sendEmptyMessage(31);
    }

    public static void showOriginalImage() {
        handler.sendEmptyMessage(32);
    }

    /**
     * Hides the tapped product image while TargetDetailActivity's transition runs (31) and shows
     * it again afterwards (32).
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Before the first product tap there is no image, so both messages are ignored.
            if (originalImageView == null) return;
            if (msg.what == 31) {
                originalImageView.setVisibility(View.INVISIBLE);
            } else if (msg.what == 32) {
                originalImageView.setVisibility(View.VISIBLE);
                isSceneAnim = false;
            }
        }
    }
}
