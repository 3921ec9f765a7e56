/*
 * Lists product series groups in a one-column grid, lets the user narrow the list through a sort
 * dialog, and opens TargetActivity with a shared-element transition when a series is tapped.
 * Series are loaded once in onCreate. onCreateView builds the adapter only when there are any.
 * setSortResult filters the loaded list by the choice kept in Constants.SORT_ID, on every resume
 * and after each dialog pick. The static handler2 lets other code hide and show the tapped image
 * around the transition, with isSceneAnim marking a transition in progress.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.ProductSeriesGroup;
import com.tordera.common.helpers.Trace;

import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.ActivityCompatICS;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.ActivityOptionsCompatICS;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.GridRecyclerView;
import others.brandapp.iit.com.brandappothers.widget.SortDialog;

public class SeriesListFrag extends ParentFragment implements SeriesRecyclerViewAdapter.OnItemClickListener, SortingInterface {
    private static final String TAG = SeriesListFrag.class.getSimpleName();

    private SeriesRecyclerViewAdapter adapter;
    private GridRecyclerView gridView;
    /**
     * serials holds every loaded group; sortSerials is reused as the filtered list handed to the
     * adapter.
     */
    private List<ProductSeriesGroup> serials = new ArrayList<>();
    private List<ProductSeriesGroup> sortSerials = new ArrayList<>();
    private long mLastClickTime = 0;
    private Intent intent;
    private int yPos = 0;
    private float curAlpha = 1.0f;
    private int btnId = R.id.all_btn;
    private Button tv_sort;
    private ImageView tv_sort_icon;

    /**
     * Kept so the anonymous click listener in onCreateView can pass this fragment to SortDialog as
     * its callback.
     */
    private SortingInterface sf;
    private Dialog dialog;
    private View view_title;

    @Override
    public void sortItemOnclick(int i) {
        Log.e("Eric","sort i = "+i);
        setSortResult();
    }

    private void setSortResult() {
        // Without series onCreateView makes no adapter, and there is nothing to sort.
        if (adapter == null)
            return;
        // The choice is read from the shared Constants.SORT_ID, not from the dialog's argument i,
        // so btnId always follows that shared value.
        btnId = Constants.SORT_ID;
        sortSerials.clear();
        int pid = 0;
        switch (btnId) {
            case R.id.all_btn:
                pid = 0;
                break;
            case R.id.eb_btn:
                pid = 3;
                break;
            case R.id.vi_btn:
                pid = 5;
                break;
            case R.id.sb_btn:
                pid = 2;
                break;
        }
        if (pid == 0) {
            // The "all" choice hands the adapter the full list itself, leaving sortSerials empty.
            adapter.reFresh(serials);
        } else {
            for (ProductSeriesGroup p : serials) {
                // Integer division by 10000 takes the leading part of the group id: GID 30012
                // gives 3 and is kept only for eb_btn, while GID 512 gives 0 and is kept under
                // every filter.
                int pd = p.getGID() / 10000;
                if (pd == 0 || pd == pid) {
                    sortSerials.add(p);
                }
            }
            adapter.reFresh(sortSerials);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAllSerialData();
        // The static handler is created here, so hideOriginalImage and showOriginalImage need this
        // fragment to have been created first.
        handler2 = new MyHandler2();
        intent = new Intent(getActivity(), TargetActivity.class);
        sf = this;
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; when no series were loaded, the bare layout is returned and
        // gridView, tv_sort and the adapter stay null.
        View rootView = inflater.inflate(R.layout.activity_home, null);
        if (serials.size() > 0) {
            // 设置列表
            gridView = (GridRecyclerView) rootView.findViewById(R.id.gridView);
            view_title = rootView.findViewById(R.id.view_title);
            tv_sort = (Button) rootView.findViewById(R.id.tv_sort);
            tv_sort_icon = (ImageView) rootView.findViewById(R.id.tv_sort_icon);

            view_title.setAlpha(0);
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            gridView.setNestedScrollingEnabled(false);
            adapter = new SeriesRecyclerViewAdapter(getActivity(), serials);
            adapter.setOnItemClickListener(this);
            gridView.setAdapter(adapter);

            gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The title fades in with scrolling: alpha reaches 1.0 at a 500-pixel offset,
                    // and 250 pixels gives 0.5.
                    view_title.setAlpha(gridView.computeVerticalScrollOffset() * 0.002f);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            tv_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets the current Constants.SORT_ID as its starting choice and
                    // calls back into this fragment through sf.
                    dialog = new SortDialog(getActivity(), sf, Constants.SORT_ID);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            });
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The choice is reset to "all" only when the shared flag is false; the flag is then set,
        // so later resumes keep the last picked filter until other code clears it.
        if (!Constants.isSortBackForOpen) {
            Constants.SORT_ID = R.id.all_btn;
            Constants.isSortBackForOpen = true;
        }
        setSortResult();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getAllSerialData() {
        // Runs from onCreate, when getActivity() is already attached; each loaded group is written
        // to the debug trace.
        serials = AppRecordDAO.getAllSerial(getActivity());
        for (ProductSeriesGroup psg : serials) {
            Trace.debug(TAG, psg.toString());
        }
    }

    @Override
    public void onItemClick(View view, ProductSeriesGroup serial)
    {
        if (Utils.mayClick()) {
            Constants.ImageSrc = serial.getGImageName();
            // The intent is built once in onCreate and reused, so each tap overwrites the same
            // extras before the activity starts.
            intent.putExtra("gid", serial.getGID());
            intent.putExtra("src ", "" + Constants.ImageSrc);
            // The image inside the tapped row becomes the shared element, and it is kept so the
            // handler can hide and show it.
            originalImageView = view.findViewById(R.id.image);

            if (view != null) {
                screenTransitAnimByPair(Pair.create(originalImageView, R.id.target_imageView));
            }
        }
    }

    /**
     * 螢幕跳轉動畫
     */
    public void screenTransitAnimByPair(Pair<View, Integer>... pairs) {
        // Set before the activity starts and cleared only when the handler shows the image again.
        isSceneAnim = true;
        ActivityOptionsCompatICS optionsCompatICS = ActivityOptionsCompatICS.makeSceneTransitionAnimation(
                getActivity(), pairs);
        ActivityCompatICS.startActivity(getActivity(), intent, optionsCompatICS.toBundle());
    }

    /**
     * Messages go to the handler of the most recently created fragment, because handler2 is static
     * and reassigned in each onCreate.
     */
    public static void hideOriginalImage() {
        handler2.sendEmptyMessage(123);
    }

    public static void showOriginalImage() {
        handler2.sendEmptyMessage(321);
    }

    private View originalImageView;
    public static MyHandler2 handler2;
    public static boolean isSceneAnim = false;

    /**
     * Inner rather than static, so it reaches this fragment's originalImageView; created without a
     * Looper argument in onCreate, it handles messages on the main thread's looper.
     */
    class MyHandler2 extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // 123 hides and 321 shows the image; other values are ignored, and nothing happens
            // until a series has been tapped, since the view is null before then.
            if (msg.what == 123) {
                if (originalImageView != null)
                    originalImageView.setVisibility(View.INVISIBLE);
            } else if (msg.what == 321) {
                if (originalImageView != null) {
                    originalImageView.setVisibility(View.VISIBLE);
                    isSceneAnim = false;
                }
            }
        }
    }
}
