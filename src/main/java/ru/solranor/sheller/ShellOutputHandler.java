/*
 * Turns ProcessRunner messages into calls on the session's ShellOutputListener, on the handler's
 * thread. Output lines either move the progress value or are colored and appended. Exceptions and
 * non-zero exits are shown in red and end the run as failed, while a finish ends it as successful.
 * Each ending reports the time elapsed since session.startTime, and while the service runs, output
 * and error text are also passed to updateService.
 */
package ru.solranor.sheller;

import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ShellOutputHandler extends Handler {

	private final ShellSession session;


	ShellOutputHandler(ShellSession session) {
		this.session = session;
	}


	// 1: output line, 2: exception, 3: finished, 4: non-zero exit code
    public void handleMessage(Message msg) {
		String text = msg.getData().getString("message");
		switch (msg.what) {
			case 1: 
				// lines of the form "])}PrOgReSs[({N" report progress instead of output
				Pattern progressPattern = Pattern.compile("^\\]\\)\\}PrOgReSs\\[\\(\\{(\\d+)$");
				Matcher progressMatcher = progressPattern.matcher(text);
				if (progressMatcher.find()) {
					int progress = Integer.parseInt(progressMatcher.group(1));
					session.listener.setProgress(progress);
				} else {
					// ColorSpans converts the color tags in the line into styled text before it is
					// appended.
					CharSequence spannedText = ColorSpans.applyColorTags(text);
					session.listener.appendOutput(spannedText);
					if(session.serviceRunning) session.updateService(session.title, spannedText.toString());
                }
                break;
            case 2: 
            	// The text is wrapped in the same tag syntax that output lines can carry; for
            	// example, "Exception: x" becomes "]c:red[Exception: x]/c[".
            	CharSequence out = ColorSpans.applyColorTags(String.format("]c:red[%s]/c[", text));
            	session.listener.setError(out);
            	session.listener.setElapsedTime(System.currentTimeMillis() - session.startTime);
            	session.listener.setFinished(false);
            	if(session.serviceRunning) session.updateService(session.title, out.toString());
            	break;
            case 3:
            	session.listener.setElapsedTime(System.currentTimeMillis() - session.startTime);
            	session.listener.setFinished(true);
            	break;
            case 4: 
            	CharSequence exitMsg = ColorSpans.applyColorTags(String.format("]c:red[%s]/c[", text));
            	session.listener.setError(exitMsg);
            	session.listener.setElapsedTime(System.currentTimeMillis() - session.startTime);
            	session.listener.setFinished(false);
            	if(session.serviceRunning) session.updateService(session.title, exitMsg.toString());
            	break;
        	// Any unknown code is treated as a successful finish.
        	default:
				session.listener.setElapsedTime(System.currentTimeMillis() - session.startTime);
				session.listener.setFinished(true);
				break;
		}
    }

}
