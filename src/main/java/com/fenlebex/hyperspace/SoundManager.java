/*
 * Plays sound effects through one SoundPool. addSound loads a resource and returns the ID that
 * playSound and playSoundLoop take, and stopSound silences a stream by the ID that playSoundLoop
 * returns. Both play methods do nothing while Global.SoundOn is 0, and they scale volume by the
 * device's current music-stream volume.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager
{    

   SoundPool soundPool;

   
   public SoundManager()
   {
      soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
   }

   public void playSound(int resid, int loudness)
   {
      if(Global.SoundOn != 0)
      {
    	  AudioManager  mgr = (AudioManager)Global.context.getSystemService(Context.AUDIO_SERVICE);
          int streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
          // Example: a music volume of 15 and a loudness of 1000 give 15 * 1000 / 15000 = 1.0. The
          // product is computed as an int before the float division.
          float streamVolume = streamVolumeCurrent * loudness / 15000.0f;
          
          soundPool.play(resid, streamVolume, streamVolume, 1, 0, 1.0f);
      }
   }
   
   public int playSoundLoop(int resid, int loudness, int lp)
   {
      int result = 0;
      
      if(Global.SoundOn != 0)
      {
        AudioManager  mgr = (AudioManager)Global.context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolume = streamVolumeCurrent* loudness / 15000.0f;
        
         
        result = soundPool.play(resid, streamVolume, streamVolume, 1, lp, 1.0f);
      }
      
      // This is 0 when sound is off, otherwise the stream ID that SoundPool returned.
      return result;
   }
   
   public int addSound(int resid)
   {
      return soundPool.load(Global.context, resid, 1);
   }
   
   public void stopSound(int streamID)
   {
     // Ends looping and mutes instead of stopping, so the stream plays out its current pass
     // silently.
     soundPool.setLoop(streamID, 0);
     soundPool.setVolume(streamID, 0, 0);
   }
}
