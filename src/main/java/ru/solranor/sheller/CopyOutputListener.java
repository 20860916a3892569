/*
 * Copies a finished run's log text to the clipboard when its dialog button is clicked. It reaches
 * the clipboard through the activity held by the given execution listener.
 */
package ru.solranor.sheller;

import android.content.DialogInterface;

class CopyOutputListener implements DialogInterface.OnClickListener {
			private final ExecutionListener listener;
			private final CharSequence output;

			@Override
			public void onClick(DialogInterface p1, int p2) {
				ExecutionListener.getActivity(listener).copyToClipboard(output.toString());
			}

			CopyOutputListener(ExecutionListener listener, CharSequence output) {
				this.listener = listener;
				this.output = output;
			}
		}
