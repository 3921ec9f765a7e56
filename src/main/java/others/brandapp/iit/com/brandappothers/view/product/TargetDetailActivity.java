/*
 * Shows one product's detail screen. It reads the product id, group name, mini-program id and
 * favorite flag from the intent extras, runs a shared-element transition, and then loads the
 * product and its videos from the local database on a background task to fill the title,
 * description and video list. Loading starts from whichever comes first, a 500 ms delayed runnable
 * or the end of the view animation, and the needLoad flag lets only the first of them start a
 * load. The share and love buttons act on the loaded product. Facebook login results and
 * storage-permission results resume a pending share using the item and option stored by
 * callBackFb. Leaving through back, the back button or a sort choice clears needLoad and reverses
 * the transition.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordera.brandapp.community.Community;
import com.tordera.brandapp.community.CommunityHelper;
import com.tordera.brandapp.community.FacebookShareOption;
import com.tordera.brandapp.community.LineShareOption;
import com.tordera.brandapp.community.MessageShareOption;
import com.tordera.brandapp.community.ProductShareItem;
import com.tordera.brandapp.community.ShareItem;
import com.tordera.brandapp.community.ShareOption;
import com.tordera.brandapp.community.SinaShareOption;
import com.tordera.brandapp.community.TwitterShareOption;
import com.tordera.brandapp.community.WeChatFriendShareOption;
import com.tordera.brandapp.community.WeChatFriendsShareOption;
import com.tordera.brandapp.community.helpers.FacebookHelper;
import com.tordera.brandapp.community.helpers.WeChatHelper;
import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Product;
import com.tordera.brandapp.data.models.ProductVideo;
import com.tordera.brandapp.helpers.PermissionHelper;
import com.tordera.brandapp.helpers.Utility;
import com.tordera.common.helpers.PreferenceUtility;
import com.tordera.common.helpers.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;
import others.brandapp.iit.com.brandappothers.view.ShareFbInterface;
import others.brandapp.iit.com.brandappothers.view.favorite.FavoriteListFragment;
import others.brandapp.iit.com.brandappothers.view.product.anim.ViewAnimationListenerAdapter2;
import others.brandapp.iit.com.brandappothers.view.product.transition.TransitionCompat2;
import others.brandapp.iit.com.brandappothers.view.product.transition.TransitionListenerAdapter2;
import others.brandapp.iit.com.brandappothers.widget.ShareDialog;
import others.brandapp.iit.com.brandappothers.widget.SortDialog;

/**
 * Implements SortingInterface because the activity is handed to SortDialog as its sorting
 * callback, and ShareFbInterface because it is passed to ShareDialog as its third argument.
 */
public class TargetDetailActivity extends Activity implements SortingInterface,ShareFbInterface{

    /**
     * Mini-program id from the extras. It is an empty string when absent, never null, and the
     * image click launches only when it is non-empty.
     */
    private String min_id;
    private Activity mAct;
    /**
     * Chooses which source screen, FavoriteListFragment or TargetActivity, has its original image
     * hidden and shown around the transition.
     */
    private boolean isLove;
    private Button btn_love;
    private Button btn_share;
    private String gname;
    /**
     * Holds whichever dialog was opened last, sort or share; each open replaces it.
     */
    private Dialog dialog;
    private Context mCon;
    /**
     * Product id used for both database lookups in getProduct.
     */
    private int pid;
    private CallbackManager callbackManager;
    /**
     * Set together with shareOption by callBackFb and read when Facebook login succeeds or storage
     * permission is granted, so the share can resume; both stay null until callBackFb runs.
     */
    private ShareItem shareItem;
    private ShareOption shareOption;
    private Button tv_sort;
    private ListView lv_video;
    private ImageView iv_back;
    private ImageView tv_sort_icon;
    private List<ProductVideo> productVideoList;
    private ImageView target_imageView2;
    private SortingInterface sortingCallback;
    private Product product;
    private TextView tv_detail;
    private TextView tv_title;
    private TextView tv_bartitle;
    private Toolbar toolbar;
    private ScrollView sv_main;
    /**
     * Filled by getShareOptionDataSet each time ProductTask finishes.
     */
    private List<ShareOption> mShareOptionDataSet = new ArrayList<>();
    private ProductVideoListAdapter productVideoAdapter;
    /**
     * This instance is the one started from onViewAnimationEnd and cancelled in onPause; the
     * delayed runnable creates and runs its own instance.
     */
    private ProductTask productTask;
    /**
     * Single-load guard: each load trigger checks it and clears it before starting, and the leave
     * paths clear it so no load starts while the screen is closing.
     */
    private boolean needLoad = true;
    /**
     * Created on the main thread, so the posted runnable also runs there and can safely touch
     * needLoad alongside the animation callbacks.
     */
    private Handler handler = new Handler();
    private String TAG ="Casey";
    private boolean isEB = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity in the shared activity list, until onDestroy takes it out.
        Constants.mActs.add(this);
        // Requires the intent to carry extras, or getExtras() returns null; a missing "pid" key
        // yields 0.
        pid = this.getIntent().getExtras().getInt("pid");
        gname = this.getIntent().getExtras().getString("gname","");
        min_id = this.getIntent().getExtras().getString("min_id","");

