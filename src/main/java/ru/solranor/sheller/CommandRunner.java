/*
 * Runs an external command on a background thread and reports its output, errors and end to an
 * OutputListener. stop() destroys the child process and interrupts that thread. setListener must
 * be called before execute, because both the empty-command path and the message handler call the
 * listener. The two flags are read by the worker task while it runs, so they take effect only if
 * set before execute.
 */
package ru.solranor.sheller;

public class CommandRunner {
    
    OutputListener listener;
    
    /**
     * Assigned by ProcessTask once the process starts, so it stays null until then and stop()
     * checks it first.
     */
    Process process = null;
    
    Thread thread = null;
    
    boolean sendExit = false;
    
    boolean redirectErrors = false;
    
    public void setListener(OutputListener listener) {
        this.listener = listener;
    }
    
    public void setSendExit(boolean sendExit) {
        this.sendExit = sendExit;
    }
    
    public void setRedirectErrors(boolean redirectErrors) {
        this.redirectErrors = redirectErrors;
    }
    
    public void stop() {
        if (process != null) {
            process.destroy();
        }
        
        if (thread != null) {
            thread.interrupt();
        }
    }
    
    public void execute(String[] command) {
        // An empty array reports an error and a failed finish at once, on the caller's thread, and
        // starts no thread.
        if (command.length == 0) {
            listener.onError("Command is empty!");
            listener.onFinished(false);
            return;
        }
        
        // The handler is created here, on the calling thread, so the task's messages are delivered
        // on that thread's looper.
        OutputHandler handler = new OutputHandler(this);
        ProcessTask task = new ProcessTask(this, command, handler);
        thread = new Thread(task);
        thread.start();
    }
    
}
