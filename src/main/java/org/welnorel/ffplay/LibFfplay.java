package org.welnorel.ffplay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Singleton Java front of the native ffplay player. Construction creates the shared AudioOutput,
 * initialises the native side, registers the EventHandler for events and subtitles, and attaches a
 * LocalHandler bound to a Looper. Control calls such as setDataSource, start, seekTo and stop go
 * straight to native code. Events come back as Messages to LocalHandler, which caches video size
 * and aspect ratio and fires the SimpleMediaPlayer listeners on that Looper's thread. The static
 * initAout, playAudio, pauseAout and closeAout route audio to the shared AudioOutput.
 */
public class LibFfplay extends SimpleMediaPlayer{
    private static final String TAG = "libFfplay";
    public static final int MEDIA_NOP = 0;
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_BUFFERING_UPDATE = 3;
    public static final int MEDIA_SEEK_COMPLETE = 4;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_TIMED_TEXT = 99;
    public static final int MEDIA_ERROR = 100;
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_SET_SUBTITLE = 40001;
    public static final int MEDIA_SET_VIDEO_SAR = 10001;

    // Option categories
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_YV12 = 0x32315659; // YV12
    public static final int SDL_FCC_RV16 = 0x36315652; // RV16
    public static final int SDL_FCC_RV32 = 0x32335652; // RV32

    /**
     * These three are static, so each new instance replaces the audio output and handler used by
     * all the static entry points.
     */
    private static AudioOutput mAout = null;
    private static LibFfplay sInstance = null;
    private static LocalHandler mHandler = null;
    private SurfaceHolder mSurfaceHolder = null;
    private String mDataSource;
    private boolean mScreenOnWhilePlaying;
    /**
     * Package-private so that LocalHandler can update them from incoming messages.
     */
    int mVideoWidth = 0;
    int mVideoHeight = 0;
    int mVideoSarNum;
    int mVideoSarDen;

    static {
        // ffmpeg is loaded before ffplay.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("ffplay");
    }