        isLove = this.getIntent().getExtras().getBoolean("islove",false);

        needLoad = true;
        setContentView(R.layout.activity_target2);
        mAct = this;
        mCon= this;
        // Set here, in onResume and in onUserLeaveHint, so the shared flag is true whenever this
        // screen is created, resumed or left by the user.
        Constants.isGo_video = true;

        btn_share = (Button)findViewById(R.id.btn_share);
        tv_sort = (Button)findViewById(R.id.tv_sort);
        tv_sort_icon = (ImageView)findViewById(R.id.tv_sort_icon);
        target_imageView2  = (ImageView)findViewById(R.id.target_imageView2);
        btn_love =(Button)findViewById(R.id.btn_love);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_bartitle = (TextView)findViewById(R.id.tv_bartitle);
        tv_detail =(TextView)findViewById(R.id.tv_detail) ;
        lv_video = (ListView)findViewById(R.id.lv_video);
        sv_main = (ScrollView)findViewById(R.id.sv_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar starts fully transparent; the scroll listener below raises its opacity.
        toolbar.setAlpha(0);

        sortingCallback = this;
        // Lets the ScrollView take focus before its children, so the embedded ListView does not
        // grab focus and jump the scroll position.
        sv_main.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        sv_main.setFocusable(true);
        sv_main.setFocusableInTouchMode(true);
        sv_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after taking focus.
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Fade the toolbar in as the content scrolls
        sv_main.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Opacity grows linearly with scroll offset: 250 px gives 0.5, and full opacity is
                // reached at 500 px.
                toolbar.setAlpha((sv_main.getScrollY()*0.002f));
            }
        });

        initFacebook();
        TypefaceTool.setTypefaceOfTextView(tv_title, TypefaceTool.CHINESE_TYPEFACE_INDEX_W7);
        TypefaceTool.setTypefaceOfTextView(tv_detail, TypefaceTool.CHINESE_TYPEFACE_INDEX_W7);
        iv_back = (ImageView)findViewById(R.id.iv_back);

        productTask = new ProductTask();
        Runnable runnable = new Runnable() {
            @Override public void run() {
                // Whichever of this runnable and onViewAnimationEnd runs first clears needLoad and
                // loads; the other then does nothing.
                if(needLoad){
                    needLoad = false;
                    ProductTask productTask = new ProductTask();
                    productTask.execute();
                }

            }
        };

        // 500 ms fallback so the content still loads if the animation-end callback has not fired
        // by then.
        handler.postDelayed(runnable, 500);

        TransitionCompat2.addViewAnimListener(new ViewAnimationListenerAdapter2() {

            // Makes sure the source image is shown again only once per exit animation.
            boolean isShowed = false;

            @Override public void onViewAnimationStart(View view, Animator animation) {
                super.onViewAnimationStart(view, animation);


                // While entering, the source screen's original image is hidden so only the
                // animated copy is visible.
                if (isLove) {
                    if (FavoriteListFragment.isSceneAnim && TransitionCompat2.isEnter) {
                        FavoriteListFragment.hideOriginalImage();

                    }
                } else {
                    if (TargetActivity.isSceneAnim && TransitionCompat2.isEnter) {
                        TargetActivity.hideOriginalImage();
                    }
                }


            }
            @Override public void onViewAnimationUpdate(View view, ValueAnimator animator, float fraction) {
                super.onViewAnimationUpdate(view, animator, fraction);


                if (isLove) {

                    if(FavoriteListFragment.isSceneAnim && !TransitionCompat2.isEnter){

                        // During exit, the source image reappears once the animation is 90% done:
                        // fraction 0.95 with isShowed false shows it and sets isShowed, so later
                        // frames skip it.
                        if (fraction >= 0.9f && !isShowed) {
                            FavoriteListFragment.showOriginalImage();
                            isShowed = true;

                        }

                    }

                } else {
                    if(TargetActivity.isSceneAnim && !TransitionCompat2.isEnter){

                        if (fraction >= 0.9f && !isShowed) {
                            TargetActivity.showOriginalImage();
                            isShowed = true;
                        }

                    }

                }
            }


            @Override public void onViewAnimationEnd(View view, Animator animation) {
                super.onViewAnimationEnd(view, animation);

                // On exit, if no update frame reached 0.9, the source image is shown here at the
                // end instead.
                if (!TransitionCompat2.isEnter) {

                    if (!isShowed) {

                        if (isLove) {
                            FavoriteListFragment.showOriginalImage();
                            isShowed = true;
                        } else {
                            TargetActivity.showOriginalImage();
                            isShowed = true;
                        }
                    }

                }

                // Second load trigger; it starts the field task if the delayed runnable has not
                // already loaded.
                if(needLoad){
                    needLoad = false;
                    productTask.execute();

                }


            }
        });

        TransitionCompat2.addListener(new TransitionListenerAdapter2() {

            @Override
            public void onTransitionEnd(Animator animator, Animation animation, boolean isEnter) {
                super.onTransitionEnd(animator, animation, isEnter);

            }

            @Override
            public void onTransitionStart(Animator animator, Animation animation, boolean isEnter) {
                super.onTransitionStart(animator, animation, isEnter);
            }
        });

        // Called after both listeners are registered, so this transition's callbacks reach them.
        TransitionCompat2.startTransition(this,R.layout.activity_target2);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The product loads in the background; until then there is nothing to share.
                if(product != null && Utils.mayClick()){
                    goShare();
                }


            }
        });

        btn_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nor anything to keep before the product has loaded.
                if(product != null && Utils.mayClick()){
                    goLove();
                }


            }
        });

        target_imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.mayClick()){
                    Log.e("Casey","min_id = "+min_id);
                    if(!min_id.equals("")){
                        WeChatHelper.launchMiniProgram(TargetDetailActivity.this, min_id);

                    }
                }


            }
        });
    }

    /**
     * Valid only after ProductTask has loaded product; before that product is null and this
     * throws.
     */
    private String getMiniProgramIdOfSelectedProduct() {

        return product.getMiniProgramId();
    }

    /**
     * Opens the sort dialog, which closes on an outside touch; the chosen item comes back through
     * sortItemOnclick.
     */
    public void sortClick(View v){
            dialog = new SortDialog(this, sortingCallback,Constants.SORT_ID);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only the field task; with true, it also interrupts the running background
        // thread.
        if(!productTask.isCancelled()){
            productTask.cancel(true);
        }
    }

    private void initFacebook() {
        // The manager must exist before onActivityResult forwards results to it, so it is created
        // during onCreate.
        callbackManager = CallbackManager.Factory.create();
        FacebookHelper.initFacebook(this, callbackManager, buildLoginCallback());
        Log.e("Casey","target initFacebook");
    }

    private FacebookCallback<LoginResult> buildLoginCallback() {

        return new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Trace.debug(TAG, "onSuccess => getAccessToken:" + loginResult.getAccessToken());
                // After a successful login, the pending share stored by callBackFb is retried with
                // the same item and option.
                if (FacebookHelper.isLoggedIn()) {
                    Community.share(TargetDetailActivity.this, shareItem, shareOption);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Trace.debug(TAG, "onError => error:" + exception);
            }
        };
    }



    /**
     * Clears needLoad before leaving so a load that has not started yet never starts, then plays
     * the exit transition back to target_imageView2.
     */
    public void backClick(View v){
        needLoad = false;
        TransitionCompat2.finishAfterTransition(this,R.layout.activity_target2,R.id.target_imageView2);
    }


    @Override
    public void sortItemOnclick(int id) {
        needLoad = false;
        Constants.isSortBack = true;
        Constants.isSortBackForOpen = true;
        TransitionCompat2.finishAfterTransition(this,R.layout.activity_target2,R.id.target_imageView2);

    }

    @Override
    public void callBackFb(ShareItem shareItem,ShareOption shareOption) {
        Log.e("Casey","callBackFb");
        this.shareItem = shareItem;
        this.shareOption = shareOption;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Constants.isGo_video = true;
    }


    /**
     * Builds the share targets in a fixed order. The message option is added only when the phone
     * is ready and the "com.android.mms" app is installed. An exception from those checks is
     * logged, and the list keeps the earlier options. checkShareOptionList then runs over the
     * whole list.
     */
    private void getShareOptionDataSet() {

        mShareOptionDataSet.add(new WeChatFriendShareOption(getString(R.string.wechat_friend), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        mShareOptionDataSet.add(new WeChatFriendsShareOption(getString(R.string.wechat_friends), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        mShareOptionDataSet.add(new LineShareOption(getString(R.string.line), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        mShareOptionDataSet.add(new SinaShareOption(getString(R.string.sina), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        mShareOptionDataSet.add(new FacebookShareOption(getString(R.string.facebook), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        mShareOptionDataSet.add(new TwitterShareOption(getString(R.string.twitter), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        mShareOptionDataSet.add(CommunityHelper.getMailShareOption(this, getString(R.string.mail), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        try {
            if (Utility.isPhoneReady(this) && CommunityHelper.isAppInstalled(this, "com.android.mms")) {
                mShareOptionDataSet.add(new MessageShareOption(getString(R.string.message), R.mipmap.ic_launcher,
                        new ShareOption.SimpleShareOptionListener()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        CommunityHelper.checkShareOptionList(this, mShareOptionDataSet);


    }

    private void goShare() {

        // Wraps the loaded product in a ProductShareItem and passes this activity so the dialog
        // can hand back the chosen item and option through callBackFb.
        dialog = new ShareDialog(this, new ProductShareItem(product),this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Trace.debug(TAG, "onActivityResult => requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        Log.e("Casey","b6");
        // Forwarding to the callback manager is what lets the Facebook login callback built in
        // buildLoginCallback run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Trace.debug(TAG, "onRequestPermissionsResult => requestCode:" + requestCode);
        Trace.debug(TAG, "onRequestPermissionsResult => permissions:" + Arrays.toString(permissions));
        Trace.debug(TAG, "onRequestPermissionsResult => grantResults:" + Arrays.toString(grantResults));

        switch (requestCode) {
            case PermissionHelper.STORAGE_PERMISSION_REQUEST: {
                if (PermissionHelper.isHasOpenStoragePermission(this)) {
                    Log.e("Casey","onRequestPermissionsResult  1");
                    Log.e("Casey","share 6");
                    // Storage access was just granted, so the share that asked for it resumes with
                    // the stored item and option; a denial leaves the share undone.
                    Community.share(this, shareItem, shareOption);
                }else{
                    Log.e("Casey","share 5");
                    Log.e("Casey","onRequestPermissionsResult  2");
                }
            }
            break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Constants.isGo_video = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the add in onCreate so the shared list drops this activity when it is
        // destroyed.
        Constants.mActs.remove(this);
    }

    /**
     * Reads the "loves" setting as a JSON array of product-id strings, defaulting to "[]", adds
     * this product's id if missing, saves the array back, then confirms with a dialog. Stored
     * ["3","7"] with PID 5 becomes ["3","7","5"]; with PID 7 it stays unchanged. A null PID saves
     * the list as it was.
     */
    private void goLove() {


        List<String> loves = new ArrayList<>();
        List<Product> temp = new ArrayList<>();
        String favorite_list =  PreferenceUtility.getSettingString(this, "loves", "[]");

        Gson gson = new Gson();
        loves = gson.fromJson(favorite_list, new TypeToken<ArrayList<String>>(){}.getType());

        if(product.getPID() != null){
            if(!loves.contains(String.valueOf(product.getPID()))){
                loves.add(String.valueOf(product.getPID()));
            }
        }
        PreferenceUtility.saveSettingValue(this, "loves", gson.toJson(loves));
        for(String s : loves){
            // Each stored id is parsed with Integer.valueOf, so a non-numeric entry throws
            // NumberFormatException here.
            temp.add(AppRecordDAO.getProductDetailByProductID(this, Integer.valueOf(s)));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_dialog_title);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.add_favorite_message,null);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Sizes the ListView to its full content height so the whole list is laid out inside the
     * ScrollView. The height is the padding plus every item's measured height plus one divider
     * between each pair: top and bottom padding of 8, three 100 px items and a 2 px divider give
     * 16 + 300 + 4 = 320. It returns without changes if no adapter is set. The only caller here
     * runs it with at least one item.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        totalHeight +=listView.getPaddingTop()+listView.getPaddingBottom();
        Log.e("Brightleaf", "<<<listAdapter.getCount:" + listAdapter.getCount());
        for(int i = 0; i < listAdapter.getCount(); i++){
            View listItem = listAdapter.getView(i, null, listView);

            if(listItem instanceof ViewGroup){
                Log.e("Brightleaf", "<<<:" + i);
                // Gives group item views list layout parameters before measuring, so the measure
                // pass has width and height specs to read.
                listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            Log.e("Brightleaf", "<<<listItem.before measure:" + listItem.getMeasuredHeight());

            // A 0 spec is MeasureSpec.UNSPECIFIED for both sides, so each item reports its natural
            // height without constraint.
            listItem.measure(0, 0);

            Log.e("Brightleaf", "<<<listItem.getMeasuredHeight:" + listItem.getMeasuredHeight());

            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);


    }


    /**
     * Runs on the background thread inside ProductTask; it makes two database reads keyed by pid.
     */
    private void getProduct() {
        product = AppRecordDAO.getProductDetailByProductID(this,pid);
        productVideoList = AppRecordDAO.getProductVideoByProductID(this,pid);
    }

    @Override
    public void onBackPressed() {
        needLoad = false;
        TransitionCompat2.finishAfterTransition(this,R.layout.activity_target2,R.id.target_imageView2);
    }

    /**
     * doInBackground does the database reads off the UI thread; onPostExecute then runs on the UI
     * thread and fills the views from product and productVideoList.
     */
    class ProductTask extends AsyncTask<Void,Void,Void>{


        @Override
        protected Void doInBackground(Void... params) {
            getProduct();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getShareOptionDataSet();
            tv_title.setText(product.getPName()+"\n"+product.getPSubName());
            tv_detail.setText(product.getPDesc());
            tv_bartitle.setText(gname);

            // The bar title's font is loaded from the asset file named by a string resource, on
            // every load.
            Typeface font = Typeface.createFromAsset(mCon.getAssets(), mCon.getString(R.string.english_typeface_filename_b));
            tv_bartitle.setTypeface(font);

            // The video list gets an adapter only when at least one video exists; otherwise it
            // stays empty.
            if(productVideoList != null && productVideoList.size()>0) {

                productVideoAdapter = new ProductVideoListAdapter(mAct, mCon, productVideoList);
                productVideoAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });

                lv_video.setAdapter(productVideoAdapter);
                // The adapter itself serves as the ListView's item-click listener.
                lv_video.setOnItemClickListener(productVideoAdapter);

                // Runs after setAdapter because the height is measured from the adapter's item
                // views.
                setListViewHeightBasedOnChildren(lv_video);
            }

        }
    }


}
