package luci.sixsixsix.powerampache2.ui;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "luci.sixsixsix.powerampache2.ui";
    public static final String BUILD_TYPE = "debug";
}
