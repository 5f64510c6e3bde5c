package com.cyleno.net;

import java.util.Hashtable;

/** Implements ability receiving net-messages from server*/
public interface MobileNetReceiver {

    /** Retrieves message from server*/
    public void GetNetMessage(int msgType, Hashtable msgData)  throws Exception;
    
    public void SendNetMessage(int msgType);
    
    public void OpenConnection();
    
    /**
     * MobileConnection calls this when reading or sending fails or the stream ends.
     */
    public void CloseConnection();
}
