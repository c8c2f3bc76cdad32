/*
 * Runs a 10 by 10 mine-sweeping game inside a floating StandOut window. onStartCommand reads
 * stored window bounds and display options before passing the intent to the superclass;
 * createAndAttachView inflates the layout, keeps its TableLayout and calls restart. restart builds
 * a fresh grid of ImageViews and arrays, scatters mines while counting their neighbours, then
 * starts a new GameEngine; callers in this file clear the table before calling it, except
 * createAndAttachView, whose table was just inflated. reveal flood-fills from a cell, isWon checks
 * progress, and touching showResult's popup starts a new game. Resizing rebuilds the board 100 ms
 * later at the new window width.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.zalrorio.multitasking.game.GameEngine;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class Mines extends StandOutWindow {
    private Context context;

    TableLayout table;
    private TableRow rows[];

    private static final int boardDimension = 10;
    /**
     * Marks revealed cells; reveal sets entries and isWon counts them, and buildGrid reallocates
     * it on every restart.
     */
    boolean cells[][];
    /**
     * Per-cell count of mines in the 3 by 3 block around a cell, filled by placeMines; a mine cell
     * counts itself as well.
     */
    int cellCounts[][];

    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    boolean mines[][];
    boolean flags[][];
    boolean autoSide = true;
    String saveSizeKey;
    String saveLocationKey;
    ImageView imageCells[][];
    int windowId;
    int boardSize;
    /**
     * Filled by onStartCommand as width, height, x and y, in that order, and read back by
     * getParams.
     */
    int windowBounds[] = new int[4];
    /**
     * Mines still to be placed; restart sets it from mode and placeMines counts it down to zero.
     */
    int minesLeft = 10;
    private Resources resources;

    boolean animated = true;
    private GameEngine engine;
    int titleBarHeight;
    boolean pinch = false;
    private SharedPreferences optionPreferences;
    private boolean stop = false;

    /**
     * Shared by every cell: while a result popup is showing, any touch on the board starts a new
     * game, and returning false leaves the event unconsumed so it still reaches the cell's other
     * listeners.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent mE) {

            if (resultShown == 1){
                table.removeAllViews();
                restart();
                resultPopup.dismiss();
                resultShown = 0;
            }
            return false;
        }
    };
    PopupWindow resultPopup;
    /**
     * Becomes 1 after onResize's first layout update so that update is made only once.
     */
    int overlayShown = 0;
    /**
     * Chooses the mine count in restart: 1, 2 and 3 give 10, 15 and 20 mines.
     */
    int mode = 1;
    /**
     * 1 while resultPopup is on screen; onClose and onResize check it before dismissing.
     */
    int resultShown = 0;
    TextView result;
    void showResult(boolean win) {
        result = new TextView(this.getApplicationContext());
        LinearLayout view = new LinearLayout(getApplicationContext());
        view.setOrientation(LinearLayout.VERTICAL);
        if (win) {
            result.setText("You Win");
        } else {
            result.setText("You Lose");
        }
        result.setTextColor(Color.RED);
        view.setClickable(false);
        view.setFocusable(false);
        // Scales the text to the window: a 300 px wide window gives size 50.
        result.setTextSize(getWindow(windowId).getWidth() / 6);
        result.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);

        // Touching the message dismisses the popup and starts a new game, consuming the touch.
        result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View vv, MotionEvent mot) {
                resultPopup.dismiss();
                table.removeAllViews();
                restart();
                resultShown = 0;
                return true;
            }
        });

        result.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(result);
        // The popup spans the window's width and wraps its height around the text.
        resultPopup = new PopupWindow(view,
                getWindow(windowId).getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,false);
        view.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));

        resultPopup.showAtLocation(table, Gravity.LEFT | Gravity.CENTER_VERTICAL, 2, 35);
        resultShown = 1;
        resultPopup.setOutsideTouchable(true);
    }

    /**
     * True when x and y both lie on the boardDimension by boardDimension board.
     */
    private static boolean inBounds(int x, int y) {
        return 0 <= x && x < boardDimension && 0 <= y && y < boardDimension;
    }

    final void restart() {
        // Any mode other than 1, 2 or 3 leaves minesLeft as it was.
        if (mode == 1) {
            minesLeft = 10;
        } else if (mode == 2) {
            minesLeft = 15;
        } else if (mode == 3) {
            minesLeft = 20;
        }
        // A new engine per game, started only after the mines are in place.
        engine = new GameEngine();
        // buildGrid creates its views with this context, so it must be set first.
        context = getApplicationContext();
        buildGrid();
        placeMines();
        engine.start();
    }

    private void buildGrid() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        // Integer division gives the square cell size: a 200 px board makes 20 px cells, and
        // leftover pixels are dropped.
        int tempSize = (int) Math.floor(boardSize/boardDimension);
        TableRow.LayoutParams params = new TableRow.LayoutParams(tempSize, tempSize);
        rows = new TableRow[boardDimension];
        imageCells = new ImageView[boardDimension][boardDimension];

        // Fresh arrays discard all state of the previous game.
        cells = new boolean[boardDimension][boardDimension];
        mines = new boolean[boardDimension][boardDimension];
        flags = new boolean[boardDimension][boardDimension];
        cellCounts = new int[boardDimension][boardDimension];

        for (int y = 0; y < boardDimension; ++y) {
            rows[y] = new TableRow(context);
            for (int x = 0; x < boardDimension; ++x) {
                // Views are indexed [x][y], the same order reveal uses.
                imageCells[x][y] = new ImageView(context);
                imageCells[x][y].setLayoutParams(params);
                // imageForCount(-1) is the covered-cell picture.
                imageCells[x][y].setImageResource(imageForCount(-1));
                imageCells[x][y].setOnTouchListener(touchListener);
                imageCells[x][y].setOnClickListener
                        (new CellClickListener(this,x, y));
                imageCells[x][y].setOnLongClickListener
                        (new CellLongClickListener(this, x, y));
                rows[y].addView(imageCells[x][y]);

            }
                // Each finished row is added to the table, so the table must be empty beforehand
                // or the new rows follow the old ones.
                table.addView(rows[y]);
        }

    }

    private void placeMines() {
        // Keeps drawing positions until every mine is placed; a position that already holds a mine
        // is skipped without counting.
        while (minesLeft > 0) {
            // Math.random() is below 1, so each index falls in 0..9.
            int y = (int) (Math.random() * boardDimension);
            int x = (int) (Math.random() * boardDimension);
            if (!mines[y][x]) {
                // Adds one to every in-bounds cell of the 3 by 3 block, the mine's own cell
                // included; a mine at 0,0 passes four of these nine checks.
                if (inBounds(y - 1, x - 1)) cellCounts[y - 1][x - 1]++;
                if (inBounds(y - 1, x    )) cellCounts[y - 1][x    ]++;
                if (inBounds(y - 1, x + 1)) cellCounts[y - 1][x + 1]++;
                if (inBounds(y    , x - 1)) cellCounts[y    ][x - 1]++;
                if (inBounds(y    , x    )) cellCounts[y    ][x    ]++;
                if (inBounds(y    , x + 1)) cellCounts[y    ][x + 1]++;
                if (inBounds(y + 1, x - 1)) cellCounts[y + 1][x - 1]++;
                if (inBounds(y + 1, x    )) cellCounts[y + 1][x    ]++;
                if (inBounds(y + 1, x + 1)) cellCounts[y + 1][x + 1]++;

                mines[y][x] = true;
                minesLeft--;
            }
        }
    }
    final boolean isWon() {
        // Counts revealed cells and mines over the whole board; with 10 mines the game is won once
        // 90 cells are revealed.
        int numLeft = 0;
        int mineCount = 0;
        for (int y = 0; y < boardDimension; ++y) {
            for (int x = 0; x < boardDimension; ++x) {
                if (cells[y][x]) numLeft++;
                if (mines[y][x]) mineCount++;
            }
        }
        // won once every cell without a mine has been revealed
        return numLeft == (boardDimension*boardDimension) - mineCount;
    }
    final int imageForCount(int count) {
        // -1 selects the covered picture, 1 to 8 the number pictures, 9 and 10 the flag and
        // explosion pictures; 0 and any other value keep R.drawable.empty.
        int imageId = R.drawable.empty;
        switch (count) {
            default: break;
            case -1: imageId = R.drawable.case0;  break;
            case  1: imageId = R.drawable.case1;  break;
            case  2: imageId = R.drawable.case2;  break;
            case  3: imageId = R.drawable.case3;  break;
            case  4: imageId = R.drawable.case4;  break;
            case  5: imageId = R.drawable.case5;  break;
            case  6: imageId = R.drawable.case6;  break;
            case  7: imageId = R.drawable.case7;  break;
            case  8: imageId = R.drawable.case8;  break;
            case  9: imageId = R.drawable.flag;   break;
            case 10: imageId = R.drawable.explosion;   break;
        }
        return imageId;
    }

    @Override
    public Animation getCloseAnimation(int id) {
        // Returns null when the animation preference is off.
        if (animated) {
            return AnimationUtils.loadAnimation(this, R.drawable.animation2);
        }
        return null;
    }

    @Override
    public String getAppName() {
        return "Mines";
    }

    /*
    * Reveal the cell at X,Y, and reveal the neighbours if cellCount=0
    * */

    public void reveal(int x, int y) {
            // Off-board positions, already revealed cells and mines stop the recursion; marking
            // the cell before recursing keeps the flood fill from revisiting it.
            if (inBounds(x, y) && !cells[x][y] && !mines[x][y]) {
                cells[x][y] = true;
                // A cell with neighbouring mines shows its number; a cell with none shows
                // imageForCount(0), the empty picture.
                if(cellCounts[x][y] > 0){
                    imageCells[x][y].setImageResource(imageForCount(cellCounts[x][y]));
                }else
                imageCells[x][y].setImageResource(imageForCount(0));
                // Only a cell with a zero count spreads to its eight neighbours and itself; the
                // repeat call on itself returns at once because the cell is already marked.
                if(cellCounts[x][y] == 0)
                for (int dx = -1; dx <= 1; dx++){
                for (int dy = -1; dy <= 1; dy++) {
                        reveal(x+dx,y+dy);
                }
            }}
    }
    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mines, frame, true);
        // The two keys become the labels of the save-location and save-size menu items.
        saveSizeKey = getResources().getString(R.string.savesize);
        saveLocationKey = getResources().getString(R.string.savelocation);
        context = getApplicationContext();
        table = (TableLayout) view.findViewById(R.id.table);
        resources  = getResources();
        // windowId is stored after the first game is built; showResult reads it to size the popup.
        restart();
        windowId = id;
    }

    @Override
    public void onResized(int id, final Window window, View view) {
        // Rebuilds the board 100 ms later at the window's new width; the table is cleared first so
        // the new rows replace the old ones.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                boardSize = window.getWidth();
                table.removeAllViews();
                restart();
            }
        }, 100);
        // Runs before the delayed rebuild.
        super.onResized(id, window, view);
    }

    @Override
    public boolean onClose(int id, Window window) {
        // Stops the whole Mines service as well as closing the window.
        stopService(new Intent(getBaseContext(), Mines.class));
        // A showing result popup is dismissed so it does not outlive the window.
        if (resultShown == 1) {
            resultPopup.dismiss();
        }
        return super.onClose(id, window);
    }

    @Override
    public int getAppIcon() {
        return 0;
    }

    @Override
    public int getFlags(int id) {
        int flags;
        if (pinch) {
            // Holds the same flags as the other branch, plus FLAG_WINDOW_PINCH_RESIZE_ENABLE, when pinch
            // is enabled.
            flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
                    | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
                    | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
                    | StandOutFlags.FLAG_FIX_COMPATIBILITY_ALL_DISABLE;
        } else {
            flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
                    | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
                    | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_FIX_COMPATIBILITY_ALL_DISABLE;
        }
        // Edge limits are added on top of either flag set when the auto-side preference is on.
        if (autoSide) {
            flags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
        }
        return flags;
    }

    @Override
    public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
        // Height gets titleBarHeight added to the stored value, so the board area keeps the stored
        // size.
        return new wei.mark.standout.StandOutLayoutParams(this, id, windowBounds[0], windowBounds[1] + titleBarHeight, windowBounds[2], windowBounds[3], 160, 160);
    }

    @Override
    public void onResize(int id, final Window window, View view, MotionEvent me) {
            // On the first resize event only, the layout is updated with the window's current size
            // and position and 190 as the last two values.
            if (overlayShown == 0) {
                wei.mark.standout.StandOutLayoutParams noteMove = new wei.mark.standout.StandOutLayoutParams(
                        this,
                        id,
                        window.getWindowParams().width,
                        window.getWindowParams().height,
                        window.getWindowParams().x,
                        window.getWindowParams().y,
                        190,
                        190);
            updateViewLayout(id, noteMove, 2);
            overlayShown = 1;
        }
        // A result popup is dismissed as soon as resizing starts, so no stale message stays on
        // screen.
        if (resultShown == 1) {
            resultPopup.dismiss();
            resultShown = 0;
        }
        // The board is rebuilt once, when the finger lifts, rather than for every move event.
        if (me.getAction() == MotionEvent.ACTION_UP) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    boardSize = window.getWidth();
                    table.removeAllViews();
                    restart();
                }
            }, 100);
        }

        super.onResize(id, window, view, me);
    }

    @Override
    public int getTitleBarIcon() {
        return R.drawable.minesicon;
    }

    @Override
    public String getTitle(int id) {
        return getAppName();
    }

    @Override
    public int getHiddenIcon() {
        return R.drawable.minesnotif;
    }

    @Override
    public boolean isFullScreenOnDoubleTap(int id) {
        // Read from the default preferences that onStartCommand loads.
        return preferences.getBoolean("doubletap", false);
    }

    @Override
    public String getHiddenNotificationTitle(int id) {
        return getAppName() + " Hidden";
    }

    @Override
    public String getHiddenNotificationMessage(int id) {
        return "Click to restore: " + getAppName();
    }

    @Override
    public Intent getHiddenNotificationIntent(int id) {
        // Restores the same window id when the notification is clicked.
        return StandOutWindow.getShowIntent(this, getClass(), id);
    }

    @Override
    public Animation getShowAnimation(int id) {
        if (animated) {
            // A window id that already exists slides in from the left; a new one uses animation1.
            if (isExistingId(id)) {
                return AnimationUtils.loadAnimation(this,
                        android.R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(this,
                        R.drawable.animation1);
            }
        }
        return null;
    }

    @Override
    public Animation getHideAnimation(int id) {
        if (animated) {
            return AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right);
        }
        return null;
    }

    @Override
    public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) {
        List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();
        // Captured once so the save items read the window's position and size at the moment they
        // are tapped.
        final Window window = getWindow(id);
        items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.newgame, "10 mines",
                new Runnable() {
            @Override
            public void run() {
                // restart derives minesLeft from mode again, so mode is the value that decides the
                // mine count.
                mode = 1;
                minesLeft = 10;
                table.removeAllViews();
                restart();
                }
         }));
        items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.newgame, "15 mines",
                new Runnable() {
            @Override
            public void run() {
                mode = 2;
                minesLeft = 15;
                table.removeAllViews();
                restart();
                    }
         }));
        items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.newgame, "20 mines",
                new Runnable() {
            @Override
            public void run() {
                mode = 3;
                minesLeft = 20;
                table.removeAllViews();
                restart();
                    }
         }));
        items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate, saveLocationKey,
                         new Runnable() {
            @Override
            public void run() {
                // Saved under the keys onStartCommand reads as windowBounds[2] and windowBounds[3]
                // on the next start.
                editor.putInt("mines-x", window.getWindowParams().x);
                editor.putInt("mines-y", window.getWindowParams().y);
                editor.commit();
            }
         }));
        items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize, saveSizeKey,
                new Runnable() {
            @Override
            public void run() {
                // The saved width is what onStartCommand reads back for both window dimensions.
                editor.putInt("mines-width", window.getWidth());
                editor.putInt("mines-height", window.getHeight());
                editor.commit();
            }
        }));
        return items;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The "option" file holds window geometry; editor writes the save items back to the same
        // file.
        optionPreferences = getSharedPreferences("option", 0);
        editor = optionPreferences.edit();
        // Both width and height come from mines-width, falling back to default-width and then 200,
        // so the window starts square.
        windowBounds[0] = optionPreferences.getInt("mines-width", optionPreferences.getInt("default-width",200));
        windowBounds[1] = optionPreferences.getInt("mines-width",optionPreferences.getInt("default-width",200));
        // The board is sized to the stored window width until a resize replaces it.
        boardSize = windowBounds[1];
        // A fallback of AUTO is used when neither key holds a stored position.
        windowBounds[2] = optionPreferences.getInt("mines-x",optionPreferences.getInt("default-x",StandOutLayoutParams.AUTO));
        windowBounds[3] = optionPreferences.getInt("mines-y", optionPreferences.getInt("default-y",StandOutLayoutParams.AUTO));
        // Display options come from the default preferences, separate from the "option" file.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animated = preferences.getBoolean("animation", true);
        pinch = preferences.getBoolean("pinch", false);
        autoSide= preferences.getBoolean("autside", false);
        // Converts 35 dp, and the 16 dp strip of the resize corner, to pixels and rounds: at density 2.0 that is 102 px.
        titleBarHeight = (int) ((35 + 16) * (getApplicationContext().getResources() .getDisplayMetrics().density) + 0.5f);
        return super.onStartCommand(intent, flags, startId);
    }
}
