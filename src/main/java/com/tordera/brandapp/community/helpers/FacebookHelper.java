package com.tordera.brandapp.community.helpers;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Facebook login through the SDK's LoginManager. The login answer reaches the callback given to
 * initFacebook once the activity passes its onActivityResult to the CallbackManager.
 */
public class FacebookHelper {

    public static void initFacebook(Activity activity, CallbackManager callbackManager,
                                    FacebookCallback<LoginResult> callback) {
        if (!FacebookSdk.isInitialized()) {
            // Reads the app id from the manifest's com.facebook.sdk.ApplicationId.
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /** True while the SDK holds an access token that has not expired. */
    public static boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    /** Starts the SDK's login screen. */
    public static void login(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Collections.singletonList("public_profile"));
    }
}
