package host;

import com.banking.bankinglibrary.model.beans.PostLoginCondition;

/**
 * The screen that takes the user through the conditions after sign-in; told when one is done.
 */
public interface PostLoginHost {
    /**
     * Called when the user has completed the condition of this type.
     */
    void completeCondition(PostLoginCondition.PostLoginConditionType type);
}
