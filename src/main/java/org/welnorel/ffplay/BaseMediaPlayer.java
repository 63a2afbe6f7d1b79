package org.welnorel.ffplay;

/**
 * Root of the player classes of this package.
 */
public abstract class BaseMediaPlayer implements IMediaPlayer {
}
