/*
 * Adapts a list of files to rows: getView reuses the recycled row or inflates one, stripes it by
 * position, and sets the file name and an icon picked by getIcon. getIcon tests, in order, whether
 * the file is a directory, whether its whole name is exactly Back, and then its extension against
 * a fixed table, with a generic icon for anything else.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class FileAdapter extends ArrayAdapter<File> {
	
	public FileAdapter(Context context, int resource, List<File> objects) {
		super(context, resource, objects);
	}
	
    public Drawable getIcon(File file, Resources resources)
    {

    	
        final Drawable drawable;
        // The directory test comes first, so a folder named photos.zip still gets the folder icon.
        if (file.isDirectory())
            drawable = resources.getDrawable(R.drawable.dossier);
        else if (file.getName().matches("Back"))
            drawable = resources.getDrawable(R.drawable.back);
        else
        {
            final String filename = file.getName();
            // The extension includes its dot and keeps its case: archive.tar.gz gives .gz, and
            // photo.JPG gives .JPG, which matches nothing below and gets the generic icon.
            final int dotPos = filename.lastIndexOf(".");
            final String extension = (dotPos != -1) ? filename.substring(dotPos) : "";
            
            // A name with no dot yields an empty extension and also gets the generic icon.
            if (!extension.equals(""))
            {
                if (extension.equals(".mp3"))
                    drawable = resources.getDrawable(R.drawable.musique);
                else if (extension.equals(".amr"))
                    drawable = resources.getDrawable(R.drawable.amr);
                else if (extension.equals(".txt"))
                    drawable = resources.getDrawable(R.drawable.txt);
                else if (extension.equals(".rar") || extension.equals(".zip") || extension.equals(".gz") || extension.equals(".gzip"))
                    drawable = resources.getDrawable(R.drawable.rar);
                else if (extension.equals(".doc"))
                    drawable = resources.getDrawable(R.drawable.doc);
                else if (extension.equals(".mp4") || extension.equals(".avi") || extension.equals(".mpg") || extension.equals(".3gp"))
                    drawable = resources.getDrawable(R.drawable.film);
                else if (extension.equals(".pdf"))
                    drawable = resources.getDrawable(R.drawable.pdf);
                else if ((extension.equals(".jpg")) || (extension.equals(".jpeg"))
                        || (extension.equals(".png")) || (extension.equals(".gif")))
                    drawable = resources.getDrawable(R.drawable.jpg);
                else if (extension.equals(".xml"))
                    drawable = resources.getDrawable(R.drawable.xml);
                else if (extension.equals(".apk"))
                    drawable = resources.getDrawable(R.drawable.android);
                else
                    drawable = resources.getDrawable(R.drawable.fichier);
            }
            else
            {
                drawable = resources.getDrawable(R.drawable.fichier);
            }
        }
        return (drawable);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// assign the view we are converting to a local variable
		View v = convertView;

		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		if (v == null) {
		    LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Inflating with a null parent means the layout parameters declared on the row's root
		    // element are not applied.
		    v = inflater.inflate(R.layout.rowvid, null);
		}
		// Even positions get gray and odd ones light gray; both branches set a color because a
		// recycled row keeps its last one.
		if (position % 2 == 0)
		{
			v.setBackgroundColor(Color.GRAY);
		}
		else
		{
			v.setBackgroundColor(Color.rgb(225, 225, 225));
		}
		Resources resources = v.getResources();

		File file = getItem(position);

		// For a null item the row is returned unchanged, so a recycled row would keep the previous
		// file's name and icon.
		if (file != null) {
			TextView textView = (TextView) v.findViewById(R.id.textView);
			textView.setText(file.getName());
			textView.setTextColor(Color.BLACK);
			
			ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
			imageView.setImageDrawable(getIcon(file, resources));

		}

		return v;
	}

}
