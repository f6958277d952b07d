package com.obvatia.android.cache;

import java.util.Map;

public interface Cache<K, T>
{

	/**
	 * Returns the cache entry with the specified key.
	 */
	public T get( K key );

	/**
	 * Adds or replaces an entry to the cache.
	 * @param key Cache key
	 * @param value Data to store
	 */
	public void set( K key, T value );

	/**
	 * Invalidates an entry in the cache.
	 * @param key Cache key
	 */
	public void remove( K key );

	/**
	 * Empties the cache.
	 */
	public void clear();

	/**
	 * Returns every current entry by key. Whether later changes show in it depends on the
	 * implementation.
	 */
	public Map<K, T> snapshot();
}
