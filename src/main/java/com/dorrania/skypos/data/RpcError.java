/*
 * Builds JSON-RPC error objects. The private constructor means the four factory methods are the
 * only way to create one.
 */
package com.dorrania.skypos.data;

public class RpcError {

    Integer code;
    String message;

    private RpcError(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public static RpcError invalidRequest() {
        // -32600 and -32601 are the standard JSON-RPC codes; -32001 and -32002 lie in the range
        // the protocol leaves to implementations.
        return new RpcError(-32600, "Invalid Request");
    }

    public static RpcError methodNotFound() {
        return new RpcError(-32601, "Method not found");
    }

    public static RpcError runtimeError() {
        return new RpcError(-32001, "Runtime error");
    }

    /**
     * The link the terminal asked for (connect, send or receive) failed.
     */
    public static RpcError socketError() {
        return new RpcError(-32002, "Socket error");
    }

    public String getMessage() {
        return this.message;
    }
}
