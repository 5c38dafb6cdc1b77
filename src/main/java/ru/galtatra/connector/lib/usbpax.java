/*
 * Drives a vendor-specific USB bulk interface with a small framed protocol. Each packet carries a
 * 4-bit sequence number, a type byte (0 data out, 1 data in, 2 status), a 16-bit little-endian
 * length and a payload, with an XOR checksum packed into the upper nibbles of the first two bytes.
 * connect claims the interface, picks the bulk endpoints and runs a status exchange; read and
 * write then split buffers into chunks of at most 508 bytes for cmdBulkIn and cmdBulkOut. Each
 * command tries up to three times and shares the seq counter and rx_left, which write uses to size
 * chunks.
 */
package ru.galtatra.connector.lib;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

public class usbpax
{
	UsbManager mManager;
    /**
     * When true, cmdClear sends endpoint-halt clears; when false, cmdClear does nothing.
     */
    private boolean clearFeature;
    private UsbDeviceConnection mDeviceConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mEndpointOut;
    private UsbEndpoint mEndpointIn;
    private boolean isOpen = false;
    private Handler mdebug= null;
    // 4-bit packet sequence number
    private byte seq;
    // free space reported by the device's last status packet
    private int rx_left;
    /**
     * Scratch holder for the latest transfer or checksum result, overwritten by every command.
     */
    private int ret;

	public usbpax( UsbManager manager )
	{
		mManager= manager ;
	}

	/**
	 * Sends a 6-byte read request for up to len bytes, then reads the reply. A status reply (type
	 * 2) updates rx_left and returns 0; a data reply (type 1) copies its payload into buf and
	 * returns its length. After three failed tries it returns the first error seen: -1 short send,
	 * -2 failed read, -3 bad checksum or oversize reply, -4 wrong seq, -5 unexpected type.
	 */
	private int cmdBulkIn( byte[] buf, int len)
	{
		 int retv= 0;
		 int Packetlen=4;
		 byte[] PackRead= new byte[512];
		 
		 // 508 is 512 minus the 4 header bytes, so the reply fits one 512-byte packet.
		 if( len > 508)   len= 508;
		 // Incremented once per command, not per try, so retries reuse the same number; 15 wraps
		 // to 0.
		 seq= (byte)((seq+1) & 0xf);
		 
		 for(int k= 0; k < 3; k++) {
            PackRead[ 0 ]= seq;
            PackRead[ 1 ]= (byte) 1;
            // payload: 2 bytes holding the requested length
            PackRead[ 2 ]= (byte) 2;
            PackRead[ 3 ]= (byte) 0;
            PackRead[ 4 ]= (byte)(0xFF&len);
            PackRead[ 5 ]= (byte)(0xFF & (len>>8));
            set_checksum( PackRead );
			
			ret=mDeviceConnection.bulkTransfer(mEndpointOut, PackRead, 6, 300);
           	if( ret != 6 ) {
           		Utils.e( "cmdBulkIn0 err:"+ret+" seq:"+seq+"\n" );
               	if( retv==0 ) retv= -1;
				cmdClear();
               	continue;
           	}
			// Asks for at least 20 bytes so a status reply (4 header bytes plus 16) still fits
			// when len is small.
			ret= mDeviceConnection.bulkTransfer(mEndpointIn, PackRead, Math.max( Packetlen+len, 16+4 ), 300 );
           	if( ret < 0 ) {
           		Utils.e( "cmdBulkIn1 err:"+ret+" seq:"+seq+"\n" );
            	if( retv==0 ) retv= -2;
				cmdClear();
               	continue;
           	}
			// verify_checksum also clears the checksum nibbles, which the seq and type comparisons
			// below depend on.
			ret= verify_checksum( PackRead );
	   		if( ret < 0 ) {
	   			Utils.e( "cmdBulkIn verify err! seq:"+seq+"\n" );
			    if( retv==0 ) retv= -3;
				continue;
			} //end verify
            if( PackRead[ 0 ] != seq ) {
           		Utils.e( "cmdBulkIn id err:"+PackRead[ 0 ]+" seq:"+seq+"\n" );
               	if( retv==0 ) retv= -4;
				cmdClear();
               	continue;
			}
           	if( PackRead[ 1 ] == 2 ) {
				// Free space is the little-endian 32-bit value in bytes 16 to 19 of the status
				// reply.
				rx_left=((int)PackRead[16] & 0xFF) | (((int)PackRead[17] << 8) & 0xFF00) |  (((int)PackRead[18]<< 16) & 0xFF0000) | (((int)PackRead[19]<< 24) & 0xFF000000);
				return 0;
			} else {
              	if( PackRead[ 1 ] == 1 ) {
					int tmp=((int)PackRead[2] & 0xFF) | (((int)PackRead[3] << 8) & 0xFF00);
					// Rejecting a reply longer than requested keeps the copy below within the
					// caller's buf.
					if( tmp > len ) {
						Utils.e( "cmdBulkIn len err:"+tmp+" seq:"+seq+"\n" );
						if( retv==0 ) retv= -3;
						cmdClear();
						continue;
					}
					
					for( int i=0; i < tmp; i++)  buf[ i ]= PackRead[ i+4 ];
					return tmp;
                }
			}
			Utils.e( "cmdBulkIn seq err:"+PackRead[ 1 ]+"\n" );
			if( retv==0 ) retv= -5;
			cmdClear();
		}
		return retv;
	}

