/*
 * Receives a run's progress, output lines, errors, elapsed time and final result.
 */
package ru.solranor.sheller;

public interface ShellOutputListener {

	void setProgress(int progress);

	void setElapsedTime(long elapsed);

	void appendOutput(CharSequence text);

	void setFinished(boolean ok);

	void setError(CharSequence text);

}
