/*
 * Moves the game-over step onto the main thread: doInBackground does no work and returns null, and
 * onPostExecute, which AsyncTask runs on the main thread, calls game.onDie. DrawingThread starts
 * this task from its loop thread.
 */
package com.zalrorio.multitasking;

import android.os.AsyncTask;

class GameOverTask extends AsyncTask<String, Void, String> {

	final Flappy game;

	GameOverTask(Flappy game)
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
        onGameOver(text);
    }

    protected void onGameOver(String text) {
        game.onDie();
    }
}
