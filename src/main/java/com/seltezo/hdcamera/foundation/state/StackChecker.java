/*
 * Abstract check that a subclass implements to decide whether a stack of states is valid.
 */
package com.seltezo.hdcamera.foundation.state;

import java.util.Stack;

public abstract class StackChecker {
    abstract <T extends State> boolean validateStack(Stack<T> stack);
}
