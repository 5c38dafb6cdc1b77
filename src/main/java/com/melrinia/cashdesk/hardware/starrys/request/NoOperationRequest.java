/*
 * Sends the no-operation command with no fields of its own and reads the reply as a
 * DefaultResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

/**
 * "Нет операции"
 */
public class NoOperationRequest extends AbstractRequest<DefaultResponse>
{

    @Override
    public Command getCommand()
    {
        return Command.NO_OPERATION;
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }
}