    /**
     * setPriority accepts 1 to 10, so prio must be 0 to 9; for example prio 1 gives priority 9,
     * and 10 would throw IllegalArgumentException.
     */
    public static void setPrio(int prio) {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY - prio);
    }

    public static LibFfplay getInstance() {
        // Locking on the class means two threads calling at once still get one instance.
        synchronized(LibFfplay.class) {
            if(sInstance == null) {
                sInstance = new LibFfplay();
            }
            return sInstance;
        }
    }

    private LibFfplay(){
        super();
        mAout = new AudioOutput();
        initPlayer();
    }

    /**
     * Clearing sInstance lets the next getInstance build a fresh player, rerunning native init and
     * replacing the static audio output and handler.
     */
    public void deinit(){
        nativeDeinit();
        EventHandler.getInstance().removeHandler(mHandler);
        sInstance = null;
    }

    /**
     * Valid only after an instance has been constructed, since mAout is set by the constructor.
     */
    public static int initAout(int sampleRate, int channels, int samples, int sampleBytes){
        Log.d(TAG, "Opening the java audio output");
        return mAout.init(sampleRate, channels, samples, sampleBytes);
    }

    public static void playAudio(short[] buffer, int length){
        mAout.playShort(buffer, length);
    }

    public static void pauseAout(){
        Log.d(TAG, "Pausing the java audio output");
        mAout.pause();
    }

    public static void closeAout(){
        Log.d(TAG, "Closing the java audio output");
        mAout.release();
    }

    private void initPlayer(){
        nativeInit();
        nativeSetEventHandler(EventHandler.getInstance());
        nativeSetSubtitleHandler(EventHandler.getInstance());
        Looper looper;
        // Events are handled on the calling thread's Looper if it has one, otherwise on the main
        // thread; if neither exists mHandler stays null.
        if((looper = Looper.myLooper()) != null) {
            mHandler = new LocalHandler(this, looper);
        } else if((looper = Looper.getMainLooper()) != null) {
            mHandler = new LocalHandler(this, looper);
        } else {
            mHandler = null;
        }
        EventHandler.getInstance().addHandler(mHandler);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public long getCurrentPosition() {
        // Queried from native code on every call rather than cached.
        long curTime = nativeGetCurrentPosition();
        return curTime;
    }

    @Override
    public long getDuration() {
        long duration = nativeGetDuration();
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return nativeIsPlaying();
    }


    @Override
    public int getVideoWidth() {
        // Cached from the last MEDIA_PREPARED or MEDIA_SET_VIDEO_SIZE message; 0 before either
        // arrives and after reset.
        return mVideoWidth;
    }


    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void pause() {
        nativePause();
    }

    @Override
    public void prepareAsync() {
    }

    @Override
    public void release() {
        resetListeners();
        nativeDetachSurface();
    }

    @Override
    public void reset() {
        // Dropping queued messages keeps events from before the reset from reaching listeners; the
        // SAR fields are left as they were.
        mHandler.removeCallbacksAndMessages(null);
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    @Override
    public void seekTo(long msec) {
        nativeSeekTo(msec);
    }

    @Override
    public void setDataSource(String path) {
        mDataSource = path;
        nativeSetDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        Surface surface;
        // A null holder passes a null surface to native code, which detaches rendering.
        if (holder != null) {
            surface = holder.getSurface();
        } else {
            surface = null;
        }
        nativeAttachSurface(surface);
        updateSurfaceScreenOn();
    }
    
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Acts only on a change; the flag is remembered, and a later setDisplay applies it through
        // updateSurfaceScreenOn.
        if(mScreenOnWhilePlaying != screenOn) {
            if(screenOn && mSurfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void start() {
        nativeStart();
    }

    @Override
    public void startPlay(long msec) {
        nativeStartPlay(msec);
    }

    @Override
    public void stop() {
        nativeStop();
    }
    
    /*
     * Dispatches native player events to the registered listeners.
     */
    private static class LocalHandler extends Handler{
        /**
         * Holds the player weakly, and the class is static, so queued messages do not keep the
         * player alive.
         */
        private WeakReference mWeakPlayer = null;

        public LocalHandler(LibFfplay player, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference(player);
        }

        @Override
        public void handleMessage(Message msg) {
            LibFfplay player = (LibFfplay)mWeakPlayer.get();
            if(player == null) {
                Log.w(TAG, "FFMediaPlayer went away with unhandled events");
                return;
            }
            switch(msg.what) {
            case MEDIA_NOP:
                break;
            case MEDIA_PREPARED:
                player.mVideoWidth = msg.arg1;
                player.mVideoHeight = msg.arg2;
                player.notifyOnPrepared();
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                player.notifyOnCompletion();
                break;
                
            case MEDIA_BUFFERING_UPDATE:
                // arg1 is a buffered position; percent = position*100/duration, e.g. 30000 of
                // 120000 gives 25, clamped to 0..100 and 0 when duration is not positive.
                long bufferPosition = msg.arg1;
                if (bufferPosition < 0) {
                    bufferPosition = 0;
                }

                long percent = 0;
                long duration = player.getDuration();
                if (duration > 0) {
                    percent = bufferPosition * 100 / duration;
                }
                if (percent >= 100) {
                    percent = 100;
                }

                player.notifyOnBufferingUpdate((int)percent);
                break;
            case MEDIA_SEEK_COMPLETE:
                player.notifyOnSeekComplete();
                break;
                
            case MEDIA_SET_VIDEO_SIZE:
                player.mVideoWidth = msg.arg1;
                player.mVideoHeight = msg.arg2;
                player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight,
                                         player.mVideoSarNum, player.mVideoSarDen);
                break;
                
            case MEDIA_ERROR:
                Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                boolean error_was_handled;
                // With no error listener, or one returning false, the error is reported as
                // completion as well.
                error_was_handled = player.notifyOnError(msg.arg1, msg.arg2);
                if (error_was_handled == false) {
                    player.notifyOnCompletion();
                }
                break;
                
            case MEDIA_INFO:
                // Code 700 is forwarded to the listener without being logged.
                if (msg.arg1 != 700) {
                    Log.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                }
                player.notifyOnInfo(msg.arg1, msg.arg2);
                // No real default action so far.
                break;
                
            case MEDIA_SET_SUBTITLE:
                String subtext = "";
                if(msg.arg1 == 1) {
                    // keep the text after the last ",," separator
                    String [] parts = ((String)msg.obj).split(",,");
                    if(parts.length > 0) {
                        subtext = parts[parts.length-1];
                        subtext = subtext.replace("\\n", "\n");
                        subtext = subtext.replace("\\N", "\n");
                    }
                } else if(msg.arg1 ==0) {
                    subtext = (String)msg.obj;
                } else if(msg.arg1 == -1) {
                    subtext = "";
                }
                player.notifyOnSetSubtitle(subtext);
                break;
                
            case MEDIA_SET_VIDEO_SAR:
                // The new aspect ratio is reported together with the size already cached.
                player.mVideoSarNum = msg.arg1;
                player.mVideoSarDen = msg.arg2;
                player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight,
                        player.mVideoSarNum, player.mVideoSarDen);
                break;
                
            case MEDIA_TIMED_TEXT:
                // no real default action so far.
                break;
                
            default:
                // Unknown codes are only logged and reach no listener.
                Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    /*
     * Applies the keep-screen-on flag to the current surface holder.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying);
        }
    }
    
    /**
     * nativeInit and nativeDeinit are static; the rest act on the instance.
     */
    private static native void nativeInit();
    private native void nativeSetDataSource(String mDataSource);
    private native void nativeAttachSurface(Surface surface);
    private native void nativeDetachSurface();
	private native void nativeStart();
	private native void nativePause();
	private native void nativeStop();
	private native void nativeSeekTo(long msec);
	private native long nativeGetCurrentPosition();
	private native long nativeGetDuration();
	private native boolean nativeIsPlaying();
	private native void nativeStartPlay(long msec);
	private native void nativeSetEventHandler(EventHandler handler);
	private native void nativeSetSubtitleHandler(EventHandler handler);
	private native void nativeDetachEventHandler();
	private native void nativeDetachSubtitleHandler();
	private static native void nativeDeinit();

}
