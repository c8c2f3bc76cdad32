package app.calls;

/**
 * The library's texts, under the name the screens read them by (AppConfig.getInstance().header).
 */
public final class AppConfig extends BaseStrings {
    /**
     * Never instantiated: AppConfig.getInstance() is BaseStrings' and returns the language's
     * instance.
     */
    private AppConfig() {
    }
}
