package com.zalrorio.multitasking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zalrorio.multitasking.puzzle.PuzzleBoard;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * View that draws and plays a size×size sliding board from PuzzleBoard. It shares the tile size
 * and bitmap with its owning Puzzle.
 */
public class Puzzle$DrawView extends View{

  Paint paint = new Paint();

  int size = 10;
  PuzzleBoard game;
  Context context;
  final Puzzle puzzle;

  public Puzzle$DrawView(Puzzle puzzle, Context context, int sizeP) {
      super(context);
      this.puzzle=puzzle;
      this.context=context;

      this.size=sizeP;

      // The board is shuffled and the tile bitmap is scaled to puzzle.pieceSize before the first
      // draw.
      initBoard();
  }
  
  private void showCompletionToast() {
	  puzzle.editor.putString("Toast", puzzle.getBaseContext().getResources().getString(R.string.need)+" "+game.getMoves()+" "+puzzle.getBaseContext().getResources().getString(R.string.moves));
	  puzzle.editor.putInt("ToastColor", Color.GREEN);
	  puzzle.editor.commit();
	  StandOutWindow.a(puzzle.getApplicationContext(), ToastPopup.class, (new Random()).nextInt());
  }
  
  private void initBoard(){
  	
  	game = new PuzzleBoard();
    game.setSize(size);
    game.reset();
    game.shuffle();
    puzzle.pieceBitmap=BitmapFactory.decodeResource(getResources(),
            R.drawable.piece);
	puzzle.pieceBitmap=Bitmap.createScaledBitmap(puzzle.pieceBitmap,puzzle.pieceSize, puzzle.pieceSize, false);
     
  }
  
  public void onDraw(Canvas c) {

  	// The tile size comes from the container's inner width. Touch handling divides by this value,
  	// so it must stay the same between draws.
  	puzzle.pieceSize = (puzzle.container.getWidth() - puzzle.container.getPaddingLeft() - puzzle.container.getPaddingRight())/ (int)(size);
	
	
	
	paint.setColor(Color.BLACK);
      paint.setStrokeWidth(0);
     
      paint.setStyle(Paint.Style.STROKE);     
      paint.setTextSize(puzzle.pieceSize/2);
      puzzle.pieceBitmap=BitmapFactory.decodeResource(getResources(),
              R.drawable.piece);
		puzzle.pieceBitmap=Bitmap.createScaledBitmap(puzzle.pieceBitmap,puzzle.pieceSize, puzzle.pieceSize, false);
      
      String[][] boardCopy = game.getBoard();
      
     
      for (int i = 0; i < size; i++) {
          for (int j = 0; j < size; j++){
              // Identity comparison with " ". This holds only when the board stores that same
              // interned string for the empty cell.
              if(boardCopy[i][j] == " ")  {
                 
                  c.drawText(boardCopy[i][j], (puzzle.pieceSize/2)+puzzle.pieceSize*j,2*puzzle.pieceSize/3+puzzle.pieceSize*i, paint);
                  Paint paint = new Paint();

                	paint.setColor(Color.rgb(225,225,225));
                	paint.setStyle(Paint.Style.FILL); 
                	c.drawRect(new RectF(puzzle.pieceSize*j,puzzle.pieceSize*i,puzzle.pieceSize*j+ puzzle.pieceSize,puzzle.pieceSize*i+puzzle.pieceSize),paint);
                	
              }
                  else{ 
                  //this is so that the board looks symmetric
                  
                	  c.drawBitmap(puzzle.pieceBitmap, puzzle.pieceSize*j, puzzle.pieceSize*i, paint);
                	  // Two-digit labels start further left, at width/4.5 instead of width/3. With
                	  // 60 px tiles that is 13 px versus 20 px.
                	  if(Integer.parseInt(boardCopy[i][j])>9){
                		  c.drawText(boardCopy[i][j], (int)((puzzle.pieceSize/4.5)+puzzle.pieceSize*j),2*puzzle.pieceSize/3+puzzle.pieceSize*i, paint);
                	  }else{
                		  c.drawText(boardCopy[i][j], (puzzle.pieceSize/3)+puzzle.pieceSize*j,2*puzzle.pieceSize/3+puzzle.pieceSize*i, paint);
                	  }
      	          } 
      }
  }
      
  }
  @Override
  public boolean onTouchEvent(MotionEvent e) {
      // Pixel position to grid cell. For example, with 50 px tiles, x=120 and y=60 give column 2,
      // row 1.
      int x = ((int)e.getX()/puzzle.pieceSize);
      int y = ((int)e.getY()/puzzle.pieceSize);
      if(e.getAction() == MotionEvent.ACTION_DOWN){
          // tile index from the touched column and row
          int ind = x + (y*game.getSize());
          game.move(ind);
          invalidate();
          
          if (game.isSolved()) {
            showCompletionToast();
         }

      }

      // Returning false means later events of the same gesture are not delivered to this view.
      // Only ACTION_DOWN acts here anyway.
      return false;

  }
  
  public void setSize(int size){
  	this.size = size;
  }
}
