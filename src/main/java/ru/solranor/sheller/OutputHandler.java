/*
 * Delivers messages posted by the worker task to the runner's listener on this handler's thread,
 * keyed by message code. Code 1 passes an output line through, codes 2 and 4 report an error and
 * then a failed finish, and code 3 or any unknown code reports a successful finish.
 */
package ru.solranor.sheller;

import android.os.Handler;
import android.os.Message;

class OutputHandler extends Handler {
    
    private final CommandRunner runner;
    
    public void handleMessage(Message message) {
        // Code 3 carries no data, so text is null there, but it is unused.
        String text = message.getData().getString("message");
        
        switch (message.what) {
            
            case 1:
                runner.listener.onOutput(text);
                break;
                
            case 2:
                runner.listener.onError(text);
                runner.listener.onFinished(false);
                break;
                
            case 3:
                runner.listener.onFinished(true);
                break;
                
            case 4:
                runner.listener.onError(text);
                runner.listener.onFinished(false);
                break;
                
            default:
                runner.listener.onFinished(true);
                break;
        }
        
    }
    
    OutputHandler(CommandRunner runner) {
        this.runner = runner;
    }
    
}
