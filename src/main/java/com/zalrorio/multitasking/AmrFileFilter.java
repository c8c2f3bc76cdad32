/*
 * Keeps only file names ending in .amr; the match is case-sensitive, so .AMR names are rejected.
 */
package com.zalrorio.multitasking;

import java.io.File;
import java.io.FilenameFilter;

class AmrFileFilter implements FilenameFilter
{
	final AudioRecorderPopup popup;

	AmrFileFilter(AudioRecorderPopup audioRecorderPopup)
	{
		popup = audioRecorderPopup;
	}

	@Override
	public boolean accept(File dir, String name)
	{
		return name.endsWith(".amr");
	}
}
