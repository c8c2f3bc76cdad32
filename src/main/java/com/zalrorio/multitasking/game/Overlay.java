package com.zalrorio.multitasking.game;

/**
 * A layer over the bird game's field. Flappy keeps a place for one, and shows none.
 */
public class Overlay {
}
