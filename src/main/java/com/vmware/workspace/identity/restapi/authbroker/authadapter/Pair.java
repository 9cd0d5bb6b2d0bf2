package com.vmware.workspace.identity.restapi.authbroker.authadapter;

/**
 * One option of an auth adapter attribute, as the UI offers it: the key is the value chosen, the
 * value the label shown for it.
 *
 * @param <K> type of the key
 * @param <V> type of the value
 */
public class Pair<K, V> {

	private K key;
	private V value;

	/**
	 * No-arg constructor used only by reflective JAXB and Jackson creation.
	 */
	@SuppressWarnings("unused")
	private Pair() {}

	public Pair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}
	public void setKey(K key) {
		this.key = key;
	}

	public V getValue() {
		return value;
	}
	public void setValue(V value) {
		this.value = value;
	}
}
