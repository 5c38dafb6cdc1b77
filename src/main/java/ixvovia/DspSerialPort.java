/*
 * Opens a serial device through native open and wraps the returned descriptor in input and output
 * streams that share it. With autoFix set and read or write access missing, it first pipes a chmod
 * 666 command to the given su program. The static block loads dsp_serial_port before any native
 * call.
 */
package ixvovia;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DspSerialPort {

	public FileDescriptor fileDescriptor;
	private FileOutputStream outputStream;
	private FileInputStream inputStream;

	public DspSerialPort(boolean autoFix,String suPath, File device, int baudRate,
			int flags) throws IOException {

		if ((!device.canRead() || !device.canWrite()) && autoFix) {
			/*
			 * Missing read/write permission, trying to chmod the file
			 */
			Process su;
			try {
				su = Runtime.getRuntime().exec(suPath);
				String cmd = "chmod 666 " + device.getAbsolutePath() + "\n"
						+ "exit\n";
				su.getOutputStream().write(cmd.getBytes());
				// Success needs exit code 0 and both permissions actually granted afterwards.
				if ((su.waitFor() != 0) || !device.canRead()
						|| !device.canWrite()) {
					throw new SecurityException();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new SecurityException();
			}
		}

		fileDescriptor = open(device.getAbsolutePath(), baudRate, flags);
		if (fileDescriptor == null) {
			Log.e("DspSerialPort", "native open returns null");
			throw new IOException();
		}

		inputStream = new FileInputStream(fileDescriptor);
		outputStream = new FileOutputStream(fileDescriptor);
	}

	public native static FileDescriptor open(String path, int baudRate,
			int flags);

	public native void close();

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	static {
		System.loadLibrary("dsp_serial_port");
	}
}
