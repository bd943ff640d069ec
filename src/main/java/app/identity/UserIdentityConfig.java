package app.identity;

/**
 * How the signed-in user's id may be passed to the telemetry service: whether that is on, and
 * the configurations it is sent under (the primary one, and the one that takes prefixed ids).
 * Telemetry start-up fills it; until then nothing is passed on.
 */
public final class UserIdentityConfig {

    /**
     * Created eagerly, so getInstance never returns null and needs no lock.
     */
    private static final UserIdentityConfig instance = new UserIdentityConfig();

    /**
     * False until telemetry start-up fills it, so by default no id is passed on.
     */
    public boolean enabled;
    public String primaryConfig;
    public String prefixedConfig;

    public static UserIdentityConfig getInstance() {
        return instance;
    }
}
