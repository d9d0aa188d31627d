package ru.seltatra.velobike;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.seltatra.velobike";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1618590333;
  public static final String VERSION_NAME = "3.3.400";

  public static final Boolean DEV = false;

  public static final String CLIENT_ID = "YOUR_CLIENT_ID";

  public static final String CLENT_SECRET = "YOUR_CLIENT_SECRET";

  public static final String BASE_URL = "https://api.bikeshare.example";

  public static final int DevinoAppId = 0;
}
