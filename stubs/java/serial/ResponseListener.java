// Stand-in for the USB serial library the register and scale drivers were written against (not
// served by any registry): receives each block of bytes read from the port.
package serial;

public interface ResponseListener {
    void onResponse(byte[] data);
}
