/*
 * Turns a numeric command id into one device command object and hands it to demoUtil.updateCmd;
 * each handled id builds exactly one object, and ids with no case (such as 3, 4, 5, 17 and 19)
 * send nothing. Most cases build their payload from literals. Case 1 is the exception: it depends
 * on the static randomNum, so setRandomNum must run before initCmd(1) for a fresh value to take
 * effect. Because randomNum is static, a value set through any instance is seen by all instances.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import com.welbera.api.util.Util;
import com.welbera.keypos.SetPhoneType;
import com.welbera.keypos.d_2;
import com.welbera.keypos.g_2;
import com.welbera.keypos.h_2;
import com.welbera.keypos.i_2;
import com.welbera.keypos.j_2;
import com.welbera.keypos.k_2;
import com.welbera.keypos.l_2;
import com.welbera.keypos.n_2;
import com.welbera.keypos.o_2;
import com.welbera.keypos.p_2;
import com.welbera.keypos.s_2;
import com.welbera.keypos.t_2;
import com.welbera.keypos.u_2;
import com.welbera.keypos.v_2;
import com.welbera.keypos.w_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.ThreeDes;
import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.demoUtil;

public class ChooseCommand {
    /**
     * Shared by every ChooseCommand instance; until setRandomNum runs it holds the 16-byte array
     * created here, and afterwards it holds whatever array the caller passed.
     */
    private static byte []  randomNum  =   new  byte [ 16 ];

    /**
     * 指令分类初始化
     */
    public  void  initCmd ( int  id ) {
        // Reused as the payload holder by the cases that send bytes; each such case assigns it
        // before use.
        byte []  bytes ;
        // Only the listed ids do anything; any other id falls out of the switch without calling
        // updateCmd.
        switch  ( id ) {
            case  0 :
                demoUtil. updateCmd ( new  o_2( 0x10 ));
                break ;
            case  1 :
                // Fixed 16-byte input that is combined with randomNum below.
                bytes =  new  byte [] { (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
                        (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
                        (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
                        (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF };
                // The result depends on the current randomNum, so calling initCmd(1) twice gives
                // different key data if setRandomNum ran in between.
                byte []  keydata =  ThreeDes . decryptMode (bytes, randomNum);
                demoUtil. updateCmd ( new  h_2(keydata));
                break ;
            case  2 :
                demoUtil. updateCmd ( new  s_2());
                break ;
            case  6 :
                demoUtil. updateCmd ( new  j_2());
                break ;
            case  7 :
                demoUtil. updateCmd ( new  i_2());
                break ;
            case  8 :
                // Ids 8 and 9 convert the same literal and differ only in the command class they
                // build.
                bytes = Util. b ( "0643" );
                demoUtil. updateCmd ( new  t_2(bytes));
                break ;
            case  9 :
                bytes = Util. b ( "0643" );
                demoUtil. updateCmd ( new  u_2(bytes));
                break ;
            case  10 :
                //sn
                bytes =  "12345678" . getBytes ();
                demoUtil. updateCmd ( new  v_2(bytes));
                break ;
            case  11 :
                demoUtil. updateCmd ( new  k_2());
                break ;
            case  12 :
                // String.getBytes() with no argument uses the platform default charset; this
                // applies here and to the id 10 literal.
                bytes =  "123456" . getBytes ();
                demoUtil. updateCmd ( new  g_2(( byte ) 1 , bytes));
                break ;
            case  13 :
                demoUtil. updateCmd ( new  p_2(( byte ) 0x10 ));
                break ;
            case  14 :
                // This case passes a library enum constant instead of raw bytes.
                SetPhoneType deviceCommand = new SetPhoneType(SetPhoneType.PhoneType.Android);
                demoUtil.updateCmd(deviceCommand);
                break;
            case  15 :
                //setPhoneDictionary
                Hashtable<Integer, String> dict =  new  Hashtable<Integer, String>();
                // Keys 1 to 20 are filled except 10, and several keys map to empty text; Hashtable
                // rejects null keys and values, so every entry must stay non-null.
                dict. put ( 1 ,  "ВСТАВЬТЕ КАРТУ" );
                dict. put ( 2 ,  "ВРЕМЯ ИСТЕКЛО" );
                dict. put ( 3 ,  "ОТМ. ДЛЯ ВЫХОДА" );
                dict. put ( 4 ,  "ОШИБКА ОПЕРАЦИИ" );
                dict. put ( 5 ,  "" );
                dict. put ( 6 ,  "" );
                dict. put ( 7 ,  "" );
                dict. put ( 8 ,  "" );
                dict. put ( 9 ,  "" );
                dict. put ( 11 ,  "" );
                dict. put ( 12 ,  "ВВЕДИТЕ PIN" );
                dict. put ( 13 ,  "ОНЛАЙН PIN" );
                dict. put ( 14 ,  "ОФЛАЙН PIN" );
                dict. put ( 15 ,  "ПОСЛ.ПОПЫТКА" );
                dict. put ( 16 ,  "НЕВЕРНЫЙ PIN" );
                dict. put ( 17 ,  "ВЫТАЩИТЕ КАРТУ" );
                dict. put ( 18 ,  "" );
                dict. put ( 19 ,  "НЕТ СОЕДИНЕНИЯ" );
                dict. put ( 20 ,  "" );
                // Any exception from building or sending the dictionary command is only printed,
                // so initCmd never throws from this case.
                try  {
                    demoUtil. updateCmd ( new  w_2(dict));
                } catch  (Exception e) {
                    e. printStackTrace ();
                }
                break ;
            case  16 :
                List<Integer> list =  new  ArrayList<Integer>();
                // Builds the list 1, 2, …, 20 in ascending order (20 entries).
                for  ( int  i =  1 ; i <=  20 ;i++){
                    list. add (i);
                }
                demoUtil. updateCmd ( new  n_2(list));
                break ;
            case  18 :
                demoUtil. updateCmd ( new  l_2());
                break ;
            case  20 :
                demoUtil. updateCmd ( new  d_2());
                break ;
        }
    }

    /**
     * Stores the caller's array reference itself, not a copy, so later writes by the caller to
     * that array change what case 1 uses; being static, it affects all instances.
     */
    public void setRandomNum ( byte [] randomNum ) {
        ChooseCommand. randomNum = randomNum;
    }
}
