/*
 * Collects output and error text into one buffer while a command runs. When it finishes, it closes
 * the progress dialog and presents the buffered text and a success or error title in the way the
 * shortcut's result code selects.
 */
package ru.solranor.sheller;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class ResultListener implements OutputListener {
    
    private final Shortcut shortcut;
    
    private final OutputBuffer output;
    
    private final AlertDialog dialog;
    
    @Override
    public void onOutput(String message) {
        output.append(message);
    }
    
    @Override
    public void onError(String message) {
        output.append(message);
    }
    
    @Override
    public void onFinished(boolean success) {
        dialog.cancel();
        String title = shortcut.getString(success ? R.string.success : R.string.error);
        String message = output.toString();
        View view = LayoutInflater.from(shortcut).inflate(R.layout.result, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setTypeface(AppUtils.getTypeface(shortcut));
        text.setText(message);
        
        // Code 1 ends with a notification and code 2 with a short message, both closing the
        // activity; any other value keeps the activity open and shows a dialog with the full text.
        switch (shortcut.resultCode) {
            
            case 1:
                shortcut.showNotification(success, title);
                shortcut.closeActivity();
                break;
                
            case 2:
                AppUtils.showMessage(shortcut, success ? R.string.success : R.string.error);
                shortcut.closeActivity();
                break;
                
            default:
                AlertDialog resultDialog = new AlertDialog.Builder(shortcut)
                    .setView(view)
                    .setTitle(title)
                    .setPositiveButton(R.string.ok, new OkClickListener(this))
                    .create();
                
                // On show, this listener makes the dialog's standard message text selectable when
                // that view exists.
                resultDialog.setOnShowListener(new TextSelectableOnShowListener(this, resultDialog));
                
                // Both the Ok button, which cancels, and a back press reach this listener, so
                // every way of closing the result goes through one path.
                resultDialog.setOnCancelListener(new DialogCancelListener(this));
                resultDialog.show();
                break;
        }
        
    }
    
    ResultListener(Shortcut shortcut, OutputBuffer output, AlertDialog dialog) {
        this.shortcut = shortcut;
        this.output = output;
        this.dialog = dialog;
    }
    
    Shortcut getShortcut() {
        return shortcut;
    }
    
}
