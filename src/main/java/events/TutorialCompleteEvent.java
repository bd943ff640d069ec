package events;

/**
 * Posted on the event bus when the user has finished a capture tutorial (the endorsement reminder).
 */
public final class TutorialCompleteEvent {
}
