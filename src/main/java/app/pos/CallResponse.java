/*
 * A Response2 tagged with an operation Type; only this package can construct one.
 */
package app.pos;

import com.dorrania.multipos.Type;

public class CallResponse extends Response2
{
    CallResponse( Type type )
    {
        super( type );
    }
}
