/*
 * Abstract IMediaPlayer base that holds one listener per event type and gives subclasses protected
 * notify helpers to fire them. Each setter replaces the stored listener, and null turns that event
 * off. The notify helpers check for null, so a subclass such as LibFfplay can fire an event with
 * no listener set. attachListeners copies this player's listeners onto another player, and
 * resetListeners clears them all.
 */
package org.welnorel.ffplay;

public abstract class SimpleMediaPlayer extends BaseMediaPlayer implements IMediaPlayer{

	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSetSubtitleListener mOnSetSubtitleListener;
	
	/**
	 * Copies every slot, nulls included, so the target loses any listener this player lacks.
	 */
	public void attachListeners(IMediaPlayer mp) {
		mp.setOnPreparedListener(mOnPreparedListener);
		mp.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		mp.setOnCompletionListener(mOnCompletionListener);
        mp.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mp.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mp.setOnErrorListener(mOnErrorListener);
        mp.setOnInfoListener(mOnInfoListener);
        mp.setOnSetSubtitleListener(mOnSetSubtitleListener);
	}
	
    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public final void setOnSetSubtitleListener(OnSetSubtitleListener listener) {
        mOnSetSubtitleListener = listener;
    }
    
    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
    
    /**
     * Each helper passes this player as the source argument and does nothing when no listener is
     * set.
     */
    protected final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null){
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null){
            mOnCompletionListener.onCompletion(this);
        }
    }

    protected final void notifyOnPrepared() {
        if (mOnPreparedListener != null){
            mOnPreparedListener.onPrepared(this);
        }
    }

    protected final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null){
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    protected final void notifyOnVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        if (mOnVideoSizeChangedListener != null){
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sar_num, sar_den);
        }
    }

    /**
     * Returns false when no listener is set, which LibFfplay treats as an unhandled error and
     * follows with a completion event.
     */
    protected final boolean notifyOnError(int what, int extra) {
        boolean error_was_handled = false;
        if (mOnErrorListener != null) {
            error_was_handled = mOnErrorListener.onError(this, what, extra);
        }
        return error_was_handled;
    }

    /**
     * Returns false with no listener; LibFfplay ignores the returned value.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        boolean ret = false;
        if (mOnInfoListener != null) {
            ret = mOnInfoListener.onInfo(this, what, extra);
        }
        return ret;
    }

    protected final void notifyOnSetSubtitle(String text) {
        if (mOnSetSubtitleListener != null) {
            mOnSetSubtitleListener.onSetSubtitle(this, text);
        }
    }

    /**
     * After this every notify helper is a no-op until listeners are set again; LibFfplay.release
     * calls it.
     */
    public void resetListeners() {
    	mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnSetSubtitleListener = null;
    }
    
}