	/**
	 * Sends up to len bytes as a type-0 packet and expects a status reply with the same seq, whose
	 * rx_left it stores; returns the count sent. If len exceeds rx_left it first refreshes status
	 * and trims, e.g. len 300 with 100 free sends 100. Returns 0 when the device reports no room,
	 * and -1 after three failed tries.
	 */
	private int cmdBulkOut(byte[] buf, int len )
	{
		 int retv= 0;
		 int Packetlen= 4;
		 if( len > (512-Packetlen) ) len= 512-Packetlen;
		 byte[] PackWr= new byte[512];
		 if( len > rx_left ) {
			ret= cmdStatus();
			if( ret != 0 ) {
				return ret;
			}
			if( len > rx_left )  len= rx_left;
        }
        if( len == 0 )  return 0;
        seq= (byte)((seq+1) & 0xf);
		for(int k=0; k<3; k++) {
            PackWr[ 0 ]= seq;
            PackWr[ 1 ]= (byte) 0;
            PackWr[ 2 ]= (byte)(0xFF&len);
            PackWr[ 3 ]= (byte)(0xFF & (len>>8));
            for(int m=0; m<len; m++)	PackWr[m+4]= buf[m];
           	set_checksum( PackWr );
			ret= mDeviceConnection.bulkTransfer(mEndpointOut, PackWr, len+Packetlen, 300 );
           	if( ret != len+Packetlen ) {
           		Utils.e( "cmdBulkOut0 err:"+ret+" seq:"+seq+"\n" );
               	if( retv==0 ) retv= -1;
				cmdClear();
               	continue;
           	}
			ret= mDeviceConnection.bulkTransfer(mEndpointIn, PackWr, Packetlen+16, 300 );
           	if( ret < 0 ) {
           		Utils.e( "cmdBulkOut1 err:"+ret+" seq:"+seq+"\n" );
           		if( retv==0 ) retv= -2;
				cmdClear();
				continue;
           	}
			ret= verify_checksum( PackWr );
			if( ret < 0 ) {
	   			Utils.e( "cmdBulkOut verify err! seq:"+seq+"\n" );
			    if( retv==0 ) retv= -3;
				continue;
			}
		    // The type is checked before the sequence number, so a wrong-type reply is retried
		    // without clearing the endpoints.
		    if( PackWr[ 1 ] != 2 ) {
				Utils.e( "cmdBulkOut id err:"+PackWr[ 1 ]+" seq:"+seq+"\n" );
               	if( retv==0 ) retv= -4;
				continue;
			}
           	if( PackWr[ 0 ] == seq ) {
				rx_left=((int)PackWr[16] & 0xFF) | (((int)PackWr[17] << 8) & 0xFF00) |  (((int)PackWr[18]<< 16) & 0xFF0000) | (((int)PackWr[19]<< 24) & 0xFF000000);
				return len;
        	} else {
				Utils.e( "cmdBulkOut id err:"+PackWr[ 1 ]+"\n" );
				if( retv==0 ) retv= -5;
				cmdClear();
        	}

		}
		return -1;
	}

