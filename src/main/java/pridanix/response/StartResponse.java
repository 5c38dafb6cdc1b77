/*
 * Accepts the reply to START; only the base class checks apply, because parseBody reads no fields.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class StartResponse extends PridanixResponse {
    public StartResponse() {
        super(Command.START);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Результаты выполнения команды
         */
    }
}
