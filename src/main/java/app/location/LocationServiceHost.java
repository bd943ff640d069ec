package app.location;

/**
 * The service a location request reports to: it holds the request and hands its fix or failure to
 * the locations screen.
 */
public interface LocationServiceHost {
}
