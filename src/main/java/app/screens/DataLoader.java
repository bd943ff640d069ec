package app.screens;

/**
 * Loads the data a screen shows.
 */
public interface DataLoader {
}
