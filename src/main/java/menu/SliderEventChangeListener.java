package menu;

/**
 * Told when the sliding menu opens or closes.
 */
public interface SliderEventChangeListener {
}
