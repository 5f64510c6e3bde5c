/*
 * Runs a socket link to a server on its own thread, exchanging framed messages whose payload is a
 * Hashtable serialized by Param. InitConnection opens the socket and starts the thread. run then
 * reads each frame byte by byte, XOR-decodes it with the frame's 5-byte key and passes the type
 * and table to the MobileNetReceiver. send serializes a table, picks a fresh random key, encodes
 * header and data, and writes header, key and data in that order. A read failure or end of stream
 * makes run call the receiver's CloseConnection and stop.
 */
package com.cyleno.net;

import com.lanvaza.dataconv.DataConverter;
import com.lanvaza.datatype.Param;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class MobileConnection extends Thread {
    MobileNetReceiver receiver = null;
    /**
     * Refreshed on every byte read and every send, so it holds the later of lastRecvTime and
     * lastSendTime.
     */
    long lastNetTime;
    boolean inProcess = false;
    long lastSendTime;
    long lastRecvTime;
    /**
     * Equals 60000 (3 * 20 * 1000).
     */
    static final long maxTimeOut = 3*20l*1000l;
    
    
    
    /**
     * Values for the type field held in the first two header bytes; only four of them are public.
     */
    static final int NETMSGTYPE_MEMPTY = 0x0000;
    static final int NETMSGTYPE_CREATE = 0x0001;
    static final int NETMSGTYPE_ILOGIN = 0x0002;
    static final int NETMSGTYPE_LOGANS = 0x0003;
    
    static final int NETMSGTYPE_GETOPD = 0x0005;
    static final int NETMSGTYPE_OPDATA = 0x0006;
    static final int NETMSGTYPE_OPGDDT = 0x0007;
    static final int NETMSGTYPE_OPDGDS = 0x0008;
    static final int NETMSGTYPE_LEVLUP = 0x0009;
    
    static final int NETMSGTYPE_FNDUSR = 0x000A;
    
    static final int NETMSGTYPE_GVMONY = 0x000B;
    
    static final int NETMSGTYPE_CONCLS = 0x000C;
    static final int NETMSGTYPE_PLONLN = 0x000D;
    
    static final int NETMSGTYPE_MAILSN = 0x000E;
    static final int NETMSGTYPE_MAILRC = 0x000F;
    static final int NETMSGTYPE_MAILLS = 0x0010;
    static final int NETMSGTYPE_MAILDT = 0x0011;
    static final int NETMSGTYPE_MAILRD = 0x0012;
    static final int NETMSGTYPE_MAILDL = 0x0013;
    
    static final int NETMSGTYPE_CLNUPD = 0x0014;
    static final int NETMSGTYPE_CLUPMS = 0x0015;
    
    
    static final int NETMSGTYPE_BTLCRT = 0x001F;
    static final int NETMSGTYPE_BTLCNS = 0x0020;
    static final int NETMSGTYPE_BTLFND = 0x0021;
    static final int NETMSGTYPE_BTLVIN = 0x0022;
    static final int NETMSGTYPE_BTLCNT = 0x0023;
    static final int NETMSGTYPE_BTSTEN = 0x0024;
    
    static final int NETMSGTYPE_BTCRRS = 0x0029;
    static final int NETMSGTYPE_BTFNRS = 0x002A;
    static final int NETMSGTYPE_BTFNEN = 0x002B;
    static final int NETMSGTYPE_BTFUCN = 0x002C;
    static final int NETMSGTYPE_BTCNRS = 0x002D;
    static final int NETMSGTYPE_BTCUOF = 0x002E;
    static final int NETMSGTYPE_BTLSTR = 0x002F;
    
    static final int NETMSGTYPE_BTLNXT = 0x0030;
    static final int NETMSGTYPE_BTTNRS = 0x0031;
    static final int NETMSGTYPE_BTLEND = 0x0032;
    static final int NETMSGTYPE_BTLLOG = 0x0033;
    static final int NETMSGTYPE_BTLLUP = 0x0034;
    
    static final int NETMSGTYPE_ROLACT = 0x0035;
    
    
    static final int NETMSGTYPE_GTGDIM = 0x003C;
    static final int NETMSGTYPE_GDSIMG = 0x003D;
    static final int NETMSGTYPE_GTSHIM = 0x003E;
    static final int NETMSGTYPE_SHPIMG = 0x003F;
    
    
    static final int NETMSGTYPE_NENFMN = 0x0047;
    static final int NETMSGTYPE_ENFMNY = 0x0048;
    
    
    static final int NETMSGTYPE_CRGLST = 0x0050;
    static final int NETMSGTYPE_CRABOT = 0x0051;
    static final int NETMSGTYPE_CRCRET = 0x0052;
    static final int NETMSGTYPE_CRCRRS = 0x0053;
    static final int NETMSGTYPE_CRLOGN = 0x0054;
    static final int NETMSGTYPE_CRINMS = 0x0055;
    static final int NETMSGTYPE_CRINRS = 0x0056;
    static final int NETMSGTYPE_CRRSLT = 0x0057;
    static final int NETMSGTYPE_CREXIT = 0x0058;
    static final int NETMSGTYPE_CRUSEX = 0x0059;
    static final int NETMSGTYPE_CRCLOS = 0x005A;
    static final int NETMSGTYPE_CRREPR = 0x005B;
    static final int NETMSGTYPE_CRNDEX = 0x005C;
            
    static final int NETMSGTYPE_LINCHT = 0x0064;
    public static final int NETMSGTYPE_CHTCMS = 0x0065;
    public static final int NETMSGTYPE_CHTPMS = 0x0066;
    public static final int NETMSGTYPE_CHTULI = 0x0069;
    public static final int NETMSGTYPE_CHTULO = 0x006A;
    static final int NETMSGTYPE_CHTLST = 0x006B;
    static final int NETMSGTYPE_CHTUSR = 0x006C;
    static final int NETMSGTYPE_CHTUMS = 0x006D;
    
    static final int NETMSGTYPE_LOFCHT = 0x0078;
    
    static final int NETMSGTYPE_SHPLIN = 0x008C;
    static final int NETMSGTYPE_SHPBYE = 0x008D;
    static final int NETMSGTYPE_INVDRS = 0x008E;
    static final int NETMSGTYPE_INVGDD = 0x008F;
    static final int NETMSGTYPE_SHPGCN = 0x0091;
    static final int NETMSGTYPE_SHPGDS = 0x0092;
    static final int NETMSGTYPE_INVGDS = 0x0093;
    static final int NETMSGTYPE_SHPBRS = 0x0094;
    static final int NETMSGTYPE_INVWER = 0x0095;
    
    static final int NETMSGTYPE_GDSCPL = 0x0096;
    static final int NETMSGTYPE_MONEYQ = 0x0097;
    static final int NETMSGTYPE_MONEYU = 0x0098;
    
    
    static final int NETMSGTYPE_GLRLST = 0x00A0;
    static final int NETMSGTYPE_GLRCNT = 0x00A2;
    static final int NETMSGTYPE_GLRIMN = 0x00A3;
    
    
    
    
    
    /**
     * States of run's reader: 4 header bytes, then 5 key bytes, then msgLength data bytes. The
     * reader advances with msgStat++, so these values must stay consecutive and in this order.
     */
    static final int NETMSGREAD_HEADER = 0x00;
    static final int NETMSGREAD_KEY = 0x01;
    static final int NETMSGREAD_DATA = 0x02;
    
    // Read message variables
    private byte[] msgHeaderRecv = new byte[4];
    private byte[] msgKeyRecv = new byte[5];
    /**
     * Replaced with a larger array in run when a frame announces more than its length; it is never
     * shrunk afterwards.
     */
    private byte[] msgBufferRecv = new byte[2048];
    /**
     * Taken straight from the decoded header and used as the count of data bytes to read.
     */
    private int msgLength = 0;
    private int msgType = 0;

    
    // Send message variables
    private byte[] msgHeaderSend = new byte[4];
    private byte[] msgKeySend = new byte[5];
    /**
     * Shared by every call of the public send, which serializes into it from offset 0.
     */
    private byte[] msgBufferSend = new byte[2048];
    
    private SocketConnection sc = null;
    private InputStream is;
    private OutputStream os;
    /**
     * Milliseconds run sleeps after each frame, and on each pass while no input stream exists yet.
     */
    private final int sleepSize = 100;
    boolean active = false;
    
    public MobileConnection(MobileNetReceiver receiver) {
        this.receiver = receiver;
        lastRecvTime = lastSendTime = System.currentTimeMillis();
        lastNetTime = lastRecvTime;
    }

    /**
     * Returns 0 on success, 1 if the socket could not be opened and 2 if its streams could not.
     * The thread is started before the streams exist; run copes with this by sleeping and checking
     * again until is is set.
     */
    public int InitConnection(String host, int port) {
        int stat = 0;

        try {
            sc = (SocketConnection)  Connector.open("socket://" + host + ":" + port);
            sc.setSocketOption (SocketConnection.KEEPALIVE, 1);
            active = true;
            this.start();
        } catch (Exception e) {
            System.out.println("SocketConnection thrown exception " + e);
            sc = null;
            stat = 1;
        }
        
        try {
            if(stat == 0 && sc != null) {
                is = sc.openInputStream();
                os = sc.openOutputStream();
            }
        } catch (Exception e) {
            System.out.println("InputOutputStream thrown exception " + e);
            stat = 2;
        }
        
        return stat;
    }
    
    /**
     * Clearing active ends run's loop. The finally block nulls the streams and socket even when a
     * close throws, so later calls see no stale stream.
     */
    public void CloseConnection() {
        active = false;
        inProcess = false;
        try {
            if( is != null) 
                is.close();
            if( os != null)
                os.close();
            if( sc != null)
                sc.close();
        } catch(Exception e) {
            System.out.println("initConnection error " + e);
        } finally {
            is = null;
            os = null;
            sc = null;
        }
    }
    
    public void run() {
        while(active) {
            try {
                if(is != null) {
                    // State lives in locals and is reset for every frame. The do-while ends once a
                    // frame is delivered and the state is back at header with index 0.
                    int ch = 0, msgStat = NETMSGREAD_HEADER, index = 0;
                    do {
                        // After read returns -1, the loop leaves at once and the check after it
                        // turns this into an IOException.
                        if( ch == -1 )
                            break;
                        ch = is.read();
                        if( ch != -1) {
                        lastRecvTime = System.currentTimeMillis();
                        lastNetTime = lastRecvTime;
                        switch(msgStat) {
                            case NETMSGREAD_HEADER:
                                msgHeaderRecv[index++] = (byte)ch;
                                if(index >= msgHeaderRecv.length) {
                                    index = 0;
                                    msgStat++;
                                }
                                break;

                            case NETMSGREAD_KEY:
                                msgKeyRecv[index++] = (byte)ch;
                                if(index >= msgKeyRecv.length) {
                                    index = 0;
                                    msgStat++;
                                    // Decode header data with key
                                    DataConverter.dataXor(msgHeaderRecv, 0, msgHeaderRecv.length, msgKeyRecv);
                                    
                                    // Convert header:
                                    int off = 0;
                                    // After XOR decoding, header bytes 0-1 give the type and bytes
                                    // 2-3 the data length, in whatever byte order
                                    // DataConverter.shortFromBytes uses.
                                    msgType = DataConverter.shortFromBytes(msgHeaderRecv, off);
                                    off += 2;
                                    msgLength = DataConverter.shortFromBytes(msgHeaderRecv, off);
                                    off += 2;
                                    
                                    // Prepare to recieve data
                                    if(msgBufferRecv.length < msgLength) {
                                        msgBufferRecv = null;
                                        msgBufferRecv = new byte[msgLength];
                                    }
                                }
                                // A message with no data is complete here: go on to hand it over
                                if(msgStat != NETMSGREAD_DATA || msgLength != 0)
                                    break;

                            case NETMSGREAD_DATA:
                                // A zero-length frame reaches here by fall-through. No byte is
                                // stored, since the key byte that triggered it is not data.
                                if(msgLength > 0)
                                    msgBufferRecv[index++] = (byte)ch;
                                if(index >= msgLength) {                                    
                                    // Decode message data with key
                                    DataConverter.dataXor(msgBufferRecv, 0, msgLength, msgKeyRecv);
                                    // Hand the message to the receiver
                                    inProcess = false;
                                    // A zero-length frame yields an empty Hashtable instead of
                                    // parsing the buffer. Exceptions thrown by the receiver reach
                                    // the general catch, which closes the connection.
                                    receiver.GetNetMessage(msgType, msgLength > 0 ? Param.createHashtable(msgBufferRecv, 0) : new Hashtable());
                                    // Reset variables
                                    msgStat = NETMSGREAD_HEADER;
                                    index = 0;
                                }
                                break;
                        }
                        }
                    } while(!(msgStat == NETMSGREAD_HEADER && index == 0 ));
                    if( ch == -1 )
                        throw new IOException("end of stream");
                }
                // Runs after each full frame, and on every pass while is is still null.
                this.sleep(sleepSize);
            } catch(java.io.IOException eIO) {
                receiver.CloseConnection();
                active = false;
            } catch(Exception e) {
                System.out.println("SocketConnection run error " + e);
                receiver.CloseConnection();
                active = false;            
            }
        }
    }

    /**
     * The header's length field is length + 9, counting the 4 header bytes and 5 key bytes; for
     * example, 20 data bytes give 29. The same data array passed to dataXor is the one written
     * out.
     */
    private final void send(byte[] data, int length, int type) {
        lastSendTime = System.currentTimeMillis();
        lastNetTime = lastSendTime; 
        int off = 0;
        // off advances by the value bytesFromShort returns, so the second call writes after the
        // type field.
        off += DataConverter.bytesFromShort(msgHeaderSend, off, type);
        off += DataConverter.bytesFromShort(msgHeaderSend, off, length + msgHeaderSend.length + msgKeySend.length);
        
        // Generate Key
        Random rand = new Random();
        for(int i=0; i<msgKeySend.length; i++) {
            // Each key byte is the absolute value of rnd modulo 127; for example, rnd = -300 gives
            // 300 % 127 = 46.
            int rnd = rand.nextInt();
            msgKeySend[i] = (byte)((rnd>=0?rnd:-rnd)%127);
        }
        
        try {
            // Encode header data with key
            DataConverter.dataXor(msgHeaderSend, 0, msgHeaderSend.length, msgKeySend);
            // Encode message data with key
            DataConverter.dataXor(data, 0, length, msgKeySend);
            // Send header, key and message data
            os.write(msgHeaderSend, 0, msgHeaderSend.length);
            os.write(msgKeySend, 0, msgKeySend.length);
            os.write(data, 0, length);
            
            os.flush();
        } catch (java.io.IOException eIO) {
            System.out.println("send bytes java.io.IOException " + eIO);
            receiver.CloseConnection();
        } catch (Exception e) {
            System.out.println("SocketConnection send bytes error " + "[length]=" + length + ", " + "dada=" + data + " :" + e);
        }
    }
    
    /**
     * Serializes params with Param.writeHashtable into msgBufferSend, then sends the returned byte
     * count as the data length.
     */
    public final void send(int type, Hashtable params) {
        // Hashtable to byte array:
        int length = Param.writeHashtable(params, msgBufferSend, 0);
        send(msgBufferSend, length, type);
    }
    
    public final int recv() {
        int result = -1;
                
        return result;
    }

    /**
     * Only clears active, so run stops after its current pass. Unlike CloseConnection, it leaves
     * the socket and streams open.
     */
    public final void stopThread() {
        active = false;
    }

}
