/*
 * Translator calls one of these per request; onError gets the class name and the message.
 */
package ru.solranor.sheller;

/**
 * Receives the outcome of a background task, on the main thread.
 */
public interface TaskCallback {

	public void onResult(String result);

	public void onError(String errorClassName, String message);

}
