/*
 * Callbacks through which a shell session reports output, errors, elapsed time and completion.
 */
package ru.solranor.sheller;

public interface OutputListener {
	
	public void appendOutput(CharSequence output);

	public void appendError(CharSequence output);

	public void reportFinished(boolean ok);

	public void reportElapsed(long offset);
	
}
