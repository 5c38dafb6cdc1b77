/*
 * Logs info and error messages under a tag to the Android log, and appends them to LogUtil.log in
 * app-private storage when a context is set. Output happens only while the suppress flag is true
 * and the level threshold allows it. The static logWithLocation instead prefixes a message with a
 * stack frame's method and line, using the frame's file name as the tag.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("ALL")
public class LogUtil {

    private String tag;
    /**
     * Info messages pass only while this is below 2, errors while it is below 4. For example, a
     * value of 3 drops info messages but keeps errors.
     */
    private int logLevel = 0;
    /**
     * While this is null, messages go only to the Android log.
     */
    private Context context = null;
    private boolean suppress = false;

    public LogUtil(String tag, boolean suppress){
        this.tag=tag;
        this.suppress = suppress;
    }

    public static void logWithLocation(String text,String level,StackTraceElement [] t){
        int line = t[2].getLineNumber();
        String file = t[2].getFileName();
        String method = t[2].getMethodName();

        // Only the level codes e, w, i, d and v are logged; any other level prints nothing.
        if (level.equals("e")) Log.e(file, method+ "[" + line + "]" + ":" + text);
        else if (level.equals("w")) Log.w(file, method+ "[" + line + "]" + ":" + text);
        else if (level.equals("i")) Log.i(file, method+ "[" + line + "]" + ":" + text);
        else if (level.equals("d")) Log.d(file, method+ "[" + line + "]" + ":" + text);
        else if (level.equals("v")) Log.v(file, method+ "[" + line + "]" + ":" + text);
    }

    private boolean writeToFile(Context context,String text,String filename){
        String ling="\n";

        String data=text+ling;

        FileOutputStream fileOutputStream;
        try {
            // Append mode adds each message as a new line. A failure is reported through error and
            // the method returns false.
            fileOutputStream = context.openFileOutput(filename, Context.MODE_APPEND);
        } catch (FileNotFoundException e) {
            error(tag, e.toString());
            return false;
        }
        try {
            fileOutputStream.write(data.getBytes());
        } catch (IOException e) {
            error(tag, e.toString());
            return false;
        }
        return true;
    }

    public void info(String text){
        infoWithTag(tag,text);
    }

    /**
     * The tag given here is used instead of the instance tag, both for the log call and for the
     * file line.
     */
    public void error(String tag,String text){
        if (!suppress)
            return;

        if(logLevel>=4) return;

        Log.e(tag,text);
        if(context!=null){
            //　テキストを保存する
            this.writeToFile(context,tag+" e: "+text,"LogUtil.log");
        }
    }
    public void infoWithTag(String tag,String text){
        if (!suppress)
            return;

        if(logLevel>=2) return;

        Log.i(tag,text);
        if(context!=null){
            //　テキストを保存する
            this.writeToFile(context,tag+" i: "+text,"LogUtil.log");
        }
    }

}