	/**
	 * Resets both bulk endpoints after a transport or protocol error; returns 0 in every case.
	 */
	private int cmdClear()
    {
        if ( clearFeature ) {
			// CLEAR_FEATURE (1) with ENDPOINT_HALT (0) on both endpoints
			mDeviceConnection.controlTransfer(0x02, 1, 0, mEndpointOut.getAddress(), null, 0, 300);
			mDeviceConnection.controlTransfer( 0x02, 1, 0, mEndpointIn.getAddress(), null, 0, 300);
		}
		return 0;
    }

	/**
	 * Sends an empty type-2 packet and requires exactly 20 bytes back; on success refreshes
	 * rx_left and returns 0, otherwise the first error code from the three tries.
	 */
	private int cmdStatus()
	{
		 int retv= 0;
		 byte[] PackWr= new byte[65];
		 
		 seq= (byte)((seq+1) & 0xf);
		 for( int k=0; k < 3; k++) {
            PackWr[ 0 ]= seq;
            PackWr[ 1 ]= (byte) 2;
			PackWr[ 2 ]= (byte)(0xFF&0);
            PackWr[ 3 ]= (byte)(0xFF&0);
           	set_checksum( PackWr );
			ret= mDeviceConnection.bulkTransfer( mEndpointOut, PackWr, 4, 300 );
			if( ret != 4 ) {
				Utils.e( "get status0 err:"+ret+" seq:"+seq+"\n");
               	if( retv==0 ) retv= -1;
				cmdClear();
               	continue;
           	}
			ret= mDeviceConnection.bulkTransfer( mEndpointIn, PackWr, 16+4, 300 );
           	if( ret != 16+4 ) {
           		Utils.e( "get status1 err:"+ret+" seq:"+seq+"\n" );
            	if( retv==0 ) retv= -2;
				cmdClear();
               	continue;
           	}
			ret= verify_checksum( PackWr );
	   		if( ret != 0 ) {
	   			Utils.e( "status verfiy err seq:"+seq+"\n");
				if( retv==0 ) retv= -3;
				continue;
			}
            if( PackWr[ 0 ] != seq ) {
           		Utils.e( "status seq err:"+seq+" "+PackWr[ 0 ] +"\n" );
               	if( retv==0 ) retv= -4;
               	continue;
           	}
           	if( PackWr[ 1 ] == 2 ) {
				rx_left=((int)PackWr[16] & 0xFF) | (((int)PackWr[17] << 8) & 0xFF00) |  (((int)PackWr[18]<< 16) & 0xFF0000) | (((int)PackWr[19]<< 24) & 0xFF000000);
				return 0;
            }
			Utils.e( "status id err:"+PackWr[ 1 ]+"\n" );
            if( retv==0 ) retv= -5;
        }
		return retv;
	}


	/**
	 * Returns the first interface of vendor-specific class with subclass 0 and protocol 0, or null
	 * if there is none.
	 */
	private UsbInterface findInterface(UsbDevice device)
	{

        int count = device.getInterfaceCount();
		for (int i = 0; i < count; i++) {
			UsbInterface intf = device.getInterface(i);
			if ( intf.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC && intf.getInterfaceSubclass() == 0 && intf.getInterfaceProtocol() == 0 )
				return intf;
		}
    	return null;
	}

	/**
	 * Posts the string as message what=1 to the debug handler; without a handler the text is
	 * dropped.
	 */
	private void log( String s )
	{
		  Message msg;
	      if( mdebug != null )
		  {
	          	msg = Message.obtain(mdebug, 1);
	          	msg.obj = s;
           	  	mdebug.sendMessage(msg);
		  }
  	}

