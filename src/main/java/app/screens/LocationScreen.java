package app.screens;

/**
 * A screen that shows locations and takes the results of location requests.
 */
public interface LocationScreen {
}
