/*
 * Pairs a library Operation with the one-byte id that PclExtended writes into its DC request tag.
 * The operation is fixed at construction, while setId can replace the id.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.pclextended;

import androidx.annotation.NonNull;

import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.internal.protocol.ProtocolOperation;

/**
 * Операция протокола PclExtended с её идентификатором.
 */
final class PclExtendedOperation implements ProtocolOperation {
	
	private final Operation operation;
	private       byte      id;
	
	PclExtendedOperation(@NonNull Operation operation, byte id) {
		this.operation = operation;
		this.id = id;
	}
	
	public PclExtendedOperation(@NonNull Operation operation) {
		// When no id is given, the id is 0.
		this(operation, (byte) 0);
	}
	
	public byte getId() {
		return id;
	}
	
	@NonNull
	@Override
	public Operation getOperation() {
		return operation;
	}
	
	public void setId(byte id) {
		this.id = id;
	}
}
