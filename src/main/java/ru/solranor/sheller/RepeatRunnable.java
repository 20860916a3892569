/*
 * One step of hold-to-repeat undo or redo that reposts itself with a shrinking delay.
 */
package ru.solranor.sheller;

class RepeatRunnable implements Runnable{
    private final HoldRepeatListener owner;
    
    @Override
    public void run(){
        // Stops on its own when nothing is left to undo or redo, because it is not reposted.
        if (owner.undo ? owner.history.canUndo() : owner.history.canRedo()) {
            if (owner.undo) {
                owner.history.undo();
            } else {
                owner.history.redo();
            }
            
            // The delay falls by 20 ms per step from 300 down to a floor of 100. It reaches that
            // floor after ten steps: 300, 280, and so on to 100.
            if (owner.delay > 100) {
                owner.delay -= 20;
            }
            
            owner.handler.postDelayed(this, owner.delay);
        }
    }

    RepeatRunnable(HoldRepeatListener owner) {
        this.owner = owner;
    }
}
