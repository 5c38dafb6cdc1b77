/*
 * Static helpers for hex and binary conversion, a CRC-16 checksum, and leveled file logging for
 * the connector. Before any log call, LogSetActivity or LogSetContext must set cache_dir, where
 * daily log files are written. The log mode from LogSetMode decides which of a, d and e calls
 * reach log_write. LogToFile zips a device-info entry and every daily log into one archive.
 * LogToEmail builds that archive in the cache and offers it through a send-mail chooser, or writes
 * it to a given path instead.
 */
package ru.galtatra.connector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.lib.SAParam;

public class Utils {
	/**
	 * Date pattern in daily log file names; get_logs_list also uses its length, 6, to recognise
	 * those names.
	 */
	private static final String 						log_mid = "yyMMdd";
	private static final String 						log_preff = "dc.";
	private static final String 						log_suff = ".log";
	private static final String 						log_zip_name = "dc.log.zip";
	/**
	 * Shared threshold for all logging; while DISABLED, log_write and the parameter and byte dumps
	 * write nothing.
	 */
	private static PosExchange.LogMode 					log_mode = PosExchange.LogMode.DISABLED;
	private static final SimpleDateFormat 				log_sdf_file = new SimpleDateFormat(log_mid);
	private static final SimpleDateFormat 				log_sdf_text = new SimpleDateFormat("hh:mm:ss ");
	
	/**
	 * Either activity or context may be set; LogToEmail uses activity first.
	 */
	private static Activity 	activity;
	private static Context 		context;
	private static File 		cache_dir;


	public static String BinToHex(byte[] data) {
		return BinToHex(data, null, 0, null);
	}

	/**
	 * Each byte becomes two uppercase hex digits. cnt counts characters on the current line,
	 * delimiters included, and a line breaks once it reaches wrap_len. For example, with delim " "
	 * and wrap_len 51, byte k adds up to 2+3(k-1) characters, which is 50 at k=17 and 53 at k=18,
	 * so each line holds 18 bytes. After a break cnt is 0, so no delimiter starts the new line.
	 */
	public static String BinToHex(byte[] data, String delim, int wrap_len, String wrap_prefix) {
		StringBuilder ret = new StringBuilder();
		int n;
		
		if(wrap_prefix != null) 
			ret.append(wrap_prefix);
		for(int cnt = n = 0; n < data.length; n++) { 
			if(delim != null && cnt > 0) {
				ret.append(delim);
				cnt += delim.length();
			}
			int i = (data[n]>>>4) & 0xF;
			if(i >= 0 && i <= 9) i = i + '0'; else i = i + 'A' - 10;
			ret.append((char) i);
			i = data[n] & 0xF;
			if(i >= 0 && i <= 9) i = i + '0'; else i = i + 'A' - 10;
			ret.append((char) i);
			cnt += 2;
			if(wrap_len > 0 && cnt >= wrap_len) {
				// This check stops a trailing newline and prefix from being added after the last
				// byte.
				if(n + 1 < data.length) {
					ret.append('\n');
					if(wrap_prefix != null) 
						ret.append(wrap_prefix);
					cnt = 0;
				}
				
			}
		}
		return ret.toString();
	}
	
	/**
	 * Reads little-endian: it starts at the highest index, so buf[offset+len-1] ends up most
	 * significant. For example, {0x34, 0x12} gives 0x1234. With len over 4, the earliest bytes
	 * shift out of the int.
	 */
	public static int BinToInt(byte[] buf, int offset, int len) {
		int i_len = len, i_ofst = offset + i_len - 1, ret = 0;
		while(i_len > 0) {
			ret <<= 8;
			// This adds 256 to negative bytes to get their unsigned value, 0 to 255.
			ret = ret | (buf[i_ofst--] < 0 ? buf[i_ofst+1] + 256 : buf[i_ofst+1]);
			i_len--;
		}
		return ret;
	}
	
