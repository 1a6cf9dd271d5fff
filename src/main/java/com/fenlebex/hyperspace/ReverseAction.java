/*
 * Marks one board tile as a reversal tile and, after a delay of 150 game-time units, sets the
 * ball's ReverseDirection flag. Leaving the tile sideways instead keeps the ball's horizontal
 * velocity pointing one way for 200 units. proc must run each tick to start the reversal and
 * enforce the forced direction, and offTile runs when the ball leaves a tile. The tile colour
 * shows the state: 200,200,200 while armed and 64,64,255 once cleared.
 */
package com.fenlebex.hyperspace;

public class ReverseAction {
	
	int forcingDirectionTimer;
	int forcingDirection;
	
	int onDirection, tileref;
	GameBoard gameBoard;
	int onStartTime;
	int[] verts;
	int alive, waitingToStart;
	static final int LEFT = 1, RIGHT = 2;
	
	public ReverseAction(GameBoard gb, int tileRef)
	{
		alive = 1;
		tileref = tileRef;
		forcingDirection = 0;
		gameBoard = gb;
		verts = gameBoard.getVertices(tileref);
		gameBoard.setVertices(tileRef, verts, 200, 200, 200);
		onStartTime = Global.gametime + 150;
		waitingToStart = 1;
	}
	
	public void destroy()
	{
		gameBoard.ball.ReverseDirection = 0;
		alive = 0;		
	}
	
	public void renew(int tileref)
	{
		// Resets unless the action is already alive and still waiting to start, so repeated calls
		// during the delay keep the original start time and tile.
		if (alive != 1 || waitingToStart != 1)
		{
			onStartTime = Global.gametime + 150;
			verts = gameBoard.getVertices(tileref);
			this.tileref = tileref;
			waitingToStart = 1;
			forcingDirection = 0;
			alive = 1;
			gameBoard.setVertices(tileref, verts, 200, 200, 200);
		}
	}
	
	public void offTile(int tile)
	{
		if (tile == tileref + Global.GRID_X || tile == tileref - Global.GRID_X)
		{
			gameBoard.setVertices(tileref, verts, 64, 64, 255);	//change to un-reverted
			destroy();
		}
		else
		{
			// Wraps a tile one row above or below back into the same row, so a diagonal step to
			// tileref + GRID_X + 1 counts as tileref + 1, a move right.
			if (tile > tileref + 1)
				tile -= Global.GRID_X;
			if (tile < tileref - 1)
				tile += Global.GRID_X;
			
			if (tile == tileref + 1)
				forceDirection(RIGHT);
			else
			{
				if (tile == tileref - 1)
					forceDirection(LEFT);
				else
					destroy();
			}
		}
	}
	
	public void proc()
	{
		if (alive != 0)
		{
			// The test is strictly later than the start time, so the flag is set on the first tick
			// after onStartTime.
			if (onStartTime < Global.gametime && waitingToStart == 1)
			{
				waitingToStart = 0;
				gameBoard.ball.ReverseDirection = 1;
			}
			
			if (forcingDirection != 0)
			{
				if (Global.gametime > forcingDirectionTimer)
				{
					destroy();
					gameBoard.setVertices(tileref, verts, 64, 64, 255);	//change to un-reverted
				}
				else
					if (forcingDirection == LEFT)
					{
						// vx flips only when it points the wrong way, so a ball already moving
						// left is left alone.
						if (gameBoard.ball.vx > 0)
							gameBoard.ball.vx = -gameBoard.ball.vx;
					}
					else
						if (forcingDirection == RIGHT)
						{
							if (gameBoard.ball.vx < 0)
								gameBoard.ball.vx = -gameBoard.ball.vx;
						}
			}
		}
	}
	
	public void forceDirection(int direction)
	{
		forcingDirection = direction;
		forcingDirectionTimer = Global.gametime + 200;
		// Forcing a direction cancels the reversal, and the one still waiting to start.
		gameBoard.ball.ReverseDirection = 0;
		waitingToStart = 0;
		gameBoard.setVertices(tileref, verts, 64, 64, 255);	//change to un-reverted
	}
}
