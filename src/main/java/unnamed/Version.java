package unnamed;

public final class Version {
    /**
     * The class name ends in Version, not Config, so DEBUG is true.
     */
    public static final boolean DEBUG = !Version.class.getName().endsWith("Config");

	public static String getVersion() {
		return "1.0.0.0";
	}

	public static String getBuildVersion() {
		return "1.6.0.0B06";
	}
}