	/**
	 * Bitwise CRC-16, most significant bit first, starting from 0. The feedback bit flbi is the
	 * data bit XOR crc bit 15, and it is folded into bits 0, 2 and 15, which is polynomial 0x8005.
	 * The result is stored big-endian at buf[crc_offs] and buf[crc_offs+1].
	 */
	public static void Crc16(byte[] buf, int offs, int len, int crc_offs) {
		int a = 0x80, crc = 0;
	    while (len > 0) {
	      // Only bit 7 of c is tested, so sign extension from the byte and bits shifted above bit
	      // 7 have no effect.
	      for (int j = 0, c = buf[offs]; j < 8; j++, c <<= 1) {
	        boolean flbi = (c & a) == 0 && (crc & 0x8000) != 0 ||
	                (c & a) != 0 && (crc & 0x8000) == 0;
	        boolean flbi1 = flbi && (crc & 0x4000) == 0 ||
	                !flbi && (crc & 0x4000) != 0;
	        boolean flbi2 = flbi && (crc & 0x0002) == 0 ||
	                !flbi && (crc & 0x0002) != 0;
	        crc <<= 1;
	        if (flbi) {
	          crc |= 1;
	        }
	        if (flbi2) {
	          crc |= 0x0004;
	        } else {
	          // Masks here and below keep crc within 16 bits after the left shift.
	          crc &= 0xfffb;
	        }
	        if (flbi1) {
	          crc |= 0x8000;
	        } else {
	          crc &= 0x7fff;
	        }
	      }
	      offs++;
	      len--;
	    }
	    crc_offs++;
	    buf[crc_offs] = (byte) (crc & 0xff);
	    buf[crc_offs - 1] = (byte) ((crc >> 8) & 0xff);
	}
	
	/**
	 * Tries each property in order through reflection on the platform's SystemProperties.get, and
	 * stops at the first one that is not "unknown". Any reflection failure keeps "unknown".
	 */
	private static String GetDeviceInfo() {
        String serial = "unknown";
        try {
            final String[] propsName = new String[]{
            		"sys.serialnumber",
            		"ril.serialnumber",
            		"sys.serial",
            		"ro.serial",
            		"ril.serial",
            		"sys.serialno",
            		"ro.serialno",
            		"ril.serialno"
            };
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method get = systemProperties.getMethod("get", String.class, String.class);
            for(int i = 0; i < propsName.length && serial.equals("unknown"); i++)
            	serial = (String) get.invoke(systemProperties, new Object[] { propsName[i], "unknown" });
        } catch (final IllegalArgumentException e) {
            //ignore it
        } catch (final IllegalAccessException e) {
            //ignore it
        } catch (final InvocationTargetException e) {
            //ignore it
        } catch (final NoSuchMethodException e) {
            //ignore it
        } catch (final ClassNotFoundException e) {
            //ignore it
        }
        String inf = "dual connector android device: " + serial + "\n";
        inf += "Version: 2.0.10.1\n";
		inf += "Attachments logs: " + new Date().toString() + "\n";
        return inf;
    }
	
	/**
	 * Two characters make one byte, so an odd final character is dropped. Non-hex characters throw
	 * NumberFormatException from parseInt.
	 */
	public static byte[] HexToBin(String hex) {
		byte[] ret = new byte[hex.length() / 2];
		
		for(int i = 0; i < ret.length; i++)
			ret[i] = (byte)Integer.parseInt(hex.substring(i*2, i*2+2), 16);
		return ret;
	}

	/**
	 * Matches only names with the prefix, 6 date characters and the suffix, 13 characters in all.
	 * The zip archive is therefore never listed. The result is empty when no cache directory has
	 * been set.
	 */
	private static String[] get_logs_list() {
		String[] ret = new String[0], tmp;
		
		if(cache_dir != null) {
			File[] files = cache_dir.listFiles();
			for(int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				if(name.startsWith(log_preff) && name.endsWith(log_suff) && name.length() == log_preff.length() + log_mid.length() + log_suff.length()) {
					if(ret.length < 1)
						ret = new String[] { name };
					else {
						tmp = new String[ret.length + 1];
						System.arraycopy(ret, 0, tmp, 0, ret.length);
						tmp[ret.length] = name;
						ret = tmp;
					}
				}
			}
		}
		return ret;
	}
 
