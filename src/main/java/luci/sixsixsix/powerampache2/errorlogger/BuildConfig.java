package luci.sixsixsix.powerampache2.errorlogger;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "luci.sixsixsix.powerampache2.errorlogger";
  public static final String BUILD_TYPE = "debug";
  public static final String URL_ERROR_LOG = "https://errorlog.example/";
}
