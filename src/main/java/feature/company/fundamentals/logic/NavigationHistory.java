/*
 * Tracks the selected item on each navigation level and keeps back and forward history of those
 * selections, like a browser. A single live NavigationState, builder, holds the selections.
 * navigateTo changes builder, pushes the previous recorded state onto the back stack, records a
 * copy of builder as current and clears the forward stack. goBack and goForward move current
 * between the two stacks and restore the popped state into builder. After each change the view is
 * told, by level id, which levels to redraw.
 */
package feature.company.fundamentals.logic;

import java.util.Stack;

import feature.company.fundamentals.types.GroupItem;
import feature.company.fundamentals.types.LevelItem;
import feature.company.fundamentals.types.NavigationLevel;

public class NavigationHistory {

    private final FundamentalsView view;
    /**
     * These are the live selections; stateOf, currentState and currentTree all read this, not
     * current.
     */
    private final NavigationState builder;
    
    private final Stack backStack = new Stack<>();
    private final Stack forwardStack = new Stack<>();
    
    /**
     * This is the last recorded state. It is null until the first navigateTo or snapshot, and
     * again after reset; while null, it is not pushed onto either stack.
     */
    private NavigationState current;
    
    public NavigationHistory(FundamentalsView view) {
        this.view = view;
        builder = new NavigationState();
    }
    
    public LevelItem[] childrenOf(NavigationLevel parent) {
        return parent.getItems();
    }
    
    
    public void navigateTo(NavigationLevel parent, LevelItem selectedOverride) {
        
        LevelItem selected = (selectedOverride != null) ? selectedOverride : parent.getDefaultItem();
        
        // Only the root level resets the state and selects the defaults of its sub levels
        NavigationLevel[] children = null;
        
        // Example: choosing group G at the root clears every selection, selects G, then selects
        // the default item of each of G's sub levels. Choosing at any other level changes only
        // that level's selection.
        if (parent == GroupItem.ROOT_LEVEL) {
            builder.clear();
            builder.select(parent, selected);

            children = ((GroupItem) selected).getSubLevels();
            for(int i=0; i<children.length; i++) {
                NavigationLevel child = children[i];
                LevelItem childSelected = child.getDefaultItem();
                builder.select(child, childSelected);
            }
        }
        else {
            builder.select(parent, selected);
        }

        // Back stack
        if (current != null) {
            backStack.push(current);
        }

        // Record the new state
        current = builder.copy();

        // Reset forward stack
        forwardStack.clear();
        
        
        // Update gui
        view.refreshLevel(parent.getId());
        if (children != null) {
            for(int i=0; i<children.length; i++) {
                NavigationLevel child = children[i];
                view.refreshLevel(child.getId());
            }
        }
    }
    
    /**
     * Returns the selected item for a navigation level
     */
    public LevelItem stateOf(NavigationLevel level) {
        return builder.getSelected(level);
    }
    
    /**
     * Returns the current state
     */
    public NavigationState currentState() {
        return builder.copy();
    }
    
    /**
     * Returns the current navigation state as a tree
     */
    public GroupItem currentTree() {
        return builder.toTree();
    }
    

    /**
     * Overwrites current without touching either stack, so selections made outside navigateTo
     * become the entry that the next navigateTo or goBack pushes.
     */
    public void snapshot() {
        current = builder.copy();
    }
    
    public boolean hasState() {
        return builder.hasSelection();
    }
    
    /**
     * Clears only the history; builder keeps its selections, so hasState and stateOf are
     * unchanged.
     */
    public void reset() {
        current = null;
        backStack.clear();
        forwardStack.clear();
    }


    public boolean canGoBack() {
        return !backStack.isEmpty();
    }

    public boolean canGoForward() {
        return !forwardStack.isEmpty();
    }

    public void goBack() {

        if (backStack.isEmpty())
            return;

        // Example: after navigating to A and then B, goBack pops A, pushes B onto the forward
        // stack and restores A.
        NavigationState state = (NavigationState) backStack.pop();

        if (current != null)
            forwardStack.push(current);

        current = state;

        applyState(state);
    }

    public void goForward() {

        if (forwardStack.isEmpty())
            return;

        NavigationState state = (NavigationState) forwardStack.pop();

        if (current != null)
            backStack.push(current);

        current = state;

        applyState(state);
    }

    private void applyState(NavigationState state) {

        LevelItem oldRoot = builder.getSelected(GroupItem.ROOT_LEVEL);
        LevelItem newRoot = state.getSelected(GroupItem.ROOT_LEVEL);

        builder.restore(state);

        // This compares identity, so the root level is redrawn only when a different root item
        // object becomes selected.
        if (!(oldRoot == newRoot))
            view.refreshLevel(GroupItem.ROOT_LEVEL.getId());

        // A state with no root selection falls back to the root default item, so that item's sub
        // levels are still redrawn.
        if (newRoot == null)
            newRoot = GroupItem.ROOT_LEVEL.getDefaultItem();

        GroupItem selected = (GroupItem) newRoot;

        NavigationLevel[] children = selected.getSubLevels();

        if (children != null) {
            for(int i = 0; i < children.length; i++) {
                NavigationLevel child = children[i];
                view.refreshLevel(child.getId());
            }
        }
    }


}
