package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Класс-контейнер для документа модели T и списка дочерних элементов модели
 * A. Объединяет главную сущность с дочерними.
 */
public class DocumentContainer<T, A> implements Serializable {
	/**
	 * Main document of type T. It is kept next to its child items.
	 */
	private T document;
	/**
	 * Child items of type A. The list is stored as given and may be null.
	 */
	private List<A> items;

	public DocumentContainer() {
	}

	public DocumentContainer(T document, List<A> items) {
		this.document = document;
		this.items = items;
	}

	public T getDocument() {
		return document;
	}

	public List<A> getItems() {
		return items;
	}

	public void setDocument(T document) {
		this.document = document;
	}

	public void setItems(List<A> items) {
		this.items = items;
	}
}
