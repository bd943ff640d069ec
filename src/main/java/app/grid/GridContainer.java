package app.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

/**
 * Tablet navigation grid: one button per navigation tab, opening the tab's screen.
 */
public class GridContainer extends GridLayout {
    public View.OnClickListener gridClickListener;

    public GridContainer(Context context) {
        super(context);
    }

    public GridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also told of every click on the grid.
     */
    public void setGridClickListener(View.OnClickListener listener) {
        gridClickListener = listener;
    }

    /**
     * Fills the grid with the navigation tabs of the signed-in user.
     */
    public void bind(final IFSActivityController controller) {
        // Cleared first so that binding again does not add every tab twice.
        removeAllViews();
        // One button per tab, in the order NavigationManager returns them.
        for (final Item item : NavigationManager.getBottomNavItems()) {
            Button button = new Button(getContext());
            button.setText(item.fetchLabel());
            // The label is also what a screen reader speaks for the button.
            button.setContentDescription(item.fetchLabel());
            button.setOnClickListener(view -> {
                // Fragments are told after navigating, and the extra listener runs last.
                NavigationManager.navigate(controller, item);
                controller.notifyFragmentsNavigation();
                // Read at click time, so a listener set after bind still hears clicks.
                if (gridClickListener != null) {
                    gridClickListener.onClick(view);
                }
            });
            addView(button);
        }
    }
}
