/*
 * A predicate over a navigation stack that runIfAllowed checks before running a task.
 */
package com.seltezo.hdcamera.foundation.frame.navigation;

import java.util.Stack;

public abstract class StackCondition {

    abstract <T extends Screen> boolean isAllowed(Stack<T> stack);
}
