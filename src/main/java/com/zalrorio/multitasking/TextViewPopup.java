/*
 * Runs a floating text editor window that either opens a file handed over through the
 * "textviewurl" preference or lists every plain text file in the media store, loads the chosen one
 * into an EditText and writes it back on Save. onStartCommand fills the preference, bounds and
 * flag fields, and createAndAttachView, getFlags and getParams rely on it having run first. The
 * "option" preferences also carry messages: a "Toast" text and an optional "ToastColor" are
 * committed, then a ToastPopup with a random id is shown to display them. The menu can save the
 * window's position and size for the next start.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class TextViewPopup extends StandOutWindow {
	


	/**
	 * Read from the "pinch" default preference in onStartCommand; getFlags adds pinch resizing
	 * when it is set.
	 */
	boolean pinchEnabled = false;

	/**
	 * Width, height, x and y, in that order, as passed to the layout params in getParams; filled
	 * in onStartCommand.
	 */
	int[] bounds = new int[4];
	boolean animationEnabled = true;
	boolean bringToFront = false;
	
	EditText textEditor;
	ListView fileList;
	
	 
    List<String> files; 
    
    String saveSizeLabel;
    String saveLocationLabel;
    
    /**
     * The file shown in the editor; Save writes back to this same file, and loadFile reads from
     * it, so it is set before either runs.
     */
    File currentFile;
	
    boolean autoSide;

    /**
     * The "option" preferences shared with TextViewStart and ToastPopup; editor commits to the
     * same store.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;
    SharedPreferences defaultPrefs;

	@Override
	public Animation getCloseAnimation(int id) {
	

		
        if(animationEnabled){
            return AnimationUtils.loadAnimation(this,R.drawable.animation2);

        }
        return null;

	}

	@Override
	public String getAppName() {
		return "TextPad";
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {

    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.textview, frame, true);

		this.saveSizeLabel = this.getResources().getString(R.string.savesize);
		this.saveLocationLabel = this.getResources().getString(R.string.savelocation);

		this.fileList = (ListView)view.findViewById(R.id.listView1Boh);
		this.textEditor = (EditText)view.findViewById(R.id.editText1Boh);
		
		this.files = new ArrayList<String>();
		
		// A pending path from TextViewStart takes priority over the file list: the list is hidden,
		// the file is loaded and the key is removed, so the next window starts on the list again.
		if(!this.prefs.getString("textviewurl", "").isEmpty()){
			this.fileList.setVisibility(View.GONE);
			this.currentFile = new File(Uri.parse(this.prefs.getString("textviewurl", "")).getPath());
			this.loadFile();
			this.editor.remove("textviewurl").commit();
		
		}
		// Scanned even when a file was opened directly, so the Open menu item has a filled list to
		// show.
		this.scanTextFiles();
    	BaseAdapter adapter = new BaseAdapter() {
		
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v =  vi.inflate(R.layout.rowvid, parent, false);
				
				TextView text = (TextView)v.findViewById(R.id.textView);
			               
		                // Shows only the name after the last slash: /sdcard/notes/a.txt shows as
		                // a.txt, and a path with no slash gives lastIndexOf -1, so substring(0)
		                // shows it whole.
		                text.setText(files.get(position).substring(files.get(position).lastIndexOf("/")+1));
		                text.setTextColor(Color.BLACK);
		                text.setSelected(true);
		                
		                ImageView icon = (ImageView)v.findViewById(R.id.imageView);
		                icon.setImageResource(R.drawable.txt);
		                
		                // Alternates row backgrounds: rows 0, 2, 4 are gray and the odd rows are
		                // the lighter shade.
		                if(position %2 == 0){
		                	v.setBackgroundColor(Color.GRAY);
	                	}else{
	                		v.setBackgroundColor(Color.rgb(225, 225, 225));

	                	}
				return v;
			}
			
			@Override
			public long getItemId(int position) {
				
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				
				return null;
			}
			
			@Override
			public int getCount() {

				return files.size();
			}
		};
		
		this.fileList.setAdapter(adapter);
		this.fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long rowId) {
				// Hiding the list is the state that getDropDownItems checks before offering Save
				// and Open.
				fileList.setVisibility(View.GONE);
				currentFile = new File(files.get(index));
				loadFile();
			}
		});
		
fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int index,
					long rowId) {

				// The toast shows the path without the storage root: if the root is /sdcard,
				// /sdcard/notes/a.txt appears as /notes/a.txt.
				editor.putString("Toast", files.get(index).replace(Environment.getExternalStorageDirectory().getPath(), ""));
				editor.putInt("ToastColor", Color.GREEN);
				editor.commit();
				 // A random id makes each toast a new window rather than reusing an existing one.
				 StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				 
				return true;
			}
		});
	}

	@Override
	public int getAppIcon() {
		return R.drawable.compass;
	}

	@Override
	public int getFlags(int id) {
        int flags;

        // The four branches amount to the base flags, plus pinch resizing when pinchEnabled is
        // set, plus bring-to-front on touch when bringToFront is set.
        if(this.pinchEnabled && !this.bringToFront){
              flags = StandOutFlags.FLAG_DECORATION_SYSTEM|StandOutFlags.FLAG_BODY_MOVE_ENABLE
                      |StandOutFlags.FLAG_WINDOW_HIDE_ENABLE|StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
        }else if(this.bringToFront && !this.pinchEnabled){
             flags = StandOutFlags.FLAG_DECORATION_SYSTEM|StandOutFlags.FLAG_BODY_MOVE_ENABLE
                     |StandOutFlags.FLAG_WINDOW_HIDE_ENABLE|StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
        }else if(this.bringToFront && this.pinchEnabled){
            flags = StandOutFlags.FLAG_DECORATION_SYSTEM|StandOutFlags.FLAG_BODY_MOVE_ENABLE
                    |StandOutFlags.FLAG_WINDOW_HIDE_ENABLE|StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
                    |StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
        }else{
              flags = StandOutFlags.FLAG_DECORATION_SYSTEM|StandOutFlags.FLAG_BODY_MOVE_ENABLE
                      |StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
        }
        // The edge-limit flag is added on top of whichever branch was taken.
        if(autoSide){
        	flags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
        }
        return flags;
        
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
        // Size and position come from bounds, which onStartCommand loaded from the saved or
        // default preferences.
        return new wei.mark.standout.StandOutLayoutParams(this, id,  this.bounds[0],  this.bounds[1],  this.bounds[2],  this.bounds[3], 160, 160);

	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.padicon;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public int getHiddenIcon() {
        return R.drawable.padnotif;

	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
        // Returns the "doubletap" default preference, false when it was never set.
        if(this.defaultPrefs.getBoolean("doubletap", false)){
            return true;
        }else{
            return false;
        }
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName()+" Hidden";

	}
	
	public void loadFile(){
		try
		{
			// The buffer is sized to the whole file, so the full content is read in one call and
			// put into the editor.
			byte[] readBytes = new byte[(int) this.currentFile.length()];
			FileInputStream input = new FileInputStream(this.currentFile);
			input.read(readBytes);
			// Decodes the bytes with the platform default charset.
			String allText = new String(readBytes);
			this.textEditor.setText(allText);
			
			input.close();
		}
		catch (IOException ex)
		{
			// No "ToastColor" is written here, so ToastPopup falls back to its non-green
			// background.
			this.editor.putString("Toast", this.getResources().getString(R.string.erorr));
			this.editor.commit();
			 StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
		catch (Exception ex)
		{
			this.editor.putString("Toast", this.getResources().getString(R.string.erorr));
			this.editor.commit();
			 StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
	}
	
	@Override
	public String getHiddenNotificationMessage(int id) {
		 return "Click to restore: " + getAppName();
	}
    
    // Collects the paths of all plain text files known to the media store
    public void scanTextFiles(){
 
        final MimeTypeMap map = MimeTypeMap.getSingleton();
        // Queries the external media store for rows whose mime_type equals the type MimeTypeMap
        // gives for the "txt" extension.
        final Cursor cursor = this.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "mime_type=?", new String[] {map.getMimeTypeFromExtension("txt")}, null);
        
        this.files = new ArrayList<String>(cursor.getCount());
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            // The DATA column holds the file path, which onItemClick later turns into currentFile.
            this.files.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
          
            cursor.moveToNext();
        }
        
        cursor.close();

    }

    @Override
    public Intent getHiddenNotificationIntent(final int id) {
        return StandOutWindow.getShowIntent(this, this.getClass(), id);
    }

    @Override
    public Animation getShowAnimation(int id) {
        if(this.animationEnabled){
            // An id that already exists slides in from the left; a new window uses animation1
            // instead.
            if(isExistingId(id)){
                return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            }else {
                return AnimationUtils.loadAnimation(this, R.drawable.animation1);

            }
        }
        return null;
    }

    @Override
    public Animation getHideAnimation(int id) {
        if(this.animationEnabled){
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

        }
        return null;
    }

	@Override
    public List<wei.mark.standout.DropDownListItem> getDropDownItems(final int id) {
        List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();
        final Window window = getWindow(id);
        
        // Save is offered only while a file is open (list hidden) and the editor holds some text.
        if(this.fileList.getVisibility() == View.GONE && !this.textEditor.getText().toString().isEmpty()){
     

  		  items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.save, this.getResources().getString(R.string.saveall),
            	new Runnable() {
                @Override
                public void run() {
                    
                
    			    try
    				{
    					String text = textEditor.getText().toString();
    					
    					// FileWriter replaces the file's contents with the editor text rather than
    					// appending.
    					FileWriter out = new FileWriter(currentFile);

    					try
    					{
    						out.write(text);
    						out.flush();
    						out.close();
    						// Success toasts name the saved path and set the green colour; the
    						// error toasts below set no colour.
    						editor.putString("Toast", getResources().getString(R.string.saveme)+" "+currentFile.getPath());
    						editor.putInt("ToastColor", Color.GREEN);
    						editor.commit();
    						StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
    						
    					}
    					catch (IOException ex)
    					{
    						editor.putString("Toast", getResources().getString(R.string.saveerror));
    						editor.commit();
    						StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());

    					}
    				}
    				catch (IOException ex)
    				{
    					editor.putString("Toast", getResources().getString(R.string.saveerror));
						editor.commit();
						StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());

    				}
    				catch (Exception ex)
    				{
    					editor.putString("Toast", getResources().getString(R.string.saveerror));
						editor.commit();
						StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());

    				}

                }
            }));
        }
  		  
          // Open appears only while the list is hidden; when the list is already showing, the user
          // picks a file from it.
          if(this.fileList.getVisibility() == View.GONE){

        	  items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.open, this.getResources().getString(R.string.open),
              	new Runnable() {
                  @Override
                  public void run() {
                  
      				// Showing the list again makes the Save and Open items disappear from later
      				// menus until a file is picked.
      				fileList.setVisibility(View.VISIBLE);
                  }
              }));

          }
        
 
        items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate, this.saveLocationLabel,
            new Runnable() {
                @Override
                public void run() {
                    // Saves the current position; onStartCommand reads these keys into bounds[2]
                    // and bounds[3] when the window next starts.
                    TextViewPopup.this.editor.putInt("textview-x", window.getWindowParams().x);
                    TextViewPopup.this.editor.putInt("textview-y", window.getWindowParams().y).commit();
                }
            }));
             items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize, this.saveSizeLabel,
            new Runnable() {
                @Override
                public void run() {
                    // Saves the current size, read back into bounds[0] and bounds[1] by
                    // onStartCommand.
                    TextViewPopup.this.editor.putInt("textview-width", window.getWidth());
                    TextViewPopup.this.editor.putInt("textview-height", window.getHeight()).commit();
                }
            }));
     
        return items;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fields are filled before super.onStartCommand is called, so the window callbacks run
        // from it see prefs, editor, bounds and flags already set.
        this.prefs = getSharedPreferences("option", 0);
        this.editor = this.prefs.edit();

        // Each value falls back first to the shared default key and then to a constant: with no
        // "textview-width" and no "default-width" the width is 200.
        this.bounds[0] = this.prefs.getInt("textview-width", this.prefs.getInt("default-width", 200));
        this.bounds[1] = this.prefs.getInt("textview-height", this.prefs.getInt("default-height", 200));
        this.bounds[2] = this.prefs.getInt("textview-x", this.prefs.getInt("default-x", StandOutLayoutParams.AUTO));
        this.bounds[3] = this.prefs.getInt("textview-y", prefs.getInt("default-y", StandOutLayoutParams.AUTO));

        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        this.animationEnabled = this.defaultPrefs.getBoolean("animation", true);
        this.pinchEnabled = this.defaultPrefs.getBoolean("pinch", false);
        this.bringToFront = this.defaultPrefs.getBoolean("bringtofront", false);
        // The key "autside" is read as it stands; it enables edge limits in getFlags.
        this.autoSide = this.defaultPrefs.getBoolean("autside", false);

        return super.onStartCommand(intent, flags, startId);
    }

}
