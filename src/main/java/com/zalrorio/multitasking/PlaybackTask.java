/*
 * After a background step that does nothing, refreshes the music popup's seek bar and elapsed-time
 * label and moves to the next track when one has ended. updateProgress runs on the UI thread
 * through onPostExecute. It reads the popup's mediaPlayer, time labels, track list and current
 * index.
 */
package com.zalrorio.multitasking;

import android.os.AsyncTask;

class PlaybackTask extends AsyncTask {
	final MusicPopup popup;

	PlaybackTask(MusicPopup popup) {
		this.popup= popup;
	}

	protected String computeResult(String... params) {
		return "Finish !";
	}    

	protected void onProgress(String... progress) {

	}

	protected void updateProgress(String result) {		
		// The bar shows a percentage: at 30000 of 120000 ms it is set to 25.
		popup.bar.setProgress(popup.mediaPlayer.getCurrentPosition()* 100/ popup.mediaPlayer.getDuration());
		int seconds= popup.mediaPlayer.getCurrentPosition()/1000;
		int hours= 0;
		int minutes;
		// From one hour on, the hours are split off first (3725 s gives 1 h, 2 min, 5 s), but only
		// minutes and seconds are written to the label.
		if (seconds< 3600) {
			minutes= seconds/ 60;
			seconds%= 60;
		}
		else {
			hours= seconds/ 3600;
			seconds%= 3600;
			minutes= seconds/ 60;
			seconds%= 60;
		}
		// Track finished: move on to the next one
		if (!popup.time1.getText().toString().equals("00:00") && 
				popup.time1.getText().toString().equals(popup.time2.getText().toString())) {
			// The last index wraps to 0, so playback loops through the whole list.
			if (popup.currentIndex== popup.filePathList.size() - 1)
				popup.currentIndex= 0;
			else
				if (popup.currentIndex< popup.filePathList.size())
					popup.currentIndex++;
			popup.resumePosition= 0;
			popup.playTrack(popup.currentIndex);
		}
		popup.time1.setText(String.format("%02d:%02d", minutes, seconds));
	}

	@Override
	protected Object doInBackground(Object... params) {
		return computeResult();
	}

	@Override
	protected void onPostExecute(Object result) {
		updateProgress((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		onProgress((String[]) values);
	}
}
