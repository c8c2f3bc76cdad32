/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalrorio.multitasking;

public final class Placeholder {
    
}
