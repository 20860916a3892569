/*
 * Runs the command as a child process on the worker thread and posts each line of its standard
 * output to the handler as a code 1 message. When output ends it may write "exit" to the process's
 * input, waits for the process, then posts code 4 with the exit code if it failed while errors are
 * redirected, and code 3 otherwise. Any exception or OutOfMemoryError posts code 2 with its
 * message instead. The finally block closes both streams and destroys the process on every path.
 */
package ru.solranor.sheller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

class ProcessTask implements Runnable {
    
    private final String[] command;
    
    private final CommandRunner runner;
    
    private final Handler handler;
    
    public void run() {
        DataOutputStream output = null;
        InputStream input = null;
        
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            // With the runner's flag set, standard error is merged into the output stream, so
            // error lines also arrive as code 1 messages.
            builder.redirectErrorStream(runner.redirectErrors);
            // Stored on the runner so that stop() can destroy the process from another thread.
            runner.process = builder.start();
            
            output = new DataOutputStream(runner.process.getOutputStream());
            
            input = runner.process.getInputStream();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            
            // readLine blocks until a full line or end of stream, so the loop ends only when the
            // process closes its output, for example on exit or destroy. Each line goes into a new
            // Bundle and a pooled Message under the "message" key.
            while ((line = reader.readLine()) != null) {
                Bundle bundle = new Bundle();
                Message message = Message.obtain();
                message.what = 1;
                bundle.putString("message", line);
                message.setData(bundle);
                handler.sendMessage(message);
            }
            
            if (runner.sendExit) {
                output.writeBytes("exit\n");
            }
            
            runner.process.waitFor();
            
            int rc = runner.process.exitValue();
            
            // A nonzero exit code counts as a failure only when errors are redirected; for
            // example, exit code 1 without redirection still posts code 3, success.
            if ((rc != 0) && (runner.redirectErrors)) {
                Bundle bundle = new Bundle();
                Message message = Message.obtain();
                message.what = 4;
                bundle.putString("message", "Exit code: " + rc);
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(3);
            }
            
        } catch (InterruptedException e) {
            Bundle bundle = new Bundle();
            Message message = Message.obtain();
            message.what = 2;
            bundle.putString("message", "InterruptedException: " + e.getMessage());
            message.setData(bundle);
            handler.sendMessage(message);
            runner.thread.interrupt();
        } catch (OutOfMemoryError e) {
            Bundle bundle = new Bundle();
            Message message = Message.obtain();
            message.what = 2;
            bundle.putString("message", "OutOfMemoryError: " + e.getMessage());
            message.setData(bundle);
            handler.sendMessage(message);
            runner.thread.interrupt();
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            Message message = Message.obtain();
            message.what = 2;
            bundle.putString("message", "Exception: " + e.getMessage());
            message.setData(bundle);
            handler.sendMessage(message);
            runner.thread.interrupt();
        } finally {
            
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) { 
                    e.printStackTrace(); 
                }
            }
            
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (Exception e) { 
                    e.printStackTrace(); 
                }
            }
            
            if (runner.process != null) {
                runner.process.destroy();
            }
            
        }
        
    }
    
    ProcessTask(CommandRunner runner, String[] command, Handler handler) {
        this.runner = runner;
        this.command = command;
        this.handler = handler;
    }
    
}
