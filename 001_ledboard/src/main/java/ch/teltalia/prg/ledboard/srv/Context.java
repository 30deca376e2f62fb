/*
 * Holds one eagerly created shared instance through which the server's startup code hands its
 * board to the REST resource.
 */
package ch.teltalia.prg.ledboard.srv;

import ch.teltalia.prg.ledboard.gui.Board;

public class Context {

	private static final Context INSTANCE = new Context();

	private Board mainBoard;

	private Context()
	{}

	public static Context getInstance()
	{
		return INSTANCE;
	}

	public Board getBoard()
	{
		return this.mainBoard;
	}

	public void setBoard(Board board)
	{
		this.mainBoard = board;
	}

}
