package others.brandapp.iit.com.brandappothers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tordera.mdm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mdmGoogle";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "4.4.4";
  public static final String CONFIG_BRAND = "MDM";
  public static final String FLAVOR_store = "google";
  public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
  public static final String FLAVOR_brand = "mdm";
}
