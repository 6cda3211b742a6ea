package verbs.itipton.com.verbconjugationsandroid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sampledev.italianverbs.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "italian_pro";
  public static final int VERSION_CODE = 89;
  public static final String VERSION_NAME = "3.3.7";
}
