/*
 * Plays the game's loaded sound from the main thread: doInBackground does nothing and returns
 * null, then onPostExecute calls playSound. playSound plays game.soundId at half volume on both
 * channels, priority 1, no loop and normal rate.
 */
package com.zalrorio.multitasking;

import android.os.AsyncTask;

class SoundTask extends AsyncTask<String, Void, String> {

	final Flappy game;

	SoundTask(Flappy game)
	{
		this.game = game;
	}

	@Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        return loadInBackground(params);
    }

    protected String loadInBackground(String... params) {
       
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }

    protected void updateProgress(Void... values) {

    }

    @Override
    protected void onPostExecute(String text) {
        playSound(text);
    }

    protected void playSound(String text) {
        
        game.soundPool.play(game.soundId, (float) 0.5,(float) 0.5,1,0,1);
    }
}
