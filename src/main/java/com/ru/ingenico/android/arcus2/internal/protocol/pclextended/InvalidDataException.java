/*
 * Checked exception that carries the unparsed bytes; getData returns the same array reference that
 * the constructor stored.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.pclextended;

/**
 * Обработка некорректных данных
 */
class InvalidDataException extends Exception {

	private static final long serialVersionUID = 1L;

	private final byte[] data;
	
	InvalidDataException(final byte[] data) {
		this.data = data;
	}
	
	public byte[] getData() {
		return data;
	}
	
}
