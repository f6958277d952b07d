/*
 * Volley disk cache that falls back to bundled assets when no stored entry exists, and repairs
 * entries whose Expires header has two spaces before GMT.
 */
package com.obvatia.android.cache;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AssetsLoaderDiskBasedCache extends DiskBasedCache
{
	private AssetsLoader assetsLoader;

	public AssetsLoaderDiskBasedCache( File rootDirectory, AssetsLoader assetsLoader )
	{
		super( rootDirectory );
		this.assetsLoader = assetsLoader;
	}

	public void setAssetsLoader( AssetsLoader assetsLoader )
	{
		this.assetsLoader = assetsLoader;
	}

	@Override
	public synchronized Cache.Entry get( String key )
	{
		Cache.Entry entry = super.get( key );
		if ( entry == null )
		{
			entry = getEntryFromAssets( key );
		}

		// Reparse Expires headers that have a double space before "GMT"
		if ( entry != null && entry.responseHeaders != null )
		{
			String expires = entry.responseHeaders.get( "Expires" );
			if ( expires != null && expires.matches( "^.+[0-9]  GMT$" ) && 0 == entry.ttl )
			{
				// Cuts the last four characters (space plus GMT) and re-appends GMT, leaving a
				// single space; applied only while ttl is still 0, and the parsed epoch becomes
				// the ttl.
				entry.ttl = HttpHeaderParser.parseDateAsEpoch( expires.substring( 0, expires.length() - 4 ) + "GMT" );
			}
		}

		return entry;
	}

	private Cache.Entry getEntryFromAssets( String key )
	{
		Cache.Entry entry = null;
		if ( assetsLoader != null )
		{
			byte[] content = assetsLoader.readOfflineFile( key );
			if ( content != null )
			{
				// Synthetic entry marked with X-OfflineRequest; ttl and softTtl stay 0, so Volley
				// treats it as already expired, and serverDate is the package build time.
				entry = new Cache.Entry();
				Map<String, String> headers = new HashMap<String, String>();
				headers.put( "Content-Type", "application/json; charset=UTF-8" );
				headers.put( "X-OfflineRequest", "true" );
				entry.data = content;
				entry.serverDate = assetsLoader.getBuildDate();
				entry.responseHeaders = headers;
			}
		}
		return entry;
	}
}