	/**
	 * Always releases and closes any current connection first, so a call with nulls only closes.
	 * The new connection is kept only if the interface is claimed without forcing; otherwise it is
	 * closed again.
	 */
	private boolean setInterface( UsbDevice device, UsbInterface intf )
	{
		if( mDeviceConnection != null ) {
			if ( mInterface != null ) {
				mDeviceConnection.releaseInterface(mInterface);
				mInterface = null;
				Utils.e( "release intf\n" );
			}
			mDeviceConnection.close();
			mDeviceConnection = null;
			Utils.e( "DeviceCon close\n" );
		}

		if ( device == null || intf == null ) 	return false;
		UsbDeviceConnection connection = mManager.openDevice(device);
		if ( connection == null ) {
			Utils.e( "open failed\n" );
			return false;
		}
		Utils.e( "open succeeded\n" );
    	if ( connection.claimInterface( intf, false ) ) {
			Utils.e( "claim interface succeeded\n" );
       		mDeviceConnection = connection;
       		mInterface = intf;
	       	return true;
    	} else {
			Utils.e( "claim interface failed\n" );
       		connection.close();
			return false;
    	}
    }

    // XOR over length bytes and payload, folded with the low nibbles of bytes 0 and 1;
    // the result's high nibble goes to byte 0, its low nibble to the high nibble of byte 1
    private void set_checksum( byte[] chk)
    {
        byte lrc= (byte)0;
        // Payload length from bytes 2 and 3 plus 4 header bytes. For a status request with seq 1
        // (bytes 01 02 00 00): lenval 4, the XOR of bytes 2..3 is 0, folding in 1 and 2 gives 3,
        // so byte 0 stays 0x01 and byte 1 becomes 0x32.
        int lenval= 4 + ( (chk[3] << 8) & 0xff00 ) + (chk[2] & 0xff);
        
        for(int k=2; k < lenval; k++) {
			lrc=(byte)(lrc ^ chk[ k ]);
        }
        lrc= (byte) (((chk[ 0 ]) & 0xf) ^ lrc);
        lrc= (byte) (lrc ^ ((chk[ 1 ]) & 0xf));
        chk[ 0 ]= (byte) ((chk[ 0 ] & 0xf) | (lrc & 0xF0));
        // The upper nibble of byte 1 is OR-ed in without clearing, which works because every
        // caller rewrites byte 1 before each call.
        chk[ 1 ]= (byte) ((lrc << 4 & 0xF0) | ( (int)chk[ 1 ]));
    }


    /**
     * Returns -1 if the declared length runs past the buffer or the checksum differs; on success
     * strips the checksum nibbles and returns 0.
     */
    private int verify_checksum( byte[] chk)
    {
        byte lrc= 0;
        int lenval= 4 + ((chk[3] << 8) & 0xff00)+ (chk[2] & 0xff);
        if( lenval > chk.length ) {
            return -1;
        }
        for(int k=2; k < lenval; k++) {
			lrc= (byte) (lrc ^ chk[ k ]);
        }
        lrc= (byte) ((chk[ 0 ] & 0xf) ^ lrc);
        lrc= (byte) (lrc ^ (chk[ 1 ] & 0xf));
        // Rebuilds the stored checksum from byte 0's high nibble and byte 1's high nibble; for
        // 0x01 0x32 that is 3, matching the recomputed value.
        if( lrc != (byte)( (chk[ 1 ] >> 4 & 0xf) | (chk[ 0 ] & 0xF0 ))) {
            return -1;
        }
        // strip the checksum nibbles
        chk[ 0 ]= (byte) (chk[ 0 ] & 0xf);
        chk[ 1 ]= (byte) (chk[ 1 ] & 0xf);
        return 0;
    }

