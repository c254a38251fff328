/*
 * Mutable key/value holder; AsyncCommand fills one during command and hands it to complete.
 */
package com.chuanglan.sdk.tools;

public class KVPair<K, V> {
	@SuppressWarnings("unused")
	public K key;
	@SuppressWarnings("unused")
	public V value;

	public KVPair() {
		super();
	}

	public void setValue(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public KVPair(K key, V value) {
		super();
		this.key = key;
		this.value = value;
	}
}
