/*
 * Runnable that posts a message, wrapped with a ClearingCallback around itself, to the handler
 * resolved from the holder's owner.
 */
package melvoRix.bridge;

class ProviderNotifier implements Runnable{
    final String message;
    final PendingResult holder;
    
    ProviderNotifier(PendingResult holder, String msg){
        this.holder = holder;
        this.message = msg;
    }
    @Override
    public void run(){
        // The handler is resolved again for the call, and nothing is posted when it resolves to
        // null.
        if(ActionHandler.resolve(holder.owner)!=null){                    
            ActionHandler.resolve(holder.owner).postCallback(message,new ClearingCallback(this));                    
        }
    }
}
