/*
 * Plays sounds from either a readable file path or content URI, or otherwise an app asset, through
 * one static MediaPlayer shared by all instances. Both play and alarm release the current player,
 * build and configure a new one, and call prepare. The prepared listener then swaps the new player
 * into the static slot under a lock and starts it. alarm plays at full volume on the alarm stream
 * with looping on, and for file sources it restarts one second after completion. play sets no
 * stream or volume. resume, pause, releaseMediaPlayer and stop act on whichever player last
 * reached the slot.
 */
package bradano.sommeildujeune.ui.alarm;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class AlarmPlayer {

    /**
     * Static, so stop on any instance or the static methods reach a player started by another
     * instance.
     */
    private static MediaPlayer mMediaPlayer = null;
    private static Object synchro = new Object();
    /**
     * Set by getMediaPlayer; alarm's completion listener restarts only file sources, never assets.
     */
    private boolean is_file;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this player, and the
     * delayed restart runs there.
     */
    private Handler _handler = new Handler();
    private Context mContext;

    private AlarmPlayer(){
    }

    public AlarmPlayer (Context context){
        mContext = context;
    }

    /**
     * True when the path exists and is readable, or when it contains "content" anywhere, such as a
     * content URI. Any exception, including a null path, yields false, and the source is then
     * treated as an asset.
     */
    private boolean isFile(String resource_to_play){
        boolean result = false;
        try {
            File f = new File(resource_to_play);
            if ((f.exists() && f.canRead()) || resource_to_play.indexOf("content") >= 0)
            {
                result = true;
            }
        }
        catch (Exception e){}
        return result;
    }

    /**
     * If setting the source fails, the error is only printed and an unconfigured player is
     * returned. The caller's prepare then throws, and the caller's catch handles it.
     */
    private MediaPlayer getMediaPlayer(String resource_to_play){
        MediaPlayer result = new MediaPlayer();
        if (isFile(resource_to_play)){
            is_file = true;
            try {
                result.setDataSource(resource_to_play);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            is_file = false;
            try {
                AssetFileDescriptor descriptor = mContext.getAssets().openFd(resource_to_play);
                result.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void resume(){
        if (mMediaPlayer != null){
            try{
                mMediaPlayer.start();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void pause(){
        if (mMediaPlayer != null){
            try{
                mMediaPlayer.pause();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Each step has its own try, so a player in an unexpected state still gets released and the
     * field is still cleared.
     */
    public static void releaseMediaPlayer(){
        if (mMediaPlayer != null){
            try{ mMediaPlayer.pause(); } catch (Exception e){}
            try{ mMediaPlayer.stop(); } catch (Exception e){}
            try {
                mMediaPlayer.release();
            }catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
    }

    /**
     * Returns false only when building, configuring or preparing throws; the half-built player is
     * then released.
     */
    public boolean alarm(final String asset_id, final boolean looping){

        boolean res = true;
        MediaPlayer temporary = null;
        try {
            releaseMediaPlayer();

            temporary = getMediaPlayer(asset_id);

            temporary.setVolume(1.0f, 1.0f);
            temporary.setAudioStreamType(AudioManager.STREAM_ALARM);
            temporary.setLooping(true);

            temporary.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    try {
                        synchronized (synchro) {
                            // Releasing inside the lock drops whatever player another call stored
                            // meanwhile before this one takes the slot.
                            releaseMediaPlayer();
                            mMediaPlayer = mp;
                            mp.start();
                            mp.setLooping(true);
                        }
                    }catch(Exception e){
                        ;
                    }
                }
            });

            temporary.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarts only while a player is still in the slot, so a stop before
                    // completion cancels the restart. The next alarm call builds a fresh player
                    // 1000 ms later.
                    if (is_file && (_handler != null) && (mMediaPlayer != null)) {
                        releaseMediaPlayer();

                        _handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                alarm(asset_id, true);
                            }
                        }, 1000);
                    }
                }
            });
            temporary.prepare();
        }
        catch(Exception e){
            e.printStackTrace();
            if (temporary != null) temporary.release();
            res = false;
        }
        return res;
    }

    public void play(final String asset_id, final boolean looping){

        MediaPlayer temporary = null;
        try {
            releaseMediaPlayer();

            temporary = getMediaPlayer(asset_id);

            temporary.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    try {
                        synchronized (synchro) {
                            releaseMediaPlayer();
                            mMediaPlayer = mp;
                            mp.start();
                        }
                    }catch(Exception e){
                        ;
                    }
                }
            });

            temporary.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // With looping false the shared player is freed after one run; otherwise it
                    // stays in the slot until stop or the next play.
                    if (!looping){
                        releaseMediaPlayer();
                    }
                }
            });

            temporary.prepare();

        }
        catch(Exception e){
            e.printStackTrace();
            if (temporary != null) temporary.release();
        }
    }

    /**
     * Releases the shared player whichever instance started it.
     */
    public void stop(){
        releaseMediaPlayer();
    }
}
