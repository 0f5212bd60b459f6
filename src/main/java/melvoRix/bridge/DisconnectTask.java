/*
 * Runnable that disconnects an HttpConnection's underlying connection, marks the owner as
 * disconnected and passes the owner's input stream to CommonUtil.Zz.
 */
package melvoRix.bridge;

import com.solvavo.api.util.CommonUtil;

class DisconnectTask implements Runnable{
    final HttpConnection owner;
    
    DisconnectTask(HttpConnection owner){
        this.owner = owner;
    }
    
    public Object dispatch(int opcode, Object... ops){
        return handleCode(opcode,ops);
    }
    
    private Object handleCode(int opcode, Object... ops){
        // Which case runs depends on the opcode modulo a key-derived value. The run method passes
        // opcode 138276 with no operands.
        switch(opcode % (LazyKeyHolder.getKey()^0x318826d3)){
            case 4246:
                // disconnect and mark the connection as closed
                if(HttpConnection.getConnection(owner)!=null){
                    HttpConnection.getConnection(owner).disconnect();
                    HttpConnection.setDisconnected(owner, true);
                    CommonUtil.Zz(HttpConnection.getInputStream(owner));
                }
        }
        return null;
    }
    
    @Override
    public void run(){
        handleCode(138276);
    }
}
