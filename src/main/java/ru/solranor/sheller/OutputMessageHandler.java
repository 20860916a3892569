/*
 * Turns messages posted for a shell session into calls on the session's OutputListener, on the
 * thread that owns this handler. Code 1 carries normal output; codes 2 and 4 carry error text and
 * end the run as failed; code 3 and any other code end it as successful. Text is passed through
 * MarkupParser first, and while the session's service runs, the latest text also goes to
 * updateOngoing with the session title.
 */
package ru.solranor.sheller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class OutputMessageHandler extends Handler {
    
    private final ShellSession session;
    
    OutputMessageHandler(ShellSession session) {
        this.session = session;
    }
    
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		CharSequence message;
        switch (msg.what) {
            case 1:
                message = MarkupParser.parse(data.getString("message"));
                session.callback.appendOutput(message);
                if (session.serviceRunning) {
                    session.updateOngoing(session.title, message.toString());
                }
                break;
            case 2:
                // Wraps the error in the red colour markup before parsing, so it is shown in red.
                message = MarkupParser.parse(String.format("]c:red[%s]/c[", data.getString("message")));
				session.callback.appendError(message);
				// Elapsed time runs from the session's startTime to the moment this message is
				// handled.
				session.callback.reportElapsed(System.currentTimeMillis() - session.startTime);
				session.callback.reportFinished(false);
                if (session.serviceRunning) {
                    session.updateOngoing(session.title, message.toString());
                }
                break;
            case 3:
				session.callback.reportElapsed(System.currentTimeMillis() - session.startTime);
				session.callback.reportFinished(true);
                break;
            case 4:
                message = MarkupParser.parse(String.format("]c:red[%s]/c[", data.getString("message")));
				session.callback.appendError(message);
				session.callback.reportElapsed(System.currentTimeMillis() - session.startTime);
				session.callback.reportFinished(false);
                if (session.serviceRunning) {
                    session.updateOngoing(session.title, message.toString());
                }
                break;
			default:
				session.callback.reportElapsed(System.currentTimeMillis() - session.startTime);
				session.callback.reportFinished(true);
				break;
        }
    }
    
}
