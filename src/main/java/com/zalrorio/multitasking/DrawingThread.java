/*
 * Runs the game loop on its own thread, working directly on the Flappy instance's fields. Each
 * pass draws every live sprite and drops dead ones, sleeps to hold about 50 frames per second,
 * then advances the game from game.state. In play it tests each sprite against the bird, spawns
 * pipes on a tick counter and adds points. A hit calls onHit, appends a Pipes sprite and switches
 * to state 2, the dying scene, which ends the loop by starting a GameOverTask; an interrupt also
 * stops it.
 */
package com.zalrorio.multitasking;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;

import com.zalrorio.multitasking.game.Playfield;
import com.zalrorio.multitasking.sprites.Obstacle;
import com.zalrorio.multitasking.sprites.PipeSpawner;
import com.zalrorio.multitasking.sprites.Pipes;

import java.util.Iterator;

@SuppressLint("WrongCall")
class DrawingThread extends Thread
{
	final Flappy game;

	DrawingThread(Flappy game)
    {
    	this.game = game;
    }

	@Override
    public void run()
    {
        super.run();
        while (!interrupted())
        {
            long t = System.currentTimeMillis();
            
            
            // Get canvas and lock.
            Canvas c = game.holder.lockCanvas();
            // The finally block unlocks and posts the canvas even if a draw throws, so the surface
            // is not left locked.
            try
            {
                // Clear canvas.
                game.clearCanvas(c);
    
                // Draw sprites.
                for (Iterator<Obstacle> it = game.sprites.iterator(); it.hasNext(); )
                {
                    Obstacle sprite = it.next();
                    // Dead sprites are removed through the iterator itself, which avoids a
                    // ConcurrentModificationException mid-iteration.
                    if (sprite.isAlive())
                        sprite.draw(c, game.paint, game.state);
                    else
                        it.remove();
                }
            }
            finally
            {
                // Done with canvas.
                game.holder.unlockCanvasAndPost(c);
            }
            
            // Wait a moment.
            long sleepLength = 1000 / 50 /* 50 FPS */ - (System.currentTimeMillis() - t);
            // Example: a frame that took 8 ms sleeps 20 - 8 = 12 ms; one that took 20 ms or more
            // skips the sleep.
            if (sleepLength > 0)
            {
                try
                {
                    sleep(sleepLength);
                }
                catch (Exception e)
                {
                    // An interrupt during sleep throws and clears the interrupt flag, so the loop
                    // condition would not see it; breaking here ends the thread.
                    break;
                }
            }
            
            // State 1 skips updating; state 2 is the dying scene.
            if (game.state != 1)
            {
                // Update game state.
                if (game.state == 2)
                {
                    // End the game once the dying scene is over.
                    if (game.bird.collides(game.bird) && !game.pipes.isAlive())
                    {
                        new GameOverTask(game).execute("");
                        break;
                    }
                }
                else
                {
                    // Check for collisions.
                    boolean hit = false;
                    for (Obstacle sprite : game.sprites)
                    {
                        if (sprite.collides(game.bird))
                        {
                            game.onHit();
                            hit = true;
                            break;
                        }
                    }
                    if (hit)
                    {
                        // Start the dying scene.
                        game.sprites.addLast(game.pipes = new Pipes());
                        // With state 2 the next passes skip collision checks and wait for the
                        // Pipes sprite just added to stop being alive.
                        game.state = 2;
                    }
                    else
                    {
                        // Spawn new pipes.
                        if (game.tick > 60 /* about 1.2s at 50 FPS */){
                            // After a reset, tick rises from 0 to 61 over 61 passes and the 62nd
                            // pass spawns, so spawns are 62 updating passes apart.
                            game.tick = 0;
                            PipeSpawner sp = PipeSpawner.create(game.getBaseContext(), Playfield.width, Playfield.height, game.bird
                                .getY(), game.hits);
                            // The spawner's hit count is written back so the next
                            // PipeSpawner.create starts from it.
                            game.hits = sp.getHits();
                            // Added at the front so it is drawn first and therefore under the
                            // sprites already in the list.
                            game.sprites.addFirst(sp);
                        }
                        else
                        {
                            game.tick++;
                        }
                        
                        // Update scores.
                        for (Obstacle sprite : game.sprites)
                        {
                            final int n = sprite.getPoints();
                            if (n > 0)
                                game.onPoint(n);
                        }
                    }
                }
            }
        }
        Log.d("DrawingThread", "quit");
    }
}