	/**
	 * Removes the daily logs and any earlier archive, but keeps the cache directory itself.
	 */
	public static void LogClear() {
		if(cache_dir != null) {
			String[] lst = get_logs_list();
			File file;
			for(int i = 0; i < lst.length; i++) {
				file = new File(cache_dir.getPath() + "/" + lst[i]);
				file.delete();
			}
			file = new File(cache_dir.getPath() + "/" + log_zip_name);
			if(file.exists())
				file.delete();
		}
	}

	public static void LogSetActivity(Activity act) {
		activity = act;
		cache_dir = activity.getCacheDir();
	}
	
	public static void LogSetContext(Context cxt) {
		context = cxt;
		cache_dir = context.getCacheDir();
	}
	  
	public static void LogSetMode(PosExchange.LogMode mode) {
		log_mode = mode;
	}

	/**
	 * Does nothing unless an activity or context and a non-empty list are given. A single entry
	 * that starts with "/" is treated as a file path, not an address.
	 */
	public static void LogToEmail(String[] mails) throws IOException {
		if(activity != null || context != null) {
			if(mails != null && mails.length > 0) {
				if(mails.length == 1 && mails[0].startsWith("/"))
					LogToFile(mails[0]);
				else {
					String inf = GetDeviceInfo();
					String absl_path = cache_dir.getPath() + "/" + log_zip_name;
					
					// The archive is rebuilt on each call, so it holds the logs as they are now.
					LogToFile(absl_path);

					File file = new File(absl_path);
					file.setReadable(true, false);

					Uri uri = FileProvider.getUriForFile(activity != null ? activity : context, "com.melrinia.cashdesk.mobile.fileprovider", file);
					Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
	
					email_intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
					email_intent.setType("message/rfc822");
					email_intent.putExtra(Intent.EXTRA_EMAIL, mails);
					email_intent.putExtra(Intent.EXTRA_SUBJECT, "android connector logs");
					email_intent.putExtra(Intent.EXTRA_TEXT, inf);
					email_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					email_intent.putExtra(Intent.EXTRA_STREAM, uri);
					email_intent.setType("application/zip");
					if(activity != null)
						activity.startActivity(Intent.createChooser(email_intent, "Send mail..."));
					else if(context != null)
						context.startActivity(Intent.createChooser(email_intent, "Send mail...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}
	}
	
	/**
	 * Replaces any file at the path. The archive always begins with a "device.info" entry,
	 * followed by one entry per daily log, each copied in 1 KB chunks.
	 */
	public static void LogToFile(String absl_path) throws IOException {
		String inf = GetDeviceInfo();
		File file = new File(absl_path);
		if(file.exists())
			file.delete();
		file = new File(absl_path);
		file.createNewFile();
		
		FileOutputStream fout = new FileOutputStream(file);
		ZipOutputStream zout = new ZipOutputStream(fout);
		ZipEntry ze = new ZipEntry("device.info");
		
		zout.putNextEntry(ze);
		byte[] buf = inf.getBytes();
		zout.write(buf, 0, buf.length);
		zout.closeEntry();
		
		String[] lst = get_logs_list();
		if(lst.length > 0) {
			for(int i = 0; i < lst.length; i++) {
				ze = new ZipEntry(lst[i]);
				zout.putNextEntry(ze);
				FileInputStream fi = new FileInputStream(cache_dir.getPath() + "/" + lst[i]);
				buf = new byte[1024];
				int len;
				while((len = fi.read(buf)) > 0)
					zout.write(buf, 0, len);
				zout.closeEntry();
			}
		}
		zout.close();
		fout.close();
	}
	
	public static void a(String text) { 
		log_write(PosExchange.LogMode.ADVANCED, text);
	}
		
	public static void d(String text) {
		log_write(PosExchange.LogMode.DEBUG, text);
	}
	
	public static void e(String text) {
		log_write(PosExchange.LogMode.ERROR, text);
		Log.e("A-DC", text);
	}

	/**
	 * A message is written when the mode's value is at least the level's value, so a higher mode
	 * lets more levels through. IOExceptions are swallowed, so logging never throws to callers.
	 */
	private static void log_write(PosExchange.LogMode lvl, String text) {
		try {
			if(text != null && log_mode != PosExchange.LogMode.DISABLED && log_mode.getValue() >= lvl.getValue()) {
				// Stripping trailing newlines stops the line-prefix replacement from leaving empty
				// prefixed lines.
				while(text.endsWith("\n"))
					text = text.substring(0, text.length() - 1);
				if(text.length() > 0) {
					String f_name = cache_dir.getPath() + "/" + log_preff + log_sdf_file.format(new Date()) + log_suff;
					Boolean append = true;
					File f = new File(f_name);
					
					if(!f.exists()) {
						f.createNewFile();
						append = false;
					}
					FileWriter fstream = new FileWriter(f.getAbsoluteFile(), append);
					BufferedWriter out = new BufferedWriter(fstream);
					
					// Each line gets a newline, a time stamp, a level letter and "> ".
					String pref = "\n" + log_sdf_text.format(new Date()); 
					if(lvl == PosExchange.LogMode.ERROR)
						pref = pref + "E";
					else if(lvl == PosExchange.LogMode.ADVANCED)
						pref = pref + "I";
					else if(lvl == PosExchange.LogMode.DEBUG)
						pref = pref + "D";
					pref = pref + "> ";
					// A new file skips the leading prefix on its first line, so the file does not
					// start with a blank line. Later lines are still prefixed.
					if(append.booleanValue())
						text = pref + text.replace("\n", pref);
					else
						text = text.replace("\n", pref);
					out.write(text);
					out.close();
				}
			}
		} catch(IOException ex) { }
	}
	
	/**
	 * Adds one line per non-empty parameter to pref, giving its name, numeric id and size. Hex
	 * contents follow only for ids not in list_no_wrap. Everything goes out as a single ADVANCED
	 * entry.
	 */
	public static void a(String pref, SAParam prms) {
		// parameters whose contents are not dumped to the log
		SAParam.ID[] list_no_wrap = new SAParam.ID[] { 
				SAParam.ID.SAF_PAN, SAParam.ID.SAF_TRACK1_DATA, SAParam.ID.SAF_TRACK2_DATA, SAParam.ID.SAF_TRACK3_DATA, SAParam.ID.SAF_EXP_DATE, 
				SAParam.ID.SAF_CVV2_DATA, SAParam.ID.SAF_EMV_DATA, SAParam.ID.SAF_MAC, SAParam.ID.SAF_PIN_DATA };
		
		if(log_mode != PosExchange.LogMode.DISABLED && log_mode.getValue() >= PosExchange.LogMode.ADVANCED.getValue()) {
			for (SAParam.ID id : SAParam.ID.values()) {
				if (!prms.isEmpty(id)) {
					byte[] data = prms.getBytes(id);
					pref += "\n" + id.toString() + String.format("(%d): data, %d byte(s)", id.getValue(), data.length);
					if(!Arrays.asList(list_no_wrap).contains(id))
						pref += "\n" + BinToHex(data, " ", 17 * 3, "   ");
				}
			}
			log_write(PosExchange.LogMode.ADVANCED, pref);
		}
	}

	/**
	 * The check is done here as well as in log_write, so hex is only formatted when DEBUG output
	 * will actually be written.
	 */
	public static void d(String pref, byte[] data) {
		if(log_mode != PosExchange.LogMode.DISABLED && log_mode.getValue() >= PosExchange.LogMode.DEBUG.getValue()) {
			pref += "\n" + Utils.BinToHex(data, " ", 17 * 3, "   ");
			log_write(PosExchange.LogMode.DEBUG, pref);
		}
	}
	
}
