/*
 * Plays raw PCM through one streaming AudioTrack. init chooses the channel layout and sample
 * width, sizes the buffer, creates the track and starts it playing, returning the buffer size or
 * -1. playBuffer and playShort then block until a whole chunk has been handed to the track,
 * sleeping while it is full. pause and release act on the same track, which is null after a failed
 * init or after release.
 */
package org.welnorel.ffplay;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioOutput{
    private static final String TAG = "player/aout";
    private AudioTrack mAudioTrack;
    
    /**
     * Two or more channels map to stereo, one channel to mono; a sample width under 2 bytes
     * selects 8-bit PCM, otherwise 16-bit.
     */
    public int init(int sampleRate, int channels, int samples, int sampleBytes){
        int outputChannels = AudioFormat.CHANNEL_OUT_MONO;
        int outputEncoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize;

        Log.d(TAG, sampleRate+", "+channels
                +", samples "+samples+", sampleBytes"+sampleBytes);
        if (channels >= 2) {
            outputChannels = AudioFormat.CHANNEL_OUT_STEREO;
        }
        if (sampleBytes < 2) {
            outputEncoding = AudioFormat.ENCODING_PCM_8BIT;
        }
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, outputChannels, outputEncoding);
        // The buffer size is the larger of the platform minimum and one block of
        // channels*samples*sampleBytes, e.g. 2*1024*2 = 4096 bytes when the minimum is smaller.
        if((channels * samples * sampleBytes) > bufferSize)
            bufferSize = (channels * samples * sampleBytes);
        // Drops any track from an earlier init so that repeated calls do not leave an old track
        // alive.
        release();
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                outputChannels,
                outputEncoding,
                bufferSize,
                AudioTrack.MODE_STREAM);
        // On failure the track is discarded and -1 is returned instead of a size.
        if(mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Log.e(TAG, "Failed during initialization of Audio Track");
            mAudioTrack = null;
            bufferSize = -1;
        } else {
            mAudioTrack.play();
            Thread thread = Thread.currentThread();
            // Raises the calling thread's priority to one below the maximum; no new thread is
            // created.
            thread.setPriority(Thread.MAX_PRIORITY - 1);
        }
        return bufferSize;
    }

    /**
     * Requires a successful init; with no track this dereferences null.
     */
    public void pause() {
        mAudioTrack.pause();
    }

    /**
     * The second argument is used as the number of bytes to write from index 0; each write resumes
     * where the last one stopped, e.g. 4096 bytes with a first write of 3000 leaves a second write
     * of 1096 from index 3000.
     */
    public void playBuffer(byte[] audioData, int offsetInBytes) {
        if(mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED)
            return;
        
        int bufferSizeLeft = offsetInBytes;
        
        // each attempt writes what is left of the buffer
        while ((bufferSizeLeft > 0) && (mAudioTrack != null)) {
            int nrBytesWritten = mAudioTrack.write(audioData, offsetInBytes - bufferSizeLeft, bufferSizeLeft);
            if(nrBytesWritten > 0) {
                bufferSizeLeft -= nrBytesWritten;
            } else if(nrBytesWritten == 0) {
                try {
                    Thread.sleep(10);
                } catch(InterruptedException e) {
                
                }
            } else {
                // A negative result is an AudioTrack error code, and the rest of the chunk is
                // dropped.
                Log.w(TAG, "Could not write all the samples to the audio device");
                return ;
            }
        }
        return ;
    }

    /**
     * AudioTrack.write for short arrays counts in shorts, so here the length and offsets are
     * numbers of shorts, not bytes.
     */
    public void playShort(short[] audioData, int offsetInBytes) {
        if(mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED)
            return;

        int bufferSizeLeft = offsetInBytes;
        
        // each attempt writes what is left of the buffer
        while (bufferSizeLeft > 0) {
            int nrBytesWritten = mAudioTrack.write(audioData, offsetInBytes - bufferSizeLeft, bufferSizeLeft);
            if(nrBytesWritten > 0) {
                bufferSizeLeft -= nrBytesWritten;
            } else if(nrBytesWritten == 0) {
                try {
                    Thread.sleep(10);
                } catch(InterruptedException e) {
                
                }
            } else {
                Log.w(TAG, "Could not write all the samples to the audio device");
                return ;
            }
        }
        return ;
    }

    /**
     * Can be called repeatedly; later calls find null and do nothing.
     */
    public void release(){
        if(mAudioTrack != null)
            mAudioTrack.release();
        mAudioTrack = null;
    }
}