	/**
	 * Returns -1 without permission, -4 if no interface matched or opening or claiming failed, -2
	 * without both bulk directions, -3 if the first status exchange fails (the connection is
	 * closed again), and 0 once open.
	 */
	public int connect( UsbDevice device )
	{
		if( !mManager.hasPermission( device ) )  {
			return -1; //no permission
		}
		UsbInterface intf= findInterface(device);
		if( intf==null )   Utils.e( "connect intf==null\n" );
		
		if( !setInterface( device, intf ) )  {
			return -4; //internal err
		}
		UsbEndpoint epOut= null;
		UsbEndpoint epIn= null;
		 for ( int i = 0; i < mInterface.getEndpointCount(); i++ ) {
            UsbEndpoint ep = mInterface.getEndpoint( i );
            // Stops only after both directions are found and at least two endpoints are scanned;
            // until then a later bulk endpoint of the same direction replaces an earlier one.
            if ( epOut != null && epIn != null && i >= 2  ) break;
            
            if ( ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK ) {
               if ( ep.getDirection() == UsbConstants.USB_DIR_OUT ) {
                   epOut= ep;
               } else {
                   epIn= ep;
               }
             }
        }
        if( epOut==null || epIn==null )  return -2;
		mEndpointOut= epOut;
		mEndpointIn= epIn;
        Utils.e( "epout:"+mEndpointOut.getAddress()+" epin:"+mEndpointIn.getAddress() +"\n" );
		// A fresh session starts from seq 0, and the status exchange below fills rx_left before
		// any write.
		seq= (byte)0;
		rx_left=0x0;
        ret= cmdStatus();
        if( ret < 0)  {
            setInterface( null, null );
            return -3;
        }
		isOpen= true;
		return 0;
	}

	/**
	 * Does nothing unless connect succeeded.
	 */
	public int disconnect()
	{
		if( isOpen==false )		return 0;        
		setInterface( null, null );
        isOpen= false;
		return 0;
	}

	/**
	 * Keeps requesting chunks while each one comes back full; a shorter chunk ends the read. For
	 * len 1000: 508 full, then 492 asked; a 100-byte reply ends it with 608. A failed or empty
	 * chunk returns the bytes gathered so far, or the error or 0 if none.
	 */
	public int read( byte[] buf, int len)
	{
		 int pos= 0;
         int want= 0;
         int actual= 0;
         byte[] tempbuf= new byte[512];
         
         do {
            if( pos >= len )  return pos;
            want= (len - pos);
            if( want > 508)  want= (512-4);
            actual= cmdBulkIn( tempbuf, want );
            if( actual <= 0) {
               if( pos != 0) return pos;
               return actual;
            }
            for(int i=0; i < actual; i++)  buf[pos+i]= tempbuf[i];
            pos= pos+actual;
        } while( actual == want );
        return pos;
	}

	/**
	 * Returns -1 if the device has no matching interface; otherwise asks the system for permission
	 * only when it is not already held, with the answer delivered through pi, and returns 0.
	 */
	public int requestPermission(UsbDevice device, PendingIntent pi)
	{
		if(findInterface(device) ==null) {
			return -1;
		}
		if( !mManager.hasPermission( device ) ) {
			mManager.requestPermission(device, pi);
		}
		return 0;
	}

	/**
	 * cmdBulkOut may send fewer bytes than offered when the device is short of space, so pos
	 * advances by the count actually written and the rest is offered again. A 0 or negative result
	 * stops the loop and returns the bytes written so far, or that result if none.
	 */
	public int write( byte[] buf, int len)
	{
		int pos=0, wlen=0;
		byte[] pak= new byte[512];
		
        while( pos < len ) {
            wlen= (len - pos);
            if( wlen > 508) wlen= (512-4);
            for( int k=0; k < wlen; k++)  pak[k]= buf[pos+k];
            int written=  cmdBulkOut( pak, wlen );
            if( written <= 0) {
                Utils.e( "cmdBulkOut ret:"+written+"\n" );
            	if( pos != 0) return pos;
                 return written;
            }
            pos= pos+written;
        }
		return pos;
	}

	private boolean isClearFeature() {
		return clearFeature;
	}

	private void setClearFeature(boolean clearFeature) {
		this.clearFeature = clearFeature;
	}


	public int getver()
	{
		return 101;
	}

	/**
	 * Handler that receives log messages; null turns logging off.
	 */
	public void set_debug( Handler hd )
	{
		mdebug= hd;
	}

}
