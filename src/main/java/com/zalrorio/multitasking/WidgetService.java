/*
 * Toggles the floating-window mode each time it is started, keeping the on/off flag under switch
 * in the option preferences. With switch 1 it writes 2, sets boh1 to 1, and stops Services and
 * every popup service. With switch 2, or no value stored, it closes any Handler, SideBar and
 * Animations windows, starts Services, shows Handler window 0 and writes 1. Any other value
 * changes nothing. Either way the service stops itself right after, so the preference is the only
 * state kept between starts.
 */
package com.zalrorio.multitasking;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import wei.mark.standout.StandOutWindow;

public class WidgetService extends Service{

    
    /**
     * stopService on a service that is not running just returns false, so every popup class can be
     * listed whatever is currently open.
     */
    public void stopAllPopups() {
        stopService(new Intent(WidgetService.this, com.zalrorio.multitasking.Handler.class));
        stopService(new Intent(WidgetService.this, MeasureHandler.class));
        stopService(new Intent(WidgetService.this, SampleWindow.class));
        stopService(new Intent(WidgetService.this, SideBar.class));
        stopService(new Intent(WidgetService.this, Animations.class));
        stopService(new Intent(WidgetService.this, WebPopup.class));
        stopService(new Intent(WidgetService.this, CalendarPopup.class));
        stopService(new Intent(WidgetService.this, CalculatorPopup.class));
        stopService(new Intent(WidgetService.this, CameraPopup.class));
        stopService(new Intent(WidgetService.this, CompassPopup.class));
        stopService(new Intent(WidgetService.this, CurrencyConverterPopup.class));
        stopService(new Intent(WidgetService.this, FileExplorerPopup.class));
        stopService(new Intent(WidgetService.this, GalleryPopup.class));
        stopService(new Intent(WidgetService.this, MapPopup.class));
        stopService(new Intent(WidgetService.this, MusicPopup.class));
        stopService(new Intent(WidgetService.this, NewsPopup.class));
        stopService(new Intent(WidgetService.this, NotePopup.class));
        stopService(new Intent(WidgetService.this, PaintPopup.class));
        stopService(new Intent(WidgetService.this, AudioRecorderPopup.class));
        stopService(new Intent(WidgetService.this, StopwatchPopup.class));
        stopService(new Intent(WidgetService.this, TextViewPopup.class));
        stopService(new Intent(WidgetService.this, TTSpopup.class));
        stopService(new Intent(WidgetService.this, TranslatePopup.class));
        stopService(new Intent(WidgetService.this, VideoPlayerPopup.class));
        stopService(new Intent(WidgetService.this, VideoPlayerList.class));
        stopService(new Intent(WidgetService.this, WeatherPopup.class));
        stopService(new Intent(WidgetService.this, Reversi.class));
        stopService(new Intent(WidgetService.this, Puzzle.class));
        stopService(new Intent(WidgetService.this, Mines.class));
        stopService(new Intent(WidgetService.this, Flappy.class));
    }
    
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences optionPrefs = getSharedPreferences("option", 0);
        SharedPreferences.Editor editor = optionPrefs.edit();
        
        // The default 2 makes a first start, with nothing stored, take the turn-on branch.
        if (optionPrefs.getInt("switch", 2)==1) {
        	 editor.putInt("switch", 2);
             editor.commit();
             editor.putInt("boh1", 1).commit();
             stopService(new Intent(WidgetService.this, Services.class));
             stopAllPopups();
            } else if (optionPrefs.getInt("switch", 2)==2) {
                // Open windows of these classes are closed before Handler window 0 is shown.
                StandOutWindow.closeAll(this, Handler.class);
                StandOutWindow.closeAll(this, SideBar.class);
                StandOutWindow.closeAll(this, Animations.class);
            	startService(new Intent(WidgetService.this, Services.class));
            	StandOutWindow.show(this, Handler.class, 0);
            	
                
                editor.putInt("switch", 1);
                editor.commit();
               
                
            }
        
         stopSelf();
        
        // 1 is the value of START_STICKY, though stopSelf above has already asked the service to
        // stop.
        return 1;
	}
}
