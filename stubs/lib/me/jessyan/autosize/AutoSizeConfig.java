// Small replacement for the AndroidAutoSize library (me.jessyan.autosize), written from this app's calls.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    boolean excludeFontScale;
    float privateFontScale = 1f;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setExcludeFontScale(boolean exclude) {
        excludeFontScale = exclude;
        return this;
    }

    public AutoSizeConfig setPrivateFontScale(float scale) {
        privateFontScale = scale;
        return this;
    }
}
