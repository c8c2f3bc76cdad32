/*
 * Replaces the Puzzle's progress bar with a newly built DrawView after a background step finishes.
 * The background step only returns "Executed". onPostExecute then runs on the UI thread: it
 * creates the view with puzzle.gridSize, gives it a light grey background, and swaps it into the
 * container in place of the progress bar.
 */
package com.zalrorio.multitasking;

import android.graphics.Color;
import android.os.AsyncTask;

class LoadViewTask extends AsyncTask {
	final Puzzle puzzle;

	LoadViewTask(Puzzle puzzle) {
		this.puzzle= puzzle;
	}

	protected void onProgress(Void... progress) {

	}

	protected void showDrawView(String result) {	
		puzzle.drawView= new Puzzle.DrawView(puzzle, puzzle.getBaseContext(), puzzle.gridSize);
		puzzle.drawView.setBackgroundColor(Color.rgb(225, 225, 225));
		puzzle.container.removeView(puzzle.progressBar);
		puzzle.container.addView(puzzle.drawView);
	}

	protected String computeResult(String... params) {
		return "Executed";
	}     

	@Override
	protected void onPreExecute(){		

	}

	@Override
	protected Object doInBackground(Object... params) {
		// Arguments are copied into a String array, so a non-String argument throws
		// ArrayStoreException.
		return computeResult(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showDrawView((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onProgress((Void[]) values);
	}
}
