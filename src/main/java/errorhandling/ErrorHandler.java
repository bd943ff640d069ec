package errorhandling;

/**
 * What turns a failed request (its network status and the bank's error) into the error the user is
 * shown: the handlers of components.errorhandler and those of this package.
 */
public interface ErrorHandler {
}
