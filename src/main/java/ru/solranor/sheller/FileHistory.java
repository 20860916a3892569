/*
 * Keeps up to five recently used file paths in a private preferences file, stored under keys
 * item_0 to item_4 with the newest at the highest filled slot. getItems reads the slots in order.
 * addToHistory moves an existing path to the end, drops the oldest entry when the list is full,
 * and otherwise appends. clearHistory wipes the whole preferences file.
 */
package ru.solranor.sheller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class FileHistory {

    private final String prefsName = "files_history";
    private SharedPreferences prefs = null;
    private Context context = null;
    /**
     * A single editor is shared by every method, so each write goes through it and is saved by
     * commit.
     */
    private SharedPreferences.Editor editor = null;
    private final int maxItems = 5;

    public FileHistory(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Returns the stored paths in slot order from item_0 up and skips empty slots. The result is
     * empty when nothing has been saved.
     */
    public List getItems() {
        final List files = new ArrayList();
        
        for (int i = 0; i < maxItems; i++) {
            String filePath = prefs.getString("item_" + i, null);
            if (filePath != null) {
                files.add(filePath);
            }
        }
        
        return files;
    }

    /**
     * Returns false only for a null or empty path. Every other call stores the path and returns
     * true.
     */
    public boolean addToHistory(String filePath) {
        if (filePath == null || filePath.equals("")) {
            return false;
        }
        
        boolean status = false;
        
        List files = getItems();
        int filesCount = files.size();
        
        // The entries after the match each move down one slot, and the path is then written to the
        // last slot. Example: [a,b,c] with b gives item_1=c and item_2=b, so the list becomes
        // [a,c,b]. If the path is already last, the loop never finds it and the order stays the
        // same.
        if (files.contains(filePath)) {
            boolean move = false;
            for (int i = 0; i < (filesCount - 1); i++) {
                
                if (((String) files.get(i)).equals(filePath)) {
                    move = true;
                }
                
                if (move) {
                    editor.putString("item_" + (i), (String) files.get(i + 1));
                }
            }
            
            editor.putString("item_" + (filesCount - 1), filePath);
            editor.commit();
            
            status = true;
        } else if (filesCount >= maxItems) {
			
            // Set new value on end
            editor.putString("item_" + (maxItems - 1), filePath);
            editor.commit();
            
            // Move all items
            for (int i = 0; i < (maxItems - 1); i++) {
                editor.putString("item_" + i, (String) files.get(i + 1));
                editor.commit();
            }
            
            status = true;
		} else {
            editor.putString("item_" + filesCount, filePath);
            editor.commit();
            status = true;
        }
        
        return status;
    }

    /**
     * Clears every key in the "files_history" preferences file, not only the item slots.
     */
    public void clearHistory() {
        editor.clear();
        editor.commit();
    }

}
