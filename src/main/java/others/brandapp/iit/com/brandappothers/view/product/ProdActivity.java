/*
 * Hosts the app's main screens: a navigation drawer swaps fragments into the activity_context
 * container and sets the toolbar title to match, starting with SeriesListFrag. Public methods let
 * other code switch the toolbar between a menu button and a back button, record the login state,
 * and hand over the item to share after a Facebook login. Each instance registers in the shared
 * Constants.mActs list. Together with Constants.isGo_video and isVideo, onUserLeaveHint and onStop
 * use that list to finish the registered activities when the user leaves, but not after a video
 * launch. An activity started without extras goes back to LoadingActivity.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.material.navigation.NavigationView;
import com.tordera.brandapp.community.Community;
import com.tordera.brandapp.community.ShareItem;
import com.tordera.brandapp.community.ShareOption;
import com.tordera.brandapp.community.helpers.FacebookHelper;
import com.tordera.brandapp.helpers.BrandLocaleHelper;
import com.tordera.common.helpers.Trace;

import others.brandapp.iit.com.brandappothers.BuildConfig;
import others.brandapp.iit.com.brandappothers.LoadingActivity;
import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.ShareFbInterface;
import others.brandapp.iit.com.brandappothers.view.download.DownloadFragment;
import others.brandapp.iit.com.brandappothers.view.favorite.FavoriteListFragment;
import others.brandapp.iit.com.brandappothers.view.interact.InteractFragment;
import others.brandapp.iit.com.brandappothers.view.privacy.PrivacyFragment;
import others.brandapp.iit.com.brandappothers.view.search.SearchInfoFragment;
import others.brandapp.iit.com.brandappothers.view.search.SearchStoreFragment;
import others.brandapp.iit.com.brandappothers.view.story.StoryFragment;
import others.brandapp.iit.com.brandappothers.view.video.VideoListFragment;

public class ProdActivity extends FragmentActivity implements ShareFbInterface {
    private static final String TAG = ProdActivity.class.getSimpleName();

    private DrawerLayout drawer;
    private ImageView iv_menu;
    private NavigationView navigationView;
    private Resources resources;
    /**
     * The favourites fragment last opened from the drawer; onBackPressed hands off to it while
     * isLove is true.
     */
    private FavoriteListFragment fragment;

    /**
     * Set through setLoginState; when true, the store item opens SearchStoreFragment directly
     * instead of SearchInfoFragment.
     */
    private boolean skipInfo = false;
    private View toolbar;
    private TextView tv_bartitle, tv_privacy;
    private String titleName = "";
    /**
     * True only while the favourites screen opened from the drawer is current; every other drawer
     * choice and the privacy link reset it.
     */
    private boolean isLove = false;

    private CallbackManager callbackManager;
    /**
     * shareOption and shareItem are stored by callBackFb and used once a Facebook login succeeds.
     */
    private ShareOption shareOption;
    private ShareItem shareItem;
    /**
     * Set by setIsVideo and cleared in onResume; while it is true, onUserLeaveHint leaves
     * Constants.isGo_video untouched.
     */
    private boolean isVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras mark a start through the normal flow; without them the activity opens
        // LoadingActivity and finishes in the else branch.
        if (getIntent().getExtras() != null) {
            // Used only for the version label in the drawer header.
            String dataVersion = getIntent().getStringExtra("data_version");
            setContentView(R.layout.main_activity_layout);
            // Registered so onStop can finish every activity in Constants.mActs together, until
            // onDestroy takes it out.
            Constants.mActs.add(this);
            toolbar = findViewById(R.id.toolbar);
            drawer = (DrawerLayout) findViewById(R.id.drawer);
            drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
            iv_menu = (ImageView) findViewById(R.id.iv_menu);
            navigationView = (NavigationView) findViewById(R.id.navigation_view);
            tv_bartitle = (TextView) findViewById(R.id.tv_bartitle);
            tv_privacy = (TextView) findViewById(R.id.tv_privacy);
            resources = getResources();
            navigationView.setItemIconTintList(null);
            // The asset file name is read from a string resource, and the typeface is applied only
            // to the privacy link.
            Typeface cht_style_03 = Typeface.createFromAsset(getAssets(),
                    resources.getString(R.string.chinese_typeface_filename_w3));
            tv_privacy.setTypeface(cht_style_03);
            // Creates the CallbackManager that onActivityResult forwards to; it is only created on
            // this branch.
            initFacebook();

            // The CHM area gets the menu that includes search. Every other area gets
            // drawer_no_search.
            if (BrandLocaleHelper.CHM_AREA_ID == BrandLocaleHelper.getAreaId(ProdActivity.this)) {
                navigationView.inflateMenu(R.menu.drawer);
            } else {
                navigationView.inflateMenu(R.menu.drawer_no_search);
            }


            // The privacy link sits outside the drawer menu, so it repeats the menu handler's
            // steps itself: reset isLove, replace the content fragment, set the title and close
            // the drawer.
            tv_privacy.setOnClickListener(v -> {
                isLove = false;
                FragmentManager fm2 = getSupportFragmentManager();
                FragmentTransaction transaction2 = fm2.beginTransaction();
                titleName = resources.getString(R.string.menu_privacy);
                transaction2.replace(R.id.activity_context, new PrivacyFragment(), "PrivacyFragment");
                tv_bartitle.setText(titleName);
                transaction2.commit();
                // The drawer is closed through a Handler about 20 ms after the transaction is
                // committed.
                new Handler().postDelayed(() -> drawer.closeDrawer(GravityCompat.START), 20);
            });


            View headerLayout = navigationView.inflateHeaderView(R.layout.drawer_header);
            TextView tv_ver = (TextView) headerLayout.findViewById(R.id.tv_ver);
            // Shows the app version followed by the data version in parentheses; version 2.1 with
            // data version 37 gives 2.1(37).
            tv_ver.setText(String.format("%s(%s)", BuildConfig.VERSION_NAME, dataVersion));

            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            // The chosen item is checked and isLove is reset before the switch, so
                            // only the favourites case leaves it true.
                            item.setChecked(true);
                            isLove = false;
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            switch (item.getItemId()) {
                                case R.id.drawer_product:
                                    titleName = resources.getString(R.string.menu_product);
                                    transaction
                                            .replace(R.id.activity_context, new SeriesListFrag(),
                                                    "SeriesListFrag");
                                    Constants.isSortBackForOpen = false;
                                    break;
                                case R.id.drawer_favorite:
                                    fragment = new FavoriteListFragment();
                                    isLove = true;
                                    titleName = resources.getString(R.string.menu_favorite);
                                    transaction.replace(
                                            R.id.activity_context,
                                            fragment,
                                            "FavoriteListFragment");
                                    break;
                                case R.id.drawer_video:
                                    titleName = resources.getString(R.string.menu_video);
                                    transaction.replace(R.id.activity_context,
                                            new VideoListFragment(), "VideoListFragment");
                                    break;
                                case R.id.drawer_store:
                                    titleName = resources.getString(R.string.menu_stock);
                                    if (skipInfo) {
                                        transaction.replace(R.id.activity_context,
                                                new SearchStoreFragment(), "SearchStoreFragment");
                                    } else {
                                        transaction
                                                .replace(R.id.activity_context, new SearchInfoFragment(),
                                                        "SearchInfoFragment");
                                    }
                                    break;
                                case R.id.drawer_dl:
                                    titleName = resources.getString(R.string.menu_dl);
                                    transaction.replace(R.id.activity_context,
                                            new DownloadFragment(),
                                            "DownloadFragment");
                                    break;
                                case R.id.drawer_interact:
                                    titleName = resources.getString(R.string.menu_interact);
                                    transaction
                                            .replace(R.id.activity_context, new InteractFragment(),
                                                    "InteractFragment");
                                    break;
                                case R.id.drawer_story:
                                    titleName = resources.getString(R.string.menu_story);
                                    transaction
                                            .replace(R.id.activity_context, new StoryFragment(),
                                                    "StoryListFragment");
                                    break;
                                // An unknown item replaces nothing, so an empty transaction is
                                // committed and the title keeps its previous text.
                                default:
                                    break;
                            }
                            tv_bartitle.setText(titleName);
                            transaction.commit();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawer.closeDrawer(GravityCompat.START);
                                }
                            }, 20);

                            return true;
                        }

                    });

            // The initial screen is the product series list with its title, the same as choosing
            // the product item.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction
                    .replace(R.id.activity_context, new SeriesListFrag(), "SeriesListFrag");
            tv_bartitle.setText(resources.getString(R.string.menu_product));
            transaction.commit();
        } else {
            // None of the setup in the branch above runs here, so the activity builds no views
            // before it finishes.
            startActivity(new Intent(this, LoadingActivity.class));
            finish();
        }

    }


    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        FacebookHelper.initFacebook(this, callbackManager, buildLoginCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook SDK complete a login flow it started; the outcome reaches the callback
        // built by buildLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }



    public void menuClick(View view) {
        drawer.openDrawer(navigationView);
    }

    public void introClick(View v) {
    }

    /**
     * Restores the drawer menu icon on the toolbar and unlocks the drawer; it reverses setToolbar.
     */
    public void setMenuToolbar() {
        ImageView iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setBackgroundResource(R.drawable.all_menu_open_icon);
        View v1 = toolbar.findViewById(R.id.iv_menu_click);
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
            }
        });
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private FacebookCallback<LoginResult> buildLoginCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Trace.debug(TAG, "onSuccess");

                if (FacebookHelper.isLoggedIn()) {
                    // Shares whatever callBackFb stored last, so callBackFb has to run before the
                    // login completes.
                    Community.share(ProdActivity.this, shareItem, shareOption);
                }
            }

            @Override
            public void onCancel() {
                Trace.debug(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Trace.debug(TAG, "onError => error:" + error);
            }
        };
    }

    /**
     * Shows a back icon that runs the given listener and locks the drawer closed until
     * setMenuToolbar unlocks it.
     */
    public void setToolbar(View.OnClickListener event) {
        ImageView iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setBackgroundResource(R.drawable.all_menu_back_icon);
        View v1 = toolbar.findViewById(R.id.iv_menu_click);
        v1.setOnClickListener(event);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVideo = false;
    }

    @Override
    public void onBackPressed() {
        // While favourites is showing, the back press goes to that fragment instead of the default
        // handling.
        if (isLove) {
            fragment.pressBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A false isGo_video means onUserLeaveHint ran without a video launch, so every registered
        // activity is finished. The flag is then set back to true, so the next stop finishes them
        // only if onUserLeaveHint clears it again.
        if (!Constants.isGo_video) {
            for (Activity act : Constants.mActs) {
                act.finish();
            }
        }
        Constants.isGo_video = true;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Example: the user presses Home on an ordinary screen, isVideo is false and isGo_video
        // becomes false, so the onStop that follows finishes every activity in mActs. After
        // setIsVideo, isGo_video keeps its value and the activities stay alive.
        if (!isVideo) {
            Constants.isGo_video = false;
        }
    }

    public void setIsVideo() {
        isVideo = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance, so a later onStop in another registered activity does not try to
        // finish it.
        Constants.mActs.remove(this);
    }

    public void setLoginState(boolean isLogin) {
        skipInfo = isLogin;
    }

    @Override
    public void callBackFb(ShareItem shareItem, ShareOption shareOption) {
        this.shareItem = shareItem;
        this.shareOption = shareOption;
    }

    public Activity getPa() {
        return this;
    }
}
