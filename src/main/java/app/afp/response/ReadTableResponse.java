/*
 * Keeps the first field of the READ_TABLE reply as raw table data and prints it with a label.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду {@link Command#READ_TABLE}
 */
public class ReadTableResponse extends CommandResponse {

    /**
     * Данные
     */
    private String tableData;

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public ReadTableResponse() {
        super(Command.READ_TABLE);
    }

    @Override
    protected void parseFields(String[] fields) {
        // An empty field list leaves tableData null, so getTableData returns null and toString
        // prints the label followed by null.
        if (fields.length > 0) {
            tableData = fields[0];
        }
    }

    /**
     * @return Данные
     */
    public String getTableData() {
        return tableData;
    }

    @Override
    public String toString() {
        return "Данные: " + tableData;
    }
}
